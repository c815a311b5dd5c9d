/*
 * Serializable payload with a title, a data text and a qrCode string.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

public class GifitInfoBean implements Serializable {
	private static final long serialVersionUID = 6774338269946841347L;
	public String title;
	public String data;
	public String qrCode;
}
