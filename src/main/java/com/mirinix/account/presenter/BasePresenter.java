/*
 * Start and destroy lifecycle hooks that each presenter interface here extends.
 */
package com.mirinix.account.presenter;

public interface BasePresenter {
	void startPresenter();
	void destoryPresenter();

}
