/*
 * Serializable holder of an entry's income or expense flag, name and amount; the amount is a
 * String, so callers parse it before arithmetic, and AccountItemBean nests this bean for
 * serialization.
 */
package com.mirinix.account.bean;

import java.io.Serializable;

/**
 * 收支类型："0" 支出，"1" 收入；money 为金额文本
 */
public class AccountTypeBean implements Serializable {

	private String accountTypeId;
	private String accountName;
	private String money;

	public String getAccountTypeId() {
		return accountTypeId;
	}

	public void setAccountTypeId(String accountTypeId) {
		this.accountTypeId = accountTypeId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
