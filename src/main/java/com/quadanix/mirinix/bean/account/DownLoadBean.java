/*
 * Shape of a file-info response: a result, an error code and an error message, and items that hold
 * a list of file entries, each with a URL. Plain getters and setters expose every field at each
 * level.
 */
package com.quadanix.mirinix.bean.account;

import java.util.List;

public class DownLoadBean {

	private Items items;

	private String result;
	private String errorcode;
	private String errmsg;

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return this.result;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getErrorcode() {
		return this.errorcode;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public String getErrmsg() {
		return this.errmsg;
	}

	public void setItems(Items items) {
		this.items = items;
	}

	public Items getItems() {
		return this.items;
	}

	/**
	 * Items and Filelist are inner, non-static classes, so each instance belongs to an instance of
	 * its enclosing class.
	 */
	public class Items {

		private List<Filelist> filelist;

		public void setFilelist(List<Filelist> filelist) {
			this.filelist = filelist;
		}

		public List<Filelist> getFilelist() {
			return this.filelist;
		}

		public class Filelist {

			private String url;

			public void setUrl(String url) {
				this.url = url;
			}

			public String getUrl() {
				return this.url;
			}

		}

	}
}
