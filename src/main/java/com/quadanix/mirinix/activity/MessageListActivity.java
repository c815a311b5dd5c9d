/*
 * Lists the messages of the ptType given in the launching intent, ten per page, with
 * pull-to-refresh and load-more when scrolling stops at the last row. onResume and onRefresh reset
 * page to 0 and call getData, and load-more raises page by one and calls getData. All of these use
 * action ID 1, and requestSuccess clears the list only for page 0 before appending. When ptType is
 * "1", every loaded list is then reported as read by sending the joined purIds with action ID 2.
 * Otherwise tapping a row opens a web page or MessageDetailsActivity, chosen by the row's
 * openType.
 */
package com.quadanix.mirinix.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.MessageAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.MessageBean;
import com.quadanix.mirinix.bean.MessageListBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, YdRequestCallback {

    // 刷新页面
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Wraps mList itself, so changes to mList appear only after notifyDataSetChanged.
     */
    private MessageAdapter<MessageBean> mAdapter;
    /**
     * Sent as "start" and stepped by one per extra page, so it counts pages, not rows.
     */
    private int page = 0;
    /**
     * isRefresh blocks a second pull-to-refresh while a reload is pending. refreshStatus is the
     * only place that clears it.
     */
    private boolean isRefresh = false;
    private List<MessageBean> mList = new ArrayList<>();
    private LinearLayout mLinearLayout;
    private ListView mListView;
    /**
     * This turns false when a response returns fewer items than the page size, and true again
     * when a response returns a full page.
     */
    private boolean isNextPager = true;
    /**
     * True while a next-page request is pending; if it fails, page is wound back.
     */
    private boolean isLoadingMore = false;


    /**
     * Read once in initView and never null (empty when absent), so type.equals("1") in
     * requestSuccess is always a valid call.
     */
    private String type;
    /**
     * Comma-joined purIds of every listed message, built in requestSuccess and sent by
     * addPushIsLook.
     */
    private String purId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quadanix_message_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs on return from a detail or web screen, so the list is reloaded from
        // the first page each time.
        page = 0;
        isLoadingMore = false;
        this.getData();
        // Set after the request is sent so that a pull gesture during this load is declined by
        // onRefresh.
        isRefresh = true;
    }

    /**
     * 方法描述：初始化UI<br/>
     * 方法名称：initView<br/>
     */
    private void initView() {
        type = getIntent() != null && getIntent().getSerializableExtra("ptType") != null ? (String) getIntent()
                .getSerializableExtra("ptType") : "";
        ((TextView) this.findViewById(R.id.mirinix_common_title))
                .setText(getIntent() != null && getIntent().getSerializableExtra("ptName") != null ? (String) getIntent().getSerializableExtra("ptName") : "");
        this.findViewById(R.id.mirinix_common_back).setOnClickListener(this);

        mLinearLayout = (LinearLayout) this.findViewById(R.id.ll_img);
        mListView = (ListView) this.findViewById(R.id.msg_listview);
        mListView.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.bl_anim_right_in)));

        mAdapter = new MessageAdapter<MessageBean>(this, mList, type);
        mListView.setAdapter(mAdapter);

        mSwipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.msg_refresh);
        // The spinner shows from the start; refreshStatus turns it off when the first response or
        // failure arrives.
        mSwipeRefresh.setRefreshing(true);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        mSwipeRefresh.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    /**
     * <p>
     * 方法描述：获取消息列表
     * <p>
     * 方法名称：getData <br/>
     */
    private void getData() {

        this.loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", SPUtils.get(MessageListActivity.this, "token", "").toString());
        // The device ID gets a number from AppUtil.nextInt(0, 10000) appended, so this value can
        // differ between requests.
        params.addBodyParameter("mac", "an_" + AppUtil.getDeviceId(MessageListActivity.this) + AppUtil.nextInt(0, 10000));
        params.addBodyParameter("ptType", this.getIntent().getStringExtra("ptType") == null ? "" : this.getIntent()
                .getStringExtra("ptType"));
        params.addBodyParameter("start", page + "");
        // Must match the threshold of 10 that requestSuccess uses to decide whether another page
        // exists.
        params.addBodyParameter("pageSize", "10");

        clientUtils.sendHttpRequest(MessageListActivity.this, HttpConfig.QUADANIX_MSG_LIST, params, this, 1);
    }

    /**
     * <p>
     * 方法描述：发送推送已读状态请求
     * <p>
     * 方法名称：addPushIsLook <br/>
     */
    private void addPushIsLook() {

        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("purId", this.purId);

        // Action ID 2 is not handled in requestSuccess. It is sent after the list response has
        // cleared isLoadingMore, so its failure does not wind page back.
        clientUtils.sendHttpRequest(MessageListActivity.this, HttpConfig.QUADANIX_ADD_IS_LOOK, params, this, 2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mirinix_common_back:
                MessageListActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * <p>
     * 方法描述：刷新状态处理
     * <p>
     * 方法名称：refreshStatus <br/>
     */
    private void refreshStatus() {
        // Called by every list callback, so the spinner, the isRefresh guard and the loading
        // dialog are all cleared however a request ends.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        isRefresh = false;
        loadingDialog.dismiss();
    }

    @Override
    public void onRefresh() {
        if (!isRefresh) {
            page = 0;
            isLoadingMore = false;
            this.getData();
            isRefresh = true;
        } else {
            // A pull during a pending reload only hides the spinner; the pending response will
            // still refresh the list.
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageBean bean = mList.get(position);

        // The three tests together reduce to ptType not being "1", because null and "" already
        // differ from "1"; under ptType "1" a tap does nothing.
        if (bean != null && (this.getIntent().getStringExtra("ptType") == null
                || "".equals(this.getIntent().getStringExtra("ptType")) ||
                !"1".equals(this.getIntent().getStringExtra("ptType")))) {
            if (bean.openType != null) {
                Bundle bundle = new Bundle();
                // Both targets receive the whole bean under "MessageBean"; MessageDetailsActivity
                // reads it from there.
                bundle.putSerializable("MessageBean", bean);

                // openType "1" opens WebViewActivity, "2" opens the detail screen, and "3" or any
                // other value does nothing.
                if (bean.openType.equals("1")) {
                    Intent intent = new Intent(MessageListActivity.this, WebViewActivity.class);
                    intent.putExtra("url", bean.openUrl);
                    intent.putExtra("title", bean.title);
                    intent.putExtra("TAG", "Msg");
                    intent.putExtras(bundle);
                    MessageListActivity.this.startActivity(intent);
                } else if (bean.openType.equals("2")) {
                    Intent intent = new Intent(MessageListActivity.this, MessageDetailsActivity.class);
                    intent.putExtras(bundle);
                    MessageListActivity.this.startActivity(intent);
                } else if (bean.openType.equals("3")) {
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);

            if (lastVisibleItemView != null) {
                lastVisibleItemView.getBottom();
                view.getHeight();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滑动
                // Fires only when the last row is visible at rest, e.g. with 10 rows loaded a last
                // visible position of 9 requests page 1.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // isLoadingMore keeps repeated idle events from raising page twice before the
                    // pending page has answered.
                    if (isNextPager && !isLoadingMore) {
                        isLoadingMore = true;
                        page++;
                        this.getData();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void requestSuccess(String data, long actionID) {
        switch ((int) actionID) {
            case 1:
                // Clears isRefresh and the dialog before parsing, so a later parse failure cannot
                // leave pull-to-refresh blocked.
                this.refreshStatus();
                isLoadingMore = false;
                MessageListBean bean = JSON.parseObject(data, MessageListBean.class);

                // Page 0 replaces the list and later pages append, e.g. 10 rows plus a page of 4
                // gives 14 rows and isNextPager false.
                if (page == 0) {
                    this.mList.clear();
                }

                this.mList.addAll(bean.items.list);
                // A page of 10 keeps load-more on; a page of 7 stops it until a reload sets page
                // back to 0 and returns a full page.
                isNextPager = bean.items.list.size() >= 10;

                if (type.equals("1")) {
                    StringBuilder sb = new StringBuilder();

                    // Joins the purIds of every listed row, not only the new page, e.g. a, b, c
                    // give "a,b,c" once the trailing comma is cut.
                    for (int i = 0; i < mList.size(); i++) {
                        sb.append(mList.get(i).purId + ",");
                    }

                    // On an empty list sb stays empty and purId keeps its earlier value, which is
                    // null before any row was loaded.
                    if (sb.length() > 0) {
                        purId = sb.substring(0, sb.length() - 1);
                    }

                    this.addPushIsLook();
                }

                // The empty-state image depends on the total list; the end of paging on the size
                // of the last page.
                if (mList.isEmpty()) {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    isNextPager = false;
                } else {
                    mLinearLayout.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    @Override
    public void requestFail(String errmsg, String code, long actionID) {
        // A failed list request shows the empty-state image only when nothing is listed.
        if (actionID == 1 && mList.isEmpty()) {
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        // Winding page back makes the next stop at the last row ask for the same page again, e.g.
        // a failed page 2 returns page to 1.
        if (actionID == 1 && isLoadingMore) {
            isLoadingMore = false;
            page--;
        }
        this.refreshStatus();
    }

    @Override
    public void requestError(String msg) {
        // requestError receives no action ID, so list and read-status errors take this same path.
        if (isLoadingMore) {
            isLoadingMore = false;
            page--;
        }
        if (mList.isEmpty()) {
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        this.refreshStatus();
    }
}
