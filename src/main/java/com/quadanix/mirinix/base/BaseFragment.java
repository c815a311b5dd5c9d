/*
 * A fragment base class without a title bar: it builds the parent's view with status-bar immersion
 * turned off, then hides the parent's title bar.
 */
package com.quadanix.mirinix.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/***
 * Fragment基类（无标题栏）：即 BaseFragmentWithTitleBar 隐去标题栏，也不做沉浸式状态栏
 */
public abstract class BaseFragment extends BaseFragmentWithTitleBar {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cleared before the parent builds the view, so the flag is already false while that runs.
		isStatusBarImmerged = false;
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The title bar is hidden rather than removed, so the parent's setters can still be called
		// without error.
		customTitleBar.setVisibility(View.GONE);
		return view;
	}
}
