/*
 * Plain pair of strings for one settings record; unlike the entry beans it is not Serializable,
 * and the edit time stays text, not a number.
 */
package com.mirinix.account.bean;

/**
 * 配置文件里的一条记录：账簿文件名和它的修改时间（毫秒数）
 */
public class AccountSettingBean {

	private String fileName;
	private String editTime;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getEditTime() {
		return editTime;
	}

	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}
}
