/*
 * Subclasses add their own items field alongside these three status strings.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

/*
 * 返回的json实体类的父类
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String errorCode;
	public String errMsg;
	public String result;
}
