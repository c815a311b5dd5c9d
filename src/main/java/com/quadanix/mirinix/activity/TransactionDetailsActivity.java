/*
 * Shows the signed-in user's transaction history as a paged list that is refreshed by a pull
 * gesture and extended by scrolling to the bottom. sendRequest posts the current page number with
 * the stored token, and the answer comes back through requestSuccess, requestFail or requestError.
 * Those callbacks update orderData, the page counter and the shared flags, then refreshStatus
 * settles the swipe spinner. onResume, onRefresh and the scroll listener each decide whether to
 * load by reading isRefresh, isNetworkError and isNextPage, so the flags' meanings must stay in
 * step across those methods. The inner adapter draws rows straight from the orderData field on
 * every call.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.TransactionDetailBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.holder.CommonViewHolder;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.JazzyListView;

import java.util.ArrayList;
import java.util.List;

//交易明细
public class TransactionDetailsActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, YdRequestCallback, AbsListView.OnScrollListener, TipDialog.TipCallBack {
    private SwipeRefreshLayout mirinix_order_refresh;
    private JazzyListView mirinix_order_listview;
    private TranDeatilAdapter mTranDeatilAdapter;
    private TextView mCommonText;
    private ImageView mirinix_order_hintimg;
    /**
     * Written by onResume, onRefresh and refreshStatus; onRefresh reads it to choose between its
     * two branches.
     */
    private boolean isRefresh = false;
    /**
     * Copied from the first item's hasPrePage on each successful response; the scroll listener
     * loads another page only while it is true.
     */
    private boolean isNextPage = false;
    /**
     * Starts false, becomes true after a successful response and false again after requestFail or
     * requestError.
     */
    private boolean isNetworkError = false;
    /**
     * 1-based page number sent as "start"; the scroll listener raises it before a load, and a
     * failed load lowers it again so the next attempt asks for the same page.
     */
    private int page = 1;
    private List<TransactionDetailBean.ItemsBean> orderData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        mCommonText = (TextView) findViewById(R.id.mirinix_common_title);
        mCommonText.setText("交易明细");
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
        mirinix_order_refresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_order_refresh);
        mirinix_order_listview = (JazzyListView) findViewById(R.id.mirinix_fragment_order_listview);
        mirinix_order_hintimg = (ImageView) findViewById(R.id.mirinix_order_hintimg);
        mirinix_order_refresh.setOnRefreshListener(this);
        // Showing the spinner here does not call onRefresh; refreshStatus is what hides it after a
        // response.
        mirinix_order_refresh.setRefreshing(true);
        mTranDeatilAdapter = new TranDeatilAdapter();
        mirinix_order_listview.setAdapter(mTranDeatilAdapter);
        mirinix_order_listview.setOnScrollListener(this);
        mirinix_order_listview.setTransitionEffect(11);
        LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(
                this, R.anim.bl_anim_right_in));
        mirinix_order_listview.setLayoutAnimation(controller);
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.onResume();

        // Reloads page 1 only when logged in and the previous request succeeded. A fresh instance
        // has isNetworkError false, so its first resume takes the else branch: the list is
        // cleared, the no-network image is shown and no request is sent.
        if (AppUtil.isLogin(this) && isNetworkError) {
            page = 1;
            sendRequest();
            isRefresh = false;
        } else {
            orderData.clear();
            mTranDeatilAdapter.notifyDataSetChanged();
            noDataStatus(orderData, R.drawable.quadanix_no_network);
            isRefresh = true;
        }

    }

    @Override
    public void onRefresh() {
        // When logged in, both branches reload page 1; the first stops the spinner at once, while
        // the second leaves it running until refreshStatus hides it on the response. When not
        // logged in, no request is made and the loading dialog only shows for 500 ms.
        if (isRefresh || !isNetworkError) {
            mirinix_order_refresh.setRefreshing(false);
            if (!AppUtil.isLogin(this)) {
                loadingDialog.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                }, 500);
            } else {
                page = 1;
                sendRequest();
                isRefresh = true;
            }
        } else {
            page = 1;
            sendRequest();
            isRefresh = true;
        }
    }

    @Override
    protected void sendRequest() {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(TransactionDetailsActivity.this, "token", "").toString());
        // "start" carries the page number rather than an item offset, so page 3 with pageSize 10
        // asks for the third block of ten.
        params.addBodyParameter("start", page + "");
        params.addBodyParameter("pageSize", "10");
        clientUtils.sendHttpRequest(this, HttpConfig.USERACCOUNT, params, this, 1L);
    }

    @Override
    public void requestSuccess(String data, long flag) {
        // Records that the last request succeeded, for onResume and onRefresh to read.
        isNetworkError = true;
        loadingDialog.dismiss();
        switch ((int) flag) {
            case 1:
                TransactionDetailBean orderBean = JSON.parseObject(data, TransactionDetailBean.class);
                List<TransactionDetailBean.ItemsBean> items = orderBean.items;
                if (items != null && items.size() > 0) {
                    // The more-pages flag comes from the first item only; an empty or missing list
                    // stops further scroll loads.
                    isNextPage = orderBean.items.get(0).hasPrePage;
                } else {
                    isNextPage = false;
                }
                // Page 1 replaces the list with the response's own list object, when present; the adapter reads
                // the orderData field on each call, so it sees the new list. Later pages append to
                // it.
                if (page == 1) {
                    orderData.clear();
                    if (items != null) {
                        orderData = items;
                    }
                    // A null or empty items list swaps the list for the no-data image.
                    noDataStatus(orderBean.items, R.drawable.mirinix_no_data);
                } else {
                    // Later pages are appended to whatever list orderData currently holds.
                    orderData.addAll(orderBean.items);
                }
                mTranDeatilAdapter.notifyDataSetChanged();
                break;
        }
        refreshStatus();
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        isNetworkError = false;
        loadingDialog.dismiss();
        // Only the list request (flag 1) rolls back the page: if page 2 fails, page returns to 1,
        // so the next scroll to the bottom requests page 2 again.
        if (1 == (int) flag) {
            if (page > 1) {
                page--;
            }
            noDataStatus(orderData, R.drawable.quadanix_no_network);
        }
        // This server code clears the list and opens a dialog whose confirm callback, know(),
        // starts LoginActivity; any other failure shows the server's message.
        if ("1000051".equals(code)) {
            orderData.clear();
            mTranDeatilAdapter.notifyDataSetChanged();
            setHintDialog(
                    tipDialog,
                    0,
                    getString(R.string.quadanix_not_login_hint),
                    this,
                    getString(R.string.quadanix_tip_dialog_button_left_text));
        } else {
            tipDialog.setTipText(errmsg);
            tipDialog.show();
        }
        refreshStatus();
    }

    private void refreshStatus() {
        // Acts only while the spinner is visible: when logged in, isRefresh takes the value of the
        // success flag; when logged out, it becomes true.
        if (mirinix_order_refresh.isRefreshing()) {
            mirinix_order_refresh.setRefreshing(false);
            if (AppUtil.isLogin(this)) {
                if (!isNetworkError) {
                    isRefresh = false;
                } else {
                    isRefresh = true;
                }
            } else {
                isRefresh = true;
            }
        }
    }

    @Override
    public void requestError(String msg) {
        // Unlike requestFail, this path shows no message and does not call refreshStatus, so a
        // visible spinner stays on.
        isNetworkError = false;
        if (page > 1) {
            page--;
        }
        loadingDialog.dismiss();
    }

    private void noDataStatus(List<TransactionDetailBean.ItemsBean> list, int id) {
        // Null and empty are handled alike: the hint image takes the given drawable, becomes
        // clickable through this activity's onClick, and the list is hidden.
        if (list == null || list.size() == 0) {
            mirinix_order_hintimg.setVisibility(View.VISIBLE);
            mirinix_order_hintimg.setImageResource(id);
            mirinix_order_hintimg.setOnClickListener(this);
            mirinix_order_listview.setVisibility(View.GONE);
        } else {
            mirinix_order_hintimg.setVisibility(View.GONE);
            mirinix_order_listview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_IDLE:
                // Loads only once scrolling stops with the last row visible: with 10 rows
                // (positions 0 to 9), a last visible position of 9 equals getCount() - 1, so page
                // goes from 1 to 2. isNextPage false blocks the load.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && isNextPage) {
                    page++;
                    sendRequest();
                }
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void know() {
        // Confirm callback of the dialog that requestFail shows for code "1000051".
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void mTipcancle() {

    }

    class TranDeatilAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderData.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from orderData by position in getView, not through getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // CommonViewHolder is handed convertView, so a reused row can still carry settings
            // from an earlier position.
            CommonViewHolder orderViewHolder = CommonViewHolder.getViewHolder(TransactionDetailsActivity.this, convertView, parent,
                    R.layout.transactiondetailsitem);
            View mConvertView = orderViewHolder.getMConvertView();
            TextView type = (TextView) orderViewHolder.getView(R.id.tv_type);
            TextView time = (TextView) orderViewHolder.getView(R.id.tv_time);
            TextView num = (TextView) orderViewHolder.getView(R.id.tv_num);
            TransactionDetailBean.ItemsBean mItemsBean = orderData.get(position);
            // Only serviceType "1" and "2" set a label; other values clear it.
            if ("1".equals(mItemsBean.serviceType)) {
                type.setText("手机充值");
            } else if ("2".equals(mItemsBean.serviceType)) {
                type.setText("加油");
            } else {
                type.setText("");
            }
            time.setText(mItemsBean.createtime);
            // A "+" anywhere in the amount makes the text green and a "-" makes it dark gray, with
            // "+" tested first. An amount with neither sign keeps whatever color the reused view
            // already had.
            if (mItemsBean.amount.contains("+")) {
                num.setTextColor(Color.parseColor("#1CAC19"));
            } else if (mItemsBean.amount.contains("-")) {
                num.setTextColor(Color.parseColor("#333333"));
            }
            num.setText(mItemsBean.amount);
            return mConvertView;
        }
    }
}
