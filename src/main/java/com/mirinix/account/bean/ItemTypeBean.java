/*
 * Plain holder for one pick-list row, keeping the icon as an int rather than as an image object.
 */
package com.mirinix.account.bean;

/**
 * 选择列表的一项：图标和名称
 */
public class ItemTypeBean {

	private int img;
	private String title;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
