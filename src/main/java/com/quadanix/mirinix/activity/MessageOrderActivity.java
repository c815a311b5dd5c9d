/*
 * Loads the message orders of the intent's ptType once, in onCreate, and shows each order as a
 * MessageOrderFragment page in a tabbed ViewPager, the order passed under "vo". The tab strip is
 * set up by AppUtil.initSmartTabLayout with the tab title array and the fragments list. The pager
 * adapter is built on that same list and is told to refresh after the response adds fragments. An
 * empty response, a failure or an error hides the pager layout and shows the empty image.
 */
package com.quadanix.mirinix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.CustomFragmentPagerAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.MessageOrderBean;
import com.quadanix.mirinix.bean.MessageOrderListBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.fragment.MessageOrderFragment;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import social_sdk_library_project.smarttablayout.SmartTabLayout;

public class MessageOrderActivity extends BaseActivity implements YdRequestCallback {
    private SmartTabLayout mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private CustomFragmentPagerAdapter mAdapetr;
    /**
     * Passed to AppUtil.initSmartTabLayout as the starting tab; nothing here changes it.
     */
    private int currentItem = 0;// 页面标记
    /**
     * Shared by the tab setup and mAdapetr, so fragments added here show in the pager only after
     * notifyDataSetChanged.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Never raised here, so every response clears mList before adding the new orders.
     */
    private int page = 0;
    private List<MessageOrderBean> mList = new ArrayList<>();

    /**
     * Holds the tabs and pager; it is always shown or hidden opposite to mImg.
     */
    private LinearLayout mLinearLayout;
    private LinearLayout mImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_order);
        this.initView();
        // Must follow initView, because the callbacks use mLinearLayout, mImg and mAdapetr.
        this.getData();
    }

    private void initView() {
        ((TextView) this.findViewById(R.id.mirinix_common_title))
                .setText(getIntent() != null && getIntent().getSerializableExtra("ptName") != null ? (String) getIntent().getSerializableExtra("ptName") : "");
        this.findViewById(R.id.mirinix_common_back).setOnClickListener(this);

        this.mLinearLayout = (LinearLayout) this.findViewById(R.id.ll_layout);
        this.mImg = (LinearLayout) this.findViewById(R.id.ll_img);

        this.mPagerSlidingTabStrip = (SmartTabLayout) this.findViewById(R.id.layout_pagerstrip);
        this.mViewPager = (ViewPager) this.findViewById(R.id.pager);

        AppUtil.initSmartTabLayout(getSupportFragmentManager(), this, mPagerSlidingTabStrip, mViewPager,
                this.getResources().getStringArray(R.array.quadanix_all_account_tab), fragments, currentItem);

        mAdapetr = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mirinix_common_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * <p>
     * 方法描述：请求消息订单消息列表
     * <p>
     * 方法名称：getData <br/>
     */
    private void getData() {

        this.loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
        // The device ID gets a number from AppUtil.nextInt(0, 10000) appended, so this value can
        // differ between requests.
        params.addBodyParameter("mac", "an_" + AppUtil.getDeviceId(this) + AppUtil.nextInt(0, 10000));
        params.addBodyParameter("ptType", this.getIntent().getStringExtra("ptType") == null ? "" : this.getIntent()
                .getStringExtra("ptType"));
        params.addBodyParameter("start", page + "");
        params.addBodyParameter("pageSize", "10");

        clientUtils.sendHttpRequest(MessageOrderActivity.this, HttpConfig.QUADANIX_MSG_ORDER_LIST, params, this, 1);
    }

    @Override
    public void requestSuccess(String data, long actionID) {
        this.loadingDialog.dismiss();
        switch ((int) actionID) {
            case 1:
                MessageOrderListBean bean = JSON.parseObject(data, MessageOrderListBean.class);

                if (page == 0) {
                    this.mList.clear();
                }

                // Parses the body into MessageOrderListBean and takes the orders from items.list.
                this.mList.addAll(bean.items.list);

                if (this.mList.isEmpty()) {
                    this.mLinearLayout.setVisibility(View.GONE);
                    this.mImg.setVisibility(View.VISIBLE);
                } else {
                    this.mLinearLayout.setVisibility(View.VISIBLE);
                    this.mImg.setVisibility(View.GONE);

                    // Adds one fragment per order to the shared list, e.g. three orders add three
                    // pages; the list is not cleared first.
                    for (int i = 0; i < mList.size(); i++) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("vo", mList.get(i));
                        Fragment allFragment = new MessageOrderFragment();
                        allFragment.setArguments(bundle);
                        fragments.add(allFragment);
                    }

                    // Only the non-empty branch refreshes the adapter; with no orders the pager is
                    // hidden instead.
                    mAdapetr.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestFail(String errmsg, String code, long actionID) {
        // A failure shows the empty image even though nothing else here tells the two failure
        // paths apart by action ID.
        this.loadingDialog.dismiss();
        this.mLinearLayout.setVisibility(View.GONE);
        this.mImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestError(String msg) {
        this.loadingDialog.dismiss();
        this.mLinearLayout.setVisibility(View.GONE);
        this.mImg.setVisibility(View.VISIBLE);
    }
}
