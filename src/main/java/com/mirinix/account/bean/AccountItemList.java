/*
 * Holds a serializable list of account item beans that the presenters parse from and write to
 * per-month account files as JSON; the list starts empty, not null.
 */
package com.mirinix.account.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountItemList implements Serializable{

	private List<AccountItemBean> list = new ArrayList<AccountItemBean>();

	public List<AccountItemBean> getList() {
		return list;
	}

	public void setList(List<AccountItemBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "AccountItemList [list=" + list + ", getList()=" + getList()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
}
