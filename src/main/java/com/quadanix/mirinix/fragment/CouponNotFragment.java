/*
 * Shows a paged list of coupons for the one coupon state taken from the "orderStatus" argument,
 * and opens a details screen for a tapped coupon. Every load goes through getUserAllCoupon, which
 * posts the current page, and the answer arrives in requestSuccess, requestFail or requestError.
 * requestSuccess merges each page into arrayListAll, which backs the adapter and the click
 * lookups. Resume, becoming visible, swipe-to-refresh and a "couponRefresh" local broadcast all
 * restart at page 1, while stopping the scroll at the bottom asks for the next page. The broadcast
 * receiver is registered in initView and unregistered in onDestroy.
 */
package com.quadanix.mirinix.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.activity.integral.CouponDetailsActivity;
import com.quadanix.mirinix.adapter.CouponAllAdapter;
import com.quadanix.mirinix.base.BaseFragment;
import com.quadanix.mirinix.bean.CouponCardBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.JazzyListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class CouponNotFragment extends BaseFragment implements YdRequestCallback, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private LinearLayout mLinearLayout;
    /**
     * 1-based page number sent as "start"; reset to 1 by every reload, raised by load-more and
     * lowered again when a load-more fails.
     */
    private int page = 1;
    private SwipeRefreshLayout mirinixInvoiceRefresh;
    private JazzyListView mirinixInvoiceListview;
    private CouponAllAdapter couponAllAdapter;
    /**
     * arrayList holds only the latest page received; arrayListAll holds every page merged so far,
     * and list positions index into it.
     */
    private List<CouponCardBean.Items> arrayList = new ArrayList<CouponCardBean.Items>();
    private List<CouponCardBean.Items> arrayListAll = new ArrayList<CouponCardBean.Items>();
    /**
     * Gates load-more: cleared before each page-1 reload so scrolling cannot ask for page 2 before
     * page 1 has arrived, and set again only by a non-empty page.
     */
    private boolean isNextPager = true;
    private LocalBroadcastManager broadcastManager;
    private int status;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager marks its first tab visible before that tab's view exists; onResume loads it.
        if (isVisibleToUser && loadingDialog != null) {
            Bundle mBundle = getArguments();
            // The state is read again from the arguments before the reload, since the request
            // sends it.
            status = mBundle.getInt("orderStatus");
            page = 1;
            isNextPager = false;
            getUserAllCoupon();
        }
    }

    @Override
    protected int setView() {
        return R.layout.coupon_not;
    }

    @Override
    protected void initView() {
        // Read before the adapter is built, because the adapter receives the state too.
        status = getArguments().getInt("orderStatus");
        mLinearLayout = (LinearLayout) $(R.id.ll_img);
        mirinixInvoiceRefresh = (SwipeRefreshLayout) $(R.id.mirinix_invoice_refresh);
        mirinixInvoiceListview = (JazzyListView) $(R.id.mirinix_invoice_listview);
        mirinixInvoiceListview.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.bl_anim_right_in)));
        mirinixInvoiceRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mirinixInvoiceRefresh.setOnRefreshListener(this);
        mirinixInvoiceListview.setOnScrollListener(this);
        mirinixInvoiceListview.setOnItemClickListener(this);
        // The adapter is given arrayListAll, the same list that requestSuccess fills and
        // onItemClick reads.
        couponAllAdapter = new CouponAllAdapter(getActivity(), arrayListAll, R.layout.coupon_not_items,status);
        mirinixInvoiceListview.setAdapter(couponAllAdapter);
        registerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        isNextPager = false;
        getUserAllCoupon();
    }

    /**
     * 访问网络分页查询当前状态的优惠券
     */
    private void getUserAllCoupon() {
        // Shown before every request; each of the three callbacks dismisses it.
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(getActivity(), "token", "").toString());
        params.addBodyParameter("couponState", status+"");
        // The page number is sent as "start" with a fixed size of 10, e.g. page 3 sends start "3",
        // pageSize "10".
        params.addBodyParameter("start",page+"");
        params.addBodyParameter("pageSize",10+"");
        // This fragment is the callback, so the reply comes back through requestSuccess,
        // requestFail or requestError with flag 1.
        clientUtils.sendHttpRequest(getActivity(), HttpConfig.QUADANIX_GET_ALL_COUPIN, params, this, 1);
    }

    @Override
    public void requestSuccess(String data, long flag) {
        loadingDialog.dismiss();
        CouponCardBean parseObject = JSON.parseObject(data, CouponCardBean.class);
        if (mirinixInvoiceRefresh.isRefreshing()) {
            mirinixInvoiceRefresh.setRefreshing(false);
        }
        // Kept as the latest page only; it is appended to arrayListAll below.
        arrayList = parseObject.items;
        // An empty page ends paging; an empty first page also empties the accumulated list.
        if (parseObject.items.isEmpty()) {
            isNextPager = false;
            if (page == 1) {
                couponAllAdapter.clear();
                arrayListAll.clear();
            }
        } else {
            // Any non-empty page allows another request, even a short one: a 4-item page 2 still
            // lets scrolling ask for page 3, which comes back empty and stops paging.
            isNextPager = true;
            if (page == 1) {
                couponAllAdapter.clear();
                arrayListAll.clear();
                arrayListAll.addAll(arrayList);
            } else {
                arrayListAll.addAll(arrayList);
            }
        }

        // The empty-state layout follows the merged list, not the latest page.
        if (arrayListAll.isEmpty()) {
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout.setVisibility(View.GONE);
        }
        couponAllAdapter.newList(arrayListAll);
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        loadingDialog.dismiss();
        // Undoes the increment made by load-more, so the next scroll to the bottom asks for the
        // same page again: a failed page 3 sets page back to 2, and the next scroll raises it to
        // 3. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        // Shows the empty-state layout on any failure, including a failed load-more.
        mLinearLayout.setVisibility(View.VISIBLE);
        mirinixInvoiceRefresh.setRefreshing(false);
    }

    @Override
    public void requestError(String msg) {
        // Handled the same way as requestFail.
        loadingDialog.dismiss();
        if (page > 1) {
            page--;
        }
        mLinearLayout.setVisibility(View.VISIBLE);
        mirinixInvoiceRefresh.setRefreshing(false);
    }

    /**
     * Left empty; loading is driven only by scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                //加载更多功能的代码
                if (view.getLastVisiblePosition() == (view.getCount() - 1) && isNextPager) {
                    page++;
                    getUserAllCoupon();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        isNextPager = false;
        getUserAllCoupon();
    }

    /**
     * Puts the state under "orderStatus", which initView and setUserVisibleHint read.
     */
    public static CouponNotFragment newInstance(int currentPager, int status) {
        CouponNotFragment fragment = new CouponNotFragment();
        Bundle args = new Bundle();
        args.putInt("currentPager", currentPager);
        args.putInt("orderStatus", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), CouponDetailsActivity.class);
        // The position indexes arrayListAll, so rows and list entries must stay in the same order.
        // The chosen coupon's fields and this tab's state are passed as extras.
        intent.putExtra("cardType", arrayListAll.get(position).cardType);
        intent.putExtra("cashDiscount", arrayListAll.get(position).cashDiscount);
        intent.putExtra("discount", arrayListAll.get(position).discount);
        intent.putExtra("minUseCash", arrayListAll.get(position).minUseCash);
        intent.putExtra("title", arrayListAll.get(position).title);
        intent.putExtra("startTime", arrayListAll.get(position).startTime);
        intent.putExtra("endTime", arrayListAll.get(position).endTime);
        intent.putExtra("notice", arrayListAll.get(position).notice);
        intent.putExtra("status",status);
        startActivity(intent);
    }

    private void registerReceiver() {
        // Registered in initView and removed in onDestroy; the two calls must stay paired.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("couponRefresh");
        // Local broadcasts stay inside this process; any sender of "couponRefresh" triggers a
        // reload from page 1.
        broadcastManager.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Reloads from page 1 in the same way as a swipe refresh.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新界面
            if (intent.getAction().equals("couponRefresh")) {
                page = 1;
                isNextPager = false;
                getUserAllCoupon();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is set only in registerReceiver, so initView must have run before this call.
        broadcastManager.unregisterReceiver(mBroadcastReceiver);
    }
}
