/*
 * Lists service records ten per page from HttpConfig.IOTMAP, with swipe-to-refresh and loading of
 * the next page when the list comes to rest on its last row. The callbacks share page, isRefresh
 * and isNextPager. onResume and onRefresh reset page to 0 and fetch, and the scroll listener
 * increments page and fetches. requestSuccess replaces the rows for page 0 and appends them
 * otherwise. Both failure paths and the flag 1 success path end in refreshStatus, and tapping a
 * row opens a detail screen with that row's id.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.IoTServiceAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.IoTServiceBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class IoTServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, YdRequestCallback {
    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout mLinearLayout;
    /**
     * Zero-based page index, sent as pageNum. The scroll listener raises it, onResume and
     * onRefresh reset it, and a failed request winds it back by one.
     */
    private int page = 0;
    /**
     * True while a reload started by onResume or onRefresh is pending, so onRefresh skips a second
     * reload during that time.
     */
    private boolean isRefresh = false;
    private IoTServiceAdapter mAdapter;
    /**
     * Rows passed to IoTServiceAdapter. They are cleared and appended to in place, and the field
     * is never reassigned.
     */
    private List<IoTServiceBean.ItemsBean.ListBean> mList = new ArrayList<>();
    private ImageView iv_back;
    private TextView tv_altogether;
    private TextView title;
    private TextView add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iot_service);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.mirinix_common_title);
        tv_altogether = (TextView) findViewById(R.id.tv_altogether);
        add = (TextView) findViewById(R.id.mirinix_common_text);
        add.setVisibility(View.VISIBLE);
        add.setText("新增");
        add.setOnClickListener(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_img);
        mListView = (ListView) findViewById(R.id.msg_listview);
        mListView.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(
                this, R.anim.bl_anim_right_in)));
        mAdapter = new IoTServiceAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.msg_refresh);
        // The spinner shows from creation until the first reply reaches refreshStatus. The first
        // load itself starts in onResume.
        mSwipeRefresh.setRefreshing(true);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefresh.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, so the list reloads from page 0 each time.
        // isRefresh is set after the call, so a pull during this load is ignored.
        page = 0;
        getData();
        isRefresh = true;
    }

    private void getData() {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(this,"token","").toString());
        // The page size is fixed at 10, the same size requestSuccess multiplies by to decide
        // whether another page exists.
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("pageNum", page + "");

        clientUtils.sendHttpRequest(this, HttpConfig.IOTMAP, params, this, 1);
    }

    /***
     * 加载更多
     */
    private boolean isNextPager = true;

    /**
     * 点击事件处理
     */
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
        // Only flag 1 is handled. getData always sends 1, and any other flag leaves the list and
        // the spinners untouched.
        switch ((int) flag) {
            case 1:
                IoTServiceBean mIoTServiceBean = JSONObject.parseObject(data, IoTServiceBean.class);
                // Page 0 replaces the rows, and later pages append to them.
                if (page == 0) {
                    mList.clear();
                }
                try {
                    // Rows come from the list inside the first items entry. A missing entry or a
                    // null list throws, and the catch stops the spinners early while the checks
                    // below still run.
                    mList.addAll(mIoTServiceBean.items.get(0).list);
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
                // For example, after page 1 with 17 rows in all, 17 < 20 clears isNextPager, and
                // scrolling to the end requests nothing more.
                mAdapter.notifyDataSetChanged();
                refreshStatus();
                break;
        }
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        // Failure stops the spinners and winds a failed next page back. The list is left as it is,
        // and the placeholder shows only when no rows are listed.
        if (page > 0) page--;
        if (mList.isEmpty()) mLinearLayout.setVisibility(View.VISIBLE);
        refreshStatus();
    }

    @Override
    public void requestError(String msg) {
        // Winding back means the next stop at the end asks for the same page again: page 2 fails,
        // becomes 1, and the scroll raises it to 2 again. Page 0 stays 0.
        if (page > 0) page--;
        if (mList.isEmpty()) mLinearLayout.setVisibility(View.VISIBLE);
        refreshStatus();
    }

    private void refreshStatus() {
        // The swipe spinner is hidden if it was showing. isRefresh is cleared and the loading
        // dialog is dismissed in every case.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        isRefresh = false;
        loadingDialog.dismiss();
    }

    @Override
    public void onRefresh() {
        // If a reload is already pending, a pull only hides its own spinner, and the pending reply
        // updates the list.
        if (!isRefresh) {
            page = 0;
            getData();
            isRefresh = true;
        } else {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Acts only when scrolling stops with the last row visible. For example, after
                // page 0 returned 10 rows, isNextPager is true, page becomes 1, and that reply is
                // appended after the existing 10.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (isNextPager) {
                        page++;
                        getData();
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
            if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight()) {
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the adapter's getItem and cast to ListBean, which relies on
        // IoTServiceAdapter returning entries of that type.
        IoTServiceBean.ItemsBean.ListBean mListBean = (IoTServiceBean.ItemsBean.ListBean) ((Adapter) parent.getAdapter()).getItem(position);
        Intent mIntent = new Intent(this, IoTServiceDetailsActivity.class);
        mIntent.putExtra("id", mListBean.id);
        startActivity(mIntent);
    }


}
