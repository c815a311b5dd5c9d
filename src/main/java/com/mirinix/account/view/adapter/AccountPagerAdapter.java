/*
 * Feeds a ViewPager one fragment per page with a matching tab title. Page i shows mList.get(i),
 * titled titles.get(i). The page count comes from the fragment list alone, so titles must have at
 * least as many entries as there are fragments.
 */
package com.mirinix.account.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mList = new ArrayList<Fragment>();

	/**
	 * pager title
	 */
	private List<String> titles = new ArrayList<String>();
	
	public AccountPagerAdapter(FragmentManager fm, List<Fragment> list,
			List<String> titles) {
		super(fm);
		// Both lists are kept by reference, and the initial empty lists are replaced.
		this.mList = list;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int arg0) {
		return mList.get(arg0);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

}
