/*
 * Holds the result, error message and error code fields shared by JSON response beans.
 */
package com.quadanix.mirinix.base;

import java.io.Serializable;

/**
 * JSON返回结果的基类
 */
public class BaseBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String  result;
	public String errMsg;
	public String   errorCode;
}
