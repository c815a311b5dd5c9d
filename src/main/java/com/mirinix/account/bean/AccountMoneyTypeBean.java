/*
 * Serializable id-and-name pair for where an entry's money comes from; AccountItemBean nests it,
 * so it must stay Serializable for that entry to serialize.
 */
package com.mirinix.account.bean;

import java.io.Serializable;

/**
 * 账户类别（现金、银行卡、支付宝）
 */
public class AccountMoneyTypeBean implements Serializable {

	private String moneyTypeId;
	private String moneyTypeName;

	public String getMoneyTypeId() {
		return moneyTypeId;
	}

	public void setMoneyTypeId(String moneyTypeId) {
		this.moneyTypeId = moneyTypeId;
	}

	public String getMoneyTypeName() {
		return moneyTypeName;
	}

	public void setMoneyTypeName(String moneyTypeName) {
		this.moneyTypeName = moneyTypeName;
	}
}
