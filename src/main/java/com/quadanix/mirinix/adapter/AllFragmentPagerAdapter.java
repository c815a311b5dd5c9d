/*
 * Serves ViewPager pages from a caller-owned fragment list. Because the list is shared by
 * reference, pages added to it appear once notifyDataSetChanged is called. Each page's title comes
 * from the "name" string in that fragment's arguments.
 */
package com.quadanix.mirinix.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment 页面适配器：标题取各 Fragment 参数里的 "name"，没有时为 null。
 * 列表按引用保存，往里加页面后 notifyDataSetChanged 即可显示
 */
public class AllFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public AllFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Bundle args = fragments.get(position).getArguments();
		// A fragment without arguments, or without a "name" string, gives a null title instead of
		// throwing.
		return args == null ? null : args.getString("name");
	}
}
