/*
 * Shows the user's coupons as three swipeable tabs, and a title-bar text that opens the coupon
 * code screen. The three fragments are built before the tab layout is set up, since AppUtil
 * receives both that list and the tab titles from a string array. The pager opens on tab 0. Clicks
 * go first to the base class, and then this activity handles the title-bar text.
 */
package com.quadanix.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.fragment.CouponNotFragment;
import com.quadanix.mirinix.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import social_sdk_library_project.smarttablayout.SmartTabLayout;

public class CouponActivity extends BaseActivity {
    private SmartTabLayout mPagerSlidingTabStrip;
    protected ViewPager mOrderViewPager;
    /**
     * One fragment per tab, in tab order; it must match the number of titles in the coupon tab
     * string array.
     */
    private List<Fragment> fragmentsCoupon = new ArrayList<>();
    private int currentItem = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initView();
    }

    private void initView() {
        TextView xmCommonTitleTv = (TextView) findViewById(R.id.mirinix_common_title);
        TextView mirinixCommonText = (TextView) findViewById(R.id.mirinix_common_text);
        mirinixCommonText.setVisibility(View.VISIBLE);
        mirinixCommonText.setText("兑换劵码");
        // setOnClickListener(this) compiles only because BaseActivity is a View.OnClickListener,
        // so these clicks come to the onClick below.
        mirinixCommonText.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        xmCommonTitleTv.setText("我的优惠券");
        mOrderViewPager = (ViewPager) findViewById(R.id.pager);
        initFragmentList();
        mPagerSlidingTabStrip = (SmartTabLayout) findViewById(R.id.mirinix_all_order_pagerstrip);
        // Must run after initFragmentList, since the fragment list is passed in here; currentItem
        // 0 picks the first tab.
        AppUtil.initSmartTabLayout(getSupportFragmentManager(), this, mPagerSlidingTabStrip, mOrderViewPager, getResources().getStringArray(R.array.quadanix_all_coupon_tab), fragmentsCoupon, currentItem);
    }

    private void initFragmentList() {
        // Each tab gets its own instance with a different pair of arguments: (0,1), (1,2) and
        // (2,3).
        fragmentsCoupon.add(CouponNotFragment.newInstance(0, 1));
        fragmentsCoupon.add(CouponNotFragment.newInstance(1, 2));
        fragmentsCoupon.add(CouponNotFragment.newInstance(2, 3));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and the coupon code screen opens only for the
        // title-bar text.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mirinix_common_text:
                startActivity(new Intent(CouponActivity.this, CouponExchangeActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
