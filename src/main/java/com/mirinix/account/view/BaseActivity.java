/*
 * Base for the ledger screens: subclasses supply a layout id and two setup hooks that onCreate
 * calls after the layout is set. Because it implements OnClickListener, subclasses can pass this
 * to their views.
 */
package com.mirinix.account.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * 记账模块的页面基类：onCreate 里依次 setContentView(initLayout())、initView()、setUpViews()
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the hooks run so that initView and setUpViews can already use mContext.
		mContext = this;
		setContentView(initLayout());
		initView();
		setUpViews();
	}

	public abstract int initLayout();

	public abstract void initView();

	public abstract void setUpViews();

	@SuppressWarnings("unchecked")
	public <T extends View> T $(int id) {
		// The cast is unchecked: a wrong T fails with ClassCastException where the result is
		// assigned, and an id that is not found gives null.
		return (T) findViewById(id);
	}

	public void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
