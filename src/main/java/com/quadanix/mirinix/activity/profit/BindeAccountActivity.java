/*
 * Shows three BindeAccountFragment pages in a ViewPager, with tab titles taken from a string array
 * and drawn by a SmartTabLayout. When the intent carries a "bean" extra, the page shown first
 * depends on its typeId. The fragment list must be filled before AppUtil.initSmartTabLayout
 * receives it.
 */
package com.quadanix.mirinix.activity.profit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.BindeAccountInfoBean;
import com.quadanix.mirinix.fragment.BindeAccountFragment;
import com.quadanix.mirinix.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import social_sdk_library_project.smarttablayout.SmartTabLayout;

/**
 * 
 * 绑定账户
 *
 */
public class BindeAccountActivity extends BaseActivity {

	private SmartTabLayout mPagerSlidingTabStrip;
	private ViewPager mViewPager;
	/**
	 * Starting page handed to the tab setup; the bean's typeId may later move the pager elsewhere.
	 */
	private int currentItem = 0;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_binde_account);
		initView();

	}
	
	private void initView() {
		((TextView) findViewById(R.id.mirinix_common_title)).setText("绑定");
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		mPagerSlidingTabStrip = (SmartTabLayout) findViewById(R.id.layout_pagerstrip);	
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Has to run before initSmartTabLayout, which takes the fragments list as built here.
		initFragmentList();
		AppUtil.initSmartTabLayout(getSupportFragmentManager(),this, mPagerSlidingTabStrip, mViewPager,getResources().getStringArray(R.array.quadanix_all_account_tab),fragments,currentItem);
		if(getIntent() != null && getIntent().getSerializableExtra("bean")!=null){
			BindeAccountInfoBean bean = (BindeAccountInfoBean) getIntent().getSerializableExtra("bean");
			if(bean !=null && bean.typeId!=null){
				String state = bean.typeId;
				// typeId "1" selects page 2, "2" selects page 1, and any other value selects page
				// 0. Because the pages were built with arguments 0, 2, 1, typeId "1" lands on the
				// fragment created with 1, and "2" on the one created with 2.
				int index = 0;
				if("1".equals(state) || "2".equals(state)){
					if("1".equals(state)){
						index = 2;
					}else if("2".equals(state)){
						index = 1;
					}
				}
				state=index+"";
				// The index takes a round trip through a string and back to an int; passing false
				// switches to the page without a scroll animation.
				mViewPager.setCurrentItem(Integer.valueOf(state), false);
			}
		}
	}
	
	private void initFragmentList(){
		// The order of these calls fixes each fragment's tab position: position 1 holds argument 2
		// and position 2 holds argument 1.
		fragments.add(BindeAccountFragment.newInstance(0));
		fragments.add(BindeAccountFragment.newInstance(2));
		fragments.add(BindeAccountFragment.newInstance(1));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mirinix_common_back:
			finish();
			break;
		}
	}
}
