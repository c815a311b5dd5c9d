/*
 * Pairs a label text with a selection flag that starts out false.
 */
package com.quadanix.mirinix.bean;

public class LabelBean {

	public String label;
	public boolean isSelect = false;
}
