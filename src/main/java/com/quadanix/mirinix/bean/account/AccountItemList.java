/*
 * Wraps a list of AccountItemBean so that it can be passed around as one Serializable object; the
 * list starts empty rather than null.
 */
package com.quadanix.mirinix.bean.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountItemList implements Serializable {
	private List<AccountItemBean> list = new ArrayList<AccountItemBean>();

	public List<AccountItemBean> getList() {
		return list;
	}

	public void setList(List<AccountItemBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Joins the list, the getter's result, the class, the hash code and Object's default
		// toString into one string, so the list's own toString decides how each item appears.
		return "AccountItemList [list=" + list + ", getList()=" + getList()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	
	
}
