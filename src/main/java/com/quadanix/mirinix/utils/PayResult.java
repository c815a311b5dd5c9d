/*
 * Splits the raw text on semicolons and keeps only the resultStatus value; other fields are
 * ignored, and a null input leaves the status null.
 */
package com.quadanix.mirinix.utils;

/**
 * 支付宝支付结果，原文形如 "resultStatus={9000};memo={...};result={...}"。
 * resultStatus：9000 成功，8000 处理中，6001 用户取消，其他为失败
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// If several items start with resultStatus, the last one wins.
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			}
		}
	}

	/** 取出 key={value} 中的 value */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between "key={" and the last "}", e.g. "resultStatus={9000}" gives
		// "9000".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
