/*
 * Loads and shows the list of free certificate services. getList posts the stored token and empty
 * paging fields through HttpClientUtils under flag 1, and the activity itself receives the result
 * as YdRequestCallback. requestSuccess parses the JSON into a CredentialsBean and hands the new
 * list to the adapter. Failures and errors stop the loading indicators, and pull-to-refresh runs
 * getList again.
 */
package com.quadanix.savelo.activity.credentials;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.adapter.CredentialsAdapter;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.CredentialsBean;
import com.quadanix.mirinix.bean.CredentialsModel;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 免费办证列表
 *
 */
public class CredentialsListActivity extends BaseActivity implements View.OnClickListener, YdRequestCallback {
	
	/** 基本控件 */
	private LinearLayout backLayout; // 返回
	private TextView titleTv; // 标题
	
	/** 列表 */
	private ListView creLv;
	private CredentialsAdapter creAdapter;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Starts empty so the adapter has a list to show before the first response; requestSuccess
	 * replaces this reference rather than adding to it.
	 */
	private List<CredentialsModel> list = new ArrayList<>();
	private LoadingDialog loadDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credentials_list);
		initView();
	}

	
	/**
	 * 
	 * 初始化
	 */
	private void initView() {
		
		loadDialog = new LoadingDialog(this);
				
		backLayout = (LinearLayout) findViewById(R.id.mirinix_common_back);
		titleTv = (TextView) findViewById(R.id.mirinix_common_title);
		
		// 列表
		creLv = (ListView) findViewById(R.id.activity_credentials_lv);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_credentials_refresh);
		
		
		
		
		titleTv.setText("免费办证");
		
		backLayout.setOnClickListener(this);
		
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getList();
			}
		});
		
		
		// The adapter starts with the empty list; requestSuccess later swaps in the parsed one and
		// notifies it.
		getList();		
		creAdapter = new CredentialsAdapter(this, list);
		creAdapter.newsList(list);
		creLv.setAdapter(creAdapter);
		creAdapter.notifyDataSetChanged();
		
	
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		loadDialog.dismiss();
	}
	

	/**
	 * 
	 * 列表数据
	 */
	private void getList() {
		// When the swipe spinner is already showing, the modal loading dialog is skipped so that
		// only one indicator is visible.
		if(refreshLayout.isRefreshing()){
			loadDialog.dismiss();
		} else {
			loadDialog.show();
		}
		
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("pageNum", "");
		params.addBodyParameter("pageSize", "");
		
		// Flag 1 tags this request, and requestSuccess ignores any other flag.
		clientUtils.sendHttpRequest(CredentialsListActivity.this, HttpConfig.Mirinix_CRE_LIST, params, this, 1);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// 返回
		case R.id.mirinix_common_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void requestSuccess(String data, long flag) {
		Log.e("----->cre", "data:" + data);
		
		if(flag == 1){
			loadDialog.dismiss();
			refreshLayout.setRefreshing(false);
			
			CredentialsBean credentialBean = JSON.parseObject(data, CredentialsBean.class);
			
			// The field is replaced and the new list passed to the adapter before it is notified,
			// so the adapter never keeps the old list.
			list = credentialBean.getItems().getList();		
			creAdapter.newsList(list);
			creAdapter.notifyDataSetChanged();
		}
		


	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Shows the server's error text. requestError, by contrast, only clears the indicators and
		// shows no message.
		loadDialog.dismiss();
		refreshLayout.setRefreshing(false);
		tipDialog.setTipText(errmsg);
		tipDialog.show();

	}

	@Override
	public void requestError(String msg) {
		loadDialog.dismiss();
		refreshLayout.setRefreshing(false);
	}
}
