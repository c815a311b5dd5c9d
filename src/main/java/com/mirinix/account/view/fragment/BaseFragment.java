/*
 * Base for ledger fragments: onCreateView inflates the subclass layout and stores the root so $
 * can look up views inside it. It then runs the two setup hooks before returning the root.
 */
package com.mirinix.account.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 记账模块的 Fragment 基类：onCreateView 里加载 initLayou() 的布局，再 intiView()、setUpViews()
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context mContext;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// false leaves attaching to the fragment manager; the root must be stored before intiView
		// runs, because $ searches only mView.
		mView = inflater.inflate(initLayou(), container, false);
		intiView();
		setUpViews();
		return mView;
	}

	public abstract int initLayou();

	public abstract void intiView();

	public abstract void setUpViews();

	@SuppressWarnings("unchecked")
	public <T extends View> T $(int id) {
		// Valid only once onCreateView has run; before that mView is null and this throws
		// NullPointerException.
		return (T) mView.findViewById(id);
	}

	public void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
