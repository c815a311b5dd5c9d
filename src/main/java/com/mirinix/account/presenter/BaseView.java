/*
 * Gives a view its presenter; each presenter constructor here calls setPresenter.
 */
package com.mirinix.account.presenter;

public interface BaseView<T>  {
	
	void setPresenter(T presenter);

}
