package com.quadanix.mirinix.imp;

/**
 * 请求成功后刷新界面的回调，msg 是服务器返回的 JSON
 */
public interface UpDateViewImp {

	void upDateView(String msg);
}
