/*
 * Mutable holder filled through setters before a download; DownLoadUtils fetches fileUrl and
 * writes the bytes under fileName, and both stay null until set.
 */
package com.quadanix.mirinix.bean.account;

/**
 * 一个要下载的文件：地址和存到本地用的文件名
 */
public class DownLoadParams {

	private String fileUrl;
	private String fileName;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
