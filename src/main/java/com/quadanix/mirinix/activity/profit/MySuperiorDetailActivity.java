/*
 * Shows one customer's order price rows as a paged list, with the customer id, name and phone
 * taken from the launching Intent. Each request posts the token, the page number in start, a page
 * size of 10 and the customer id. The reply's isNext flag decides whether stopping the scroll at
 * the bottom loads another page. Pull-to-refresh goes back to page 1 without the loading dialog,
 * while a bottom scroll moves start forward and shows the dialog. The fail and error callbacks
 * move start back so that page can be requested again. orderPrices collects every loaded row and
 * is the list given to the adapter.
 */
package com.quadanix.mirinix.activity.profit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.MySuperiorDetailAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.MySuperiorBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.CallPhoneDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下级分销
 */
@SuppressLint("InlinedApi")
public class MySuperiorDetailActivity extends BaseActivity implements YdRequestCallback, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * 1-based page number sent as "start". Refresh sets it to 1, a bottom scroll adds one, and a
     * failed load of a later page takes one away.
     */
    private int start = 1;
    private String cusId;
    private String name;
    private String tell;
    private CallPhoneDialog callPhoneDialog;
    private MySuperiorDetailAdapter mySuperiorDetailAdapter;
    private SwipeRefreshLayout mirinixOrderRefresh;
    private TextView tvUserName;
    private TextView tvUserPhone;
    /**
     * Null until the first reply, which the scroll check treats as no next page. It is set to
     * false before a next-page request, so more idle stops at the bottom send nothing until the
     * callbacks set it again.
     */
    private Boolean isNextPager;
    /**
     * Every row loaded so far. The adapter is built over this list.
     */
    private List<MySuperiorBean.Items.SurperiorSubordinate.OrderPrices> orderPrices = new ArrayList<>();
    /**
     * Only the rows from the latest reply.
     */
    private List<MySuperiorBean.Items.SurperiorSubordinate.OrderPrices> list = new ArrayList<>();
    /**
     * Decides whether sendRequestData shows the loading dialog. Refresh sets it to false because
     * the swipe indicator is already showing.
     */
    private Boolean islogin = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_superior_details);
        callPhoneDialog = new CallPhoneDialog(this);
        Intent intent = getIntent();
        // Sent to the server as "commissionId".
        cusId = intent.getStringExtra("cusId");
        name = intent.getStringExtra("name");
        // The extra key is "tel". The same value fills the phone field and the call dialog.
        tell = intent.getStringExtra("tel");
        // The callbacks use mirinixOrderRefresh and the adapter. Both are created in initView, so
        // initView must have run before any response is handled.
        sendRequestData();
        initView();
    }

    private void initView() {
    	((TextView) findViewById(R.id.mirinix_common_title)).setText("下级分销");
    	tvUserName = (TextView) findViewById(R.id.tv_user_name);
    	tvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
    	tvUserName.setText(name);
    	tvUserPhone.setText(tell);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_call_phone).setOnClickListener(this);
        ListView lvSuperDetails = (ListView) findViewById(R.id.lv_super_details);
        lvSuperDetails.setOnScrollListener(this);
        mirinixOrderRefresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_order_refresh);
        mirinixOrderRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
        		android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mirinixOrderRefresh.setOnRefreshListener(this);
        mySuperiorDetailAdapter = new MySuperiorDetailAdapter(this, orderPrices, R.layout.my_superior_details_items);
        lvSuperDetails.setAdapter(mySuperiorDetailAdapter);
    }
    
    private void sendRequestData() {
    	if(islogin){
        	loadingDialog.show();
    	}
        HttpClientUtils instanceClient = HttpClientUtils.getInstance();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
        requestParams.addBodyParameter("start", start + "");
        requestParams.addBodyParameter("pageSize", "10");//默认传递10
        requestParams.addBodyParameter("commissionId", cusId);//对应客户id
        instanceClient.sendHttpRequest(this, HttpConfig.QUADANIX_MY_Ssubordinate, requestParams, this, 1);
    }

    @Override
    public void requestSuccess(String data, long flag) {
    	if (mirinixOrderRefresh.isRefreshing()) {
    		mirinixOrderRefresh.setRefreshing(false);
        }
    	MySuperiorBean parseObject = JSON.parseObject(data, MySuperiorBean.class);
        System.out.println(data.toString());
    	// isNext is a string. parseBoolean gives true only for "true" in any letter case, and
    	// false for anything else, null included.
    	isNextPager = Boolean.parseBoolean(parseObject.items.isNext);
    	// With no subordinate entries the shown rows stay as they are and only the dialog is
    	// dismissed.
    	if (parseObject.items.surperiorSubordinate.isEmpty()) {
    		loadingDialog.dismiss();
    		return;
    	}
    	// Only the first subordinate entry's rows are used.
    	list = parseObject.items.surperiorSubordinate.get(0).orderPrices;
    	if(!parseObject.items.surperiorSubordinate.get(0).orderPrices.isEmpty()){
    		// Page 1 replaces the rows and later pages append them. With 10 rows per page,
    		// orderPrices holds 20 rows after page 2.
    		if(start==1){
    			mySuperiorDetailAdapter.clean();
                orderPrices.clear();
                orderPrices.addAll(list);
    		}else{
                orderPrices.addAll(list);
    		}
            mySuperiorDetailAdapter.newList(orderPrices);
    	}
        loadingDialog.dismiss();
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
    	if (mirinixOrderRefresh.isRefreshing()) {
    		mirinixOrderRefresh.setRefreshing(false);
        }
    	tipDialog.setTipText(errmsg);
		tipDialog.show();
		// Moving start back means the next bottom scroll asks for the same page again. isNextPager
		// is set back to true because it was cleared before the request. On page 1 neither value
		// changes.
		if (start > 1) {
			start--;
			isNextPager = true;
		}
        loadingDialog.dismiss();
    }

    @Override
    public void requestError(String msg) {
		// Same rollback as requestFail, but no tip is shown.
		if (start > 1) {
			start--;
			isNextPager = true;
		}
    	if (mirinixOrderRefresh.isRefreshing()) {
    		mirinixOrderRefresh.setRefreshing(false);
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Views without a case here, such as iv_back, are left to the base class's onClick.
        super.onClick(v);
        switch (v.getId()) {
        
            case R.id.iv_call_phone:
                callPhoneDialog.setPhoneText(tell);
                callPhoneDialog.show();
                break;
        }
    }

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// True when the list stops with its last item visible. For example, with 10 rows the
			// last visible position is 9, which equals getCount() - 1.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if(Boolean.TRUE.equals(isNextPager)){
					isNextPager = false;
					islogin = true;
					start++;
	                sendRequestData();
				}
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting start to 1 makes requestSuccess replace the rows instead of appending them.
		start = 1;
		islogin = false;
		sendRequestData();
	}

}
