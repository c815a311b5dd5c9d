/*
 * Lists coupons usable for the order ID given in the launching intent, ten per page starting at
 * page 1, and returns the tapped coupon to the caller. initData posts token, couponState, orderId,
 * start and pageSize with action ID 1. Pull-to-refresh restarts at page 1, and stopping the scroll
 * at the last row asks for the next page while isNextPager holds. requestSuccess rebuilds
 * arrayListAll and hands it to the adapter through newList. A tap stores the cardCode in
 * HttpConfig.ACTIVITY_COUPON_TYPE, returns cardCode and orderAmount with result code 110 and
 * finishes.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.CouponAllAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.CouponCardBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.JazzyListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class MyCouponActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, YdRequestCallback {
    private SwipeRefreshLayout mirinixInvoiceRefresh;
    private JazzyListView mirinixInvoiceListview;
    private CouponAllAdapter couponAllAdapter;
    /**
     * Starts at 1 and is sent as "start"; page 1 is the one that replaces the list in
     * requestSuccess.
     */
    private int page = 1;
    /**
     * arrayList holds only the last parsed page; arrayListAll holds all rows so far and is the
     * list given to the adapter.
     */
    List<CouponCardBean.Items> arrayList = new ArrayList<CouponCardBean.Items>();
    List<CouponCardBean.Items> arrayListAll = new ArrayList<CouponCardBean.Items>();
    private boolean isNextPager = true;
    /**
     * Decides whether initData shows the loading dialog: false on pull-to-refresh, where the
     * refresh spinner is already showing, and true for load-more.
     */
    private boolean islogin = true;
    /**
     * Sent as couponState and never changed here, so every request asks for the same coupon state.
     */
    private int status = 1;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupons);
        initView();
        initData();
    }

    private void initView() {
        // The launching intent must carry extras; the orderId read from them is sent with every
        // request.
        orderId = (String) MyCouponActivity.this.getIntent().getExtras().get("orderId");
        TextView xmCommonTitleTv = (TextView) findViewById(R.id.mirinix_common_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        xmCommonTitleTv.setText("可用优惠券");
        mirinixInvoiceRefresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_invoice_refresh);
        mirinixInvoiceListview = (JazzyListView) findViewById(R.id.mirinix_invoice_listview);
        mirinixInvoiceListview.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(
                MyCouponActivity.this, R.anim.bl_anim_right_in)));
        mirinixInvoiceRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mirinixInvoiceRefresh.setOnRefreshListener(this);
        mirinixInvoiceListview.setOnScrollListener(this);
        mirinixInvoiceListview.setOnItemClickListener(this);
        couponAllAdapter = new CouponAllAdapter(MyCouponActivity.this, arrayListAll, R.layout.coupon_not_items, 4);
        mirinixInvoiceListview.setAdapter(couponAllAdapter);
    }

    private void initData() {
        if (islogin) {
            loadingDialog.show();
        }
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(MyCouponActivity.this, "token", "").toString());
        params.addBodyParameter("couponState", status + "");
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("start", page + "");
        params.addBodyParameter("pageSize", "10");

        clientUtils.sendHttpRequest(MyCouponActivity.this, HttpConfig.QUADANIX_GET_KYYONG_COUPIN, params,
                MyCouponActivity.this, 1);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滑动
                // Requests the next page only when the last row is visible at rest, e.g. with 10
                // rows shown a last visible position of 9 asks for page 2.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (isNextPager) {
                        islogin = true;
                        page++;
                        initData();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        islogin = false;
        // Paging restarts at 1 and isNextPager is reset.
        isNextPager = true;
        // The spinner started by the gesture is stopped in requestSuccess, requestFail or
        // requestError.
        initData();
    }

    @Override
    public void requestSuccess(String data, long actionID) {
        // Runs before parsing so the spinner and dialog are cleared whatever the body contains.
        if (mirinixInvoiceRefresh.isRefreshing()) {
            mirinixInvoiceRefresh.setRefreshing(false);
        }
        loadingDialog.dismiss();
        System.out.println(data);
        CouponCardBean parseObject = JSON.parseObject(data, CouponCardBean.class);
        // The parsed items replace arrayList; the accumulated rows live only in arrayListAll.
        arrayList = parseObject.items;
        // An empty response stops further paging until the next pull-to-refresh sets isNextPager
        // back to true. An empty page 1 also empties the list.
        if (arrayList.isEmpty()) {
            isNextPager = false;
            if (page == 1) {
                couponAllAdapter.clear();
                arrayListAll.clear();
                couponAllAdapter.newList(arrayListAll);
            }
        } else {
            // Page 1 replaces the rows and later pages append, e.g. 10 rows plus a page of 3 gives
            // 13; the adapter is cleared and given the whole list each time.
            if (page == 1) {
                couponAllAdapter.clear();
                arrayListAll.clear();
                arrayListAll.addAll(arrayList);
            } else {
                couponAllAdapter.clear();
                arrayListAll.addAll(arrayList);
            }
            couponAllAdapter.newList(arrayListAll);
        }
    }

    @Override
    public void requestFail(String errmsg, String code, long actionID) {
        loadingDialog.dismiss();
        mirinixInvoiceRefresh.setRefreshing(false);
    }

    @Override
    public void requestError(String msg) {
        loadingDialog.dismiss();
        mirinixInvoiceRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the cardCode in a static field of HttpConfig, so other code can read it after
        // this screen finishes.
        HttpConfig.ACTIVITY_COUPON_TYPE = arrayListAll.get(position).cardCode;
        Intent mIntent = new Intent();
        mIntent.putExtra("cardCode", arrayListAll.get(position).cardCode);
        mIntent.putExtra("orderAmount", arrayListAll.get(position).orderAmount);
        // The caller gets result code 110 with cardCode and orderAmount as extras.
        setResult(110, mIntent);
        finish();
    }
}
