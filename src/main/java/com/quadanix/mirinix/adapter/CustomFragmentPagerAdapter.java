/*
 * A fragment pager adapter for the order message page, with all behaviour, including "name" page
 * titles, inherited from AllFragmentPagerAdapter.
 */
package com.quadanix.mirinix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Fragment 页面适配器（订单消息页），同 AllFragmentPagerAdapter
 */
public class CustomFragmentPagerAdapter extends AllFragmentPagerAdapter {

	public CustomFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
