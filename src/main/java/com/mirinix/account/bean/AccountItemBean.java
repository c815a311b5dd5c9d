/*
 * Plain record of one ledger entry, made of strings plus three nested beans that also implement
 * Serializable, so a whole entry can go through Java serialization as PersistenceUtils does.
 * Nothing is validated or defaulted: every field, imgs included, starts null until set.
 */
package com.mirinix.account.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一笔账：收支类型与金额、类别、账户、日期时间（年、两位的月、日、星期、时:分，createTime 为毫秒数）、备注、图片
 */
public class AccountItemBean implements Serializable {

	/**
	 * Only a string; this class neither generates nor checks it.
	 */
	private String accountId;
	private AccountTypeBean accountTypeBean;
	private AccountUseTypeBean accountUseTypeBean;
	private AccountMoneyTypeBean accountMoneyTypeBean;
	/**
	 * The date parts are separate strings with no link to createTime or to each other, so a caller
	 * that changes one must set the others to match.
	 */
	private String year;
	private String month;
	private String day;
	private String week;
	private String time;
	private String createTime;
	private String remark;
	/**
	 * Declared with Object elements, so the compiler cannot check them: serializing this bean
	 * throws NotSerializableException if any element is not Serializable.
	 */
	private ArrayList<Object> imgs;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public AccountTypeBean getAccountTypeBean() {
		return accountTypeBean;
	}

	public void setAccountTypeBean(AccountTypeBean accountTypeBean) {
		this.accountTypeBean = accountTypeBean;
	}

	public AccountUseTypeBean getAccountUseTypeBean() {
		return accountUseTypeBean;
	}

	public void setAccountUseTypeBean(AccountUseTypeBean accountUseTypeBean) {
		this.accountUseTypeBean = accountUseTypeBean;
	}

	public AccountMoneyTypeBean getAccountMoneyTypeBean() {
		return accountMoneyTypeBean;
	}

	public void setAccountMoneyTypeBean(AccountMoneyTypeBean accountMoneyTypeBean) {
		this.accountMoneyTypeBean = accountMoneyTypeBean;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ArrayList<Object> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<Object> imgs) {
		this.imgs = imgs;
	}
}
