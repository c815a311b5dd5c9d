/*
 * Shows the user's points screen: a summary with the balance, the consecutive sign-in days,
 * today's reward and a horizontal strip of sign-in entries, plus a short list of points gained or
 * spent. onCreate wires the views and then sends the detail request and the summary request. Each
 * request carries a numeric tag, and requestSuccess branches on that tag to parse the JSON with
 * fastjson and fill the matching views. The check-in request can only be sent after a summary has
 * attached the sign-in button's listener, and its success reloads both lists. The selected tab
 * type is shared state, read by every detail request and by the detail adapter.
 */
package com.quadanix.activity.integral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.WebViewActivity;
import com.quadanix.mirinix.adapter.HorizontalListAdapter;
import com.quadanix.mirinix.adapter.IntegralDetailsAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.IntegralDetialsListBean;
import com.quadanix.mirinix.bean.IntegralListBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.IntegralDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.HorizontalListView;
import com.quadanix.mirinix.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class IntegralSignActivity extends BaseActivity implements YdRequestCallback {

	/**
	 * Tab underlines for the get and consume tabs; onClick shows one and hides the other.
	 */
	private View vGet,vConsume;
	private HorizontalListView hlListIntegral;
	private MyListView lvIntegralQd;
	private ImageView ivIsNull;
	private TextView tvIsNull,tvIsIntegralDay,tvIntegralNumber,tvNow,tvIsIntegral;
	private IntegralDetailsAdapter integralDetailsAdapter;
	private HorizontalListAdapter horizontalListAdapter;
	/**
	 * Backing list for the detail adapter; it is emptied and refilled on every non-empty or empty
	 * detail response, never appended to.
	 */
	private List<IntegralDetialsListBean.Items.IntegralList> integralDetailsList = new ArrayList<IntegralDetialsListBean.Items.IntegralList>();
	private List<IntegralListBean.Items.Signinfo> integrallsList = new ArrayList<IntegralListBean.Items.Signinfo>();
	/**
	 * Detail filter sent as oper_type: 2 for the get tab (the starting value), 1 for the consume
	 * tab. It is a field so the tab clicks, the check-in reload and the adapter refresh all read
	 * the current selection.
	 */
	private int integtalDetailstype = 2;
	/**
	 * Points shown in the check-in dialog. It is assigned only from a summary whose status is "1",
	 * which is also the only case where the button that triggers the check-in is clickable.
	 */
	private String dayIntegration;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_sign);
		// The callbacks write to views and adapters that initView assigns, so it must run before
		// any request is sent.
		initView();
		// Both requests are in flight together and each shows the loading dialog, so whichever
		// response or failure returns first dismisses it.
		initData(integtalDetailstype+"");
		initIntegralData();
	}
	
	private void initIntegralData() {
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		// Tag 1 sends the response to the summary branch of requestSuccess.
		clientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_INTEGRAL_ALL, requestParams,this,1);
	}
	/*
	 * 请求积分明细
	 */
	private void initData(String type) {
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		requestParams.addBodyParameter("oper_type", type);
		// Only the first page of five entries is fetched here; the full history opens from the
		// more-details row.
		requestParams.addBodyParameter("curr_page", "1");
		requestParams.addBodyParameter("request_num", "5");
		// Tag 2 sends the response to the detail-list branch of requestSuccess.
		clientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_INTEGRAL_DETAILS, requestParams,this,2);
	}

	private void initView() {
		hlListIntegral = (HorizontalListView) findViewById(R.id.hl_list_integral);
		lvIntegralQd = (MyListView) findViewById(R.id.lv_integral_qd);
		ivIsNull = (ImageView) findViewById(R.id.iv_isnull);
		tvIsNull = (TextView) findViewById(R.id.tv_is_null);
		tvIsIntegralDay = (TextView) findViewById(R.id.tv_is_integral_day);
		tvIntegralNumber = (TextView) findViewById(R.id.tv_integral_number);
		tvNow = (TextView) findViewById(R.id.tv_now);
		tvIsIntegral = (TextView) findViewById(R.id.tv_is_integral);
		LinearLayout llGetIntegral = (LinearLayout) findViewById(R.id.ll_get_integral);
		LinearLayout llConsumeIntegral = (LinearLayout) findViewById(R.id.ll_consume_integral);
		RelativeLayout rlMoreIntegralDetails = (RelativeLayout) findViewById(R.id.rl_more_integral_details);

		TextView xmCommonTitleTv = (TextView) findViewById(R.id.mirinix_common_title);
		// The activity is the listener for every clickable view, and onClick dispatches on the
		// view id. The sign-in button is not registered here; requestSuccess attaches or removes
		// its listener according to the summary status.
		findViewById(R.id.ll_integral_explain).setOnClickListener(this);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);

		xmCommonTitleTv.setText("我的积分");
		vGet = findViewById(R.id.v_get);
		vConsume = findViewById(R.id.v_consume);
		
		llGetIntegral.setOnClickListener(this);
		llConsumeIntegral.setOnClickListener(this);
		rlMoreIntegralDetails.setOnClickListener(this);

		// The adapter gets the starting type here and the current type again with each refill in
		// requestSuccess.
		integralDetailsAdapter = new IntegralDetailsAdapter(this, integralDetailsList, R.layout.integral_detial_item,integtalDetailstype);
		lvIntegralQd.setAdapter(integralDetailsAdapter);

		horizontalListAdapter = new HorizontalListAdapter(this, integrallsList, R.layout.sign_items);
		hlListIntegral.setAdapter(horizontalListAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_integral_explain:
			Intent intent = new Intent(IntegralSignActivity.this, WebViewActivity.class);
			intent.putExtra("url", HttpConfig.INTEGRALEXPLAN);
			intent.putExtra("title", "积分说明");
			startActivity(intent);
			break;
		// Reached only after a summary with status "1" has attached this listener.
		case R.id.tv_is_integral:
			sendIsIntegral();
			break;
		case R.id.rl_more_integral_details:// 更多积分明细
			startActivity(new Intent(IntegralSignActivity.this, IntegralDetailsActivity.class));
			break;
		case R.id.ll_get_integral:// 获取积分
			// The type is updated before the request, so both this response and any later check-in
			// reload use the new tab. The old rows stay on screen until the new response replaces
			// them.
			integtalDetailstype = 2;
			initData(integtalDetailstype+"");
			vGet.setVisibility(View.VISIBLE);
			vConsume.setVisibility(View.GONE);
			break;
		case R.id.ll_consume_integral:// 消耗积分
			integtalDetailstype = 1;
			initData(integtalDetailstype+"");
			vGet.setVisibility(View.GONE);
			vConsume.setVisibility(View.VISIBLE);
			break;
		case R.id.mirinix_common_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void sendIsIntegral(){
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		// add_type 1 with tag 3; on success the flag==3 branch shows the reward dialog and reloads
		// both lists.
		requestParams.addBodyParameter("add_type", "1");
		clientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_INTEGRAL_IS, requestParams,this,3);
	}
	
	@SuppressLint("NewApi") @Override
	public void requestSuccess(String data, long flag) {
		System.out.println("蹦下嘎啦嘎" + data);
		loadingDialog.dismiss();
		if(flag==1){//请求成功后，转换成需要解析的实体类
			IntegralListBean parseObject = JSON.parseObject(data,IntegralListBean.class);
			
			tvIntegralNumber.setText(parseObject.items.curr_integration);
			tvIsIntegralDay.setText("已连续签到"+parseObject.items.several_days+"天");
			tvNow.setText("今天签到可领取"+parseObject.items.today_integral+"积分");
			// Status "1" means the check-in is still open. The button gets this activity as its
			// listener, and dayIntegration takes day_integration from the entry at index 1, which
			// needs at least two entries. Any other status removes the listener and restyles the
			// button as already signed.
			if(parseObject.items.status.equals("1")){
				tvIsIntegral.setOnClickListener(this);
				dayIntegration = parseObject.items.list.get(1).day_integration;
			}else{
				tvIsIntegral.setOnClickListener(null);
				tvIsIntegral.setText("已签到");
				tvIsIntegral.setBackgroundResource(R.drawable.sign_tab_grta);
			}
			// Both the field list and the adapter are cleared before refilling, so the reload
			// after a check-in replaces the strip instead of appending to it.
			integrallsList.clear();
			horizontalListAdapter.clear();
			integrallsList.addAll(parseObject.items.list);
			horizontalListAdapter.newList(integrallsList);
		}
		else if(flag==2){//积分明细列表
			IntegralDetialsListBean parseObject = JSON.parseObject(data,IntegralDetialsListBean.class);
			integralDetailsList.clear();
			integralDetailsList.addAll(parseObject.items.list);
			// curr_date from the response is handed to the adapter together with the entries.
			String cerrDate = parseObject.items.curr_date;
			// An empty result hides the list and shows the empty-state image and text. The adapter
			// is not refreshed in this case, so its previous rows are only hidden.
			if (integralDetailsList.isEmpty()) {// list 为空的时候
				lvIntegralQd.setVisibility(View.GONE);
				ivIsNull.setVisibility(View.VISIBLE);
				tvIsNull.setVisibility(View.VISIBLE);
			} else {// list 不为空
				lvIntegralQd.setVisibility(View.VISIBLE);
				ivIsNull.setVisibility(View.GONE);
				tvIsNull.setVisibility(View.GONE);
				// The type is read when the response is handled, not when the request was sent.
				integralDetailsAdapter.newList(integralDetailsList, cerrDate,integtalDetailstype);
			}
		}
		else if(flag==3){//签到成功
			IntegralDialog integralDialog = new IntegralDialog(this);
			// The dialog shows the value captured from the latest summary with status "1", not
			// anything taken from this check-in response.
			integralDialog.setIntegralNumber(dayIntegration);
			integralDialog.show();
			// Details reload with the oper_type of the selected tab; integtalDetailstype and
			// the tab indicators are left as they are.
			initData(integtalDetailstype+"");
			// A fresh summary supplies the new button state, day count and balance.
			initIntegralData();//重新请求网络
		}
	}
	@Override
	public void requestFail(String errmsg, String code, long flag) {
		loadingDialog.dismiss();
	}
	@Override
	public void requestError(String msg) {
		loadingDialog.dismiss();
	}
	

}
