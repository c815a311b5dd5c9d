/*
 * A fragment pager adapter for the payment password page, with all behaviour inherited from
 * AllFragmentPagerAdapter.
 */
package com.quadanix.mirinix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Fragment 页面适配器（支付密码页），同 AllFragmentPagerAdapter
 */
public class MyPagerAdapter extends AllFragmentPagerAdapter {

	public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
