/*
 * Models a download response with result, error code and message strings, plus a nested Items
 * holding a list of Filelist entries that each carry one URL. Items and Filelist are inner,
 * non-static classes, so each instance belongs to an enclosing DownLoadBean or Items instance.
 */
package com.mirinix.account.bean;

import java.util.List;

public class DownLoadBean {
	private String result;
	private String errorcode;
	private String errmsg;
	private Items items;

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setItems(Items items) {
		this.items = items;
	}

	public Items getItems() {
		return items;
	}

	public class Items {
		private List<Filelist> filelist;

		public void setFilelist(List<Filelist> filelist) {
			this.filelist = filelist;
		}

		public List<Filelist> getFilelist() {
			return filelist;
		}

		public class Filelist {
			private String url;

			public void setUrl(String url) {
				this.url = url;
			}

			public String getUrl() {
				return url;
			}

		}
	}

}
