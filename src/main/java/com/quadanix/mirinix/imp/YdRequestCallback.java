package com.quadanix.mirinix.imp;

/**
 * 网络请求回调：HttpClientUtils 按服务器返回的 "result" 分发到这三个方法之一。
 * flag 是发请求时传入的标记，用来区分同一页面上的多个请求。
 */
public interface YdRequestCallback {

	/** "result" 为 "success" 时调用，data 是整段返回的 JSON */
	void requestSuccess(String data, long flag);

	/** "result" 为其他值时调用，带服务器的 errMsg 和 errorCode */
	void requestFail(String errmsg, String code, long flag);

	/** 请求没有到达服务器（无网络、超时、HTTP 错误） */
	void requestError(String msg);
}
