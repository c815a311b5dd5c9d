/*
 * Plain holder for one month's ledger group with no logic of its own, so nothing recomputes the
 * three totals when items changes; whoever fills it keeps them in step with the list.
 */
package com.mirinix.account.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个月的账：年、月、收入、支出、结余合计和这个月的各笔账
 */
public class AccountGroupBean {

	private String year;
	private String month;
	private double inTotal;
	private double outTotal;
	private double remainTotal;
	/**
	 * Starts empty, so getItems is non-null by default; setItems stores the given reference, null
	 * included, without copying it.
	 */
	private List<AccountItemBean> items = new ArrayList<AccountItemBean>();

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

	public double getInTotal() {
		return inTotal;
	}

	public void setInTotal(double inTotal) {
		this.inTotal = inTotal;
	}

	public double getOutTotal() {
		return outTotal;
	}

	public void setOutTotal(double outTotal) {
		this.outTotal = outTotal;
	}

	public double getRemainTotal() {
		return remainTotal;
	}

	public void setRemainTotal(double remainTotal) {
		this.remainTotal = remainTotal;
	}

	public List<AccountItemBean> getItems() {
		return items;
	}

	public void setItems(List<AccountItemBean> items) {
		this.items = items;
	}
}
