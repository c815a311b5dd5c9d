/*
 * Shows IoT devices ten per page in a swipe-refreshable list, using the same paging state as the
 * service list. onResume and onRefresh reload from page 0. Coming to rest on the last row while
 * isNextPager is true loads the next page. requestSuccess parses each reply into IoTMapBean,
 * replaces the rows for page 0 and appends otherwise, and IoTDevicesAdapter shows them through
 * mList. Both failures and the flag 1 success end in refreshStatus, which clears isRefresh and
 * stops the spinners.
 */
package com.quadanix.mirinix.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.IoTDevicesAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.IoTMapBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class IoTServiceDetailsActivity extends BaseActivity implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, YdRequestCallback {
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout mLinearLayout;
    private ListView mListView;
    /**
     * Zero-based page sent as pageNum. The scroll listener raises it, onResume and onRefresh reset
     * it, and a failure winds it back.
     */
    private int page = 0;
    /**
     * Set while a reload from page 0 is pending, so a pull during that time does not start a
     * second one.
     */
    private boolean isRefresh = false;
    private IoTDevicesAdapter mAdapter;
    /**
     * Rows given to IoTDevicesAdapter. They are cleared and appended to in place, and the field is
     * never reassigned.
     */
    private List<IoTMapBean.IoTDeviceBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iotservicedetails);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_img);
        mListView = (ListView) findViewById(R.id.msg_listview);
        mListView.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(
                IoTServiceDetailsActivity.this, R.anim.bl_anim_right_in)));
        mAdapter = new IoTDevicesAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.msg_refresh);
        // The spinner shows until the first reply reaches refreshStatus. The first load starts in
        // onResume.
        mSwipeRefresh.setRefreshing(true);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefresh.setOnRefreshListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void requestSuccess(String data, long flag) {
        switch ((int) flag) {
            case 1:
                // A page 0 reply drops the old rows before the new ones are added.
                IoTMapBean mIoTMapBean = JSONObject.parseObject(data, IoTMapBean.class);
                if (page == 0) {
                    mList.clear();
                }
                JSON.parseObject(data);
                try {
                    // A null bean or a null items list throws here. The catch stops the spinners,
                    // and the code below still runs with the rows as they were.
                    mList.addAll(mIoTMapBean.items);
                } catch (Exception e) {
                    mAdapter.notifyDataSetChanged();
                    refreshStatus();
                }
                if (mList.isEmpty()) {
                    mLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    mLinearLayout.setVisibility(View.GONE);
                }
                // Paging stops once the list holds fewer rows than the pages requested so far. A
                // full page sets it true again.
                isNextPager = mList.size() >= (page + 1) * 10;
                mAdapter.notifyDataSetChanged();
                refreshStatus();
                break;
        }
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        // Failure stops the spinners, keeping the current rows and winding a failed next page back;
        // the placeholder shows only when no rows are listed.
        if (page > 0) page--;
        if (mList.isEmpty()) mLinearLayout.setVisibility(View.VISIBLE);
        refreshStatus();
    }

    @Override
    public void requestError(String msg) {
        // When page 3 fails, page drops to 2, so the next stop at the end asks for page 3 again.
        // Page 0 stays 0.
        if (page > 0) page--;
        if (mList.isEmpty()) mLinearLayout.setVisibility(View.VISIBLE);
        refreshStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return, reloading from page 0. isRefresh is set after
        // the request is sent, so a pull in the meantime is ignored.
        page = 0;
        getData();
        isRefresh = true;
    }

    private void refreshStatus() {
        // The swipe spinner is stopped if showing. isRefresh is always cleared and the dialog is
        // always dismissed.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        isRefresh = false;
        loadingDialog.dismiss();
    }

    @Override
    public void onRefresh() {
        // While a reload is pending, a pull only hides its own spinner.
        if (!isRefresh) {
            page = 0;
            getData();
            isRefresh = true;
        } else {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    private void getData() {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(this,"token","").toString());
        // This 10 is the page size that requestSuccess's isNextPager check multiplies by.
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("pageNum", page + "");

        clientUtils.sendHttpRequest(this, HttpConfig.IOTMAP, params, this, 1);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
            if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight()) {
            }
        }
    }

    /**
     * Cleared by a short or empty page and set again by a full one.
     */
    private boolean isNextPager = true;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // For example, 10 rows after page 0 make isNextPager true, since 10 >= 10, and
                // stopping on row 9 sends page 1. If that reply adds 4 rows, 14 < 20 clears the
                // flag.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (isNextPager) {
                        page++;
                        getData();
                    }
                }
                break;
        }
    }
}
