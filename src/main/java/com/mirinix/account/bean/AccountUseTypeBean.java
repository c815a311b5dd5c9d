/*
 * Serializable id-and-name pair for an entry's category; the id stays text, and AccountItemBean
 * nests this bean, so it must remain Serializable.
 */
package com.mirinix.account.bean;

import java.io.Serializable;

/**
 * 类别：收入为一位的序号，支出为组号加子项号（如 "11"）
 */
public class AccountUseTypeBean implements Serializable {

	private String useTypeId;
	private String useTypeName;

	public String getUseTypeId() {
		return useTypeId;
	}

	public void setUseTypeId(String useTypeId) {
		this.useTypeId = useTypeId;
	}

	public String getUseTypeName() {
		return useTypeName;
	}

	public void setUseTypeName(String useTypeName) {
		this.useTypeName = useTypeName;
	}
}
