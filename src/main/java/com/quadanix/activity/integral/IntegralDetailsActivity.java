/*
 * Builds a two-tab points history screen: it fills the shared title bar, then passes the fragment
 * list and a matching titles array to AppUtil.initSmartTabLayout together with the pager and tab
 * strip from the layout.
 */
package com.quadanix.activity.integral;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.fragment.IntegralGetFragment;
import com.quadanix.mirinix.fragment.IntegralOutFragment;
import com.quadanix.mirinix.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import social_sdk_library_project.smarttablayout.SmartTabLayout;

/**
 * 积分明细：获取积分（oper_type 2）和消耗积分（oper_type 1）两个标签，与 IntegralSignActivity 的取值一致
 */
public class IntegralDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_details);
        ((TextView) findViewById(R.id.mirinix_common_title)).setText("积分明细");
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The fragment order must line up with the titles array below: index 0 is the earned tab,
        // built with 2, and index 1 is the spent tab, built with 1.
        fragments.add(new IntegralGetFragment(2));
        fragments.add(new IntegralOutFragment(1));
        AppUtil.initSmartTabLayout(getSupportFragmentManager(), this, (SmartTabLayout) findViewById(R.id.layout_pagerstrip),
                (ViewPager) findViewById(R.id.pager), new String[] { "获取积分", "消耗积分" }, fragments, 0);
    }
}
