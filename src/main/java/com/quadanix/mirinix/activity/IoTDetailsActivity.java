/*
 * Loads one device's record from the server, fills a read-only detail screen with it, and lets the
 * user open the edit screen with part of that record. onCreate reads "deviceId", binds the views
 * and sends a request tagged with flag 1. requestSuccess parses the reply into mIoTDeviceDatails
 * and writes each field into its TextView. The header text button, labelled "编辑", reads that
 * stored record, so it does nothing until the first reply has arrived.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.IoTDeviceDatails;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

public class IoTDetailsActivity extends BaseActivity implements YdRequestCallback {
	private TextView title, tv_licensePlate, tv_operatorName,
			tv_operatorPhone, tv_deviceName, tv_category, tv_brand, tv_model,
			tv_vinNo, tv_fuelTank, tv_snId, tv_workTime, tv_oilper,
			tv_daywork, tv_workstatue, edit;

	private String id;

	private ImageView iv_back;

	/**
	 * Set only by a successful flag-1 reply and null until then, which onClick checks.
	 */
	private IoTDeviceDatails mIoTDeviceDatails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iot_details);
		id = getIntent().getStringExtra("deviceId");
		initView();
		requestDetails(id);
	}
	
	/**
	 * Posts the saved login token (an empty string if none is stored) and the device id to the
	 * device details endpoint. Flag 1 routes the answer to the matching case in requestSuccess.
	 */
	private void requestDetails(String id) {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());
		params.addBodyParameter("id", id);
		clientUtils.sendHttpRequest(this, HttpConfig.DEVICEDETAILS, params,
				this, 1);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// Both the image back button and the shared header back button route to this class's
		// onClick, which passes every click to BaseActivity first.
		iv_back.setOnClickListener(this);

		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.mirinix_common_title);
		edit = (TextView) findViewById(R.id.mirinix_common_text);
		// The shared header text view is made visible and reused as the edit button; its id is the
		// case handled in onClick.
		edit.setVisibility(View.VISIBLE);
		edit.setText("编辑");
		edit.setOnClickListener(this);
		tv_licensePlate = (TextView) findViewById(R.id.tv_licensePlate);
		tv_operatorName = (TextView) findViewById(R.id.tv_operatorName);
		tv_operatorPhone = (TextView) findViewById(R.id.tv_operatorPhone);
		tv_deviceName = (TextView) findViewById(R.id.tv_deviceName);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_brand = (TextView) findViewById(R.id.tv_brand);
		tv_model = (TextView) findViewById(R.id.tv_model);
		tv_vinNo = (TextView) findViewById(R.id.tv_vinNo);
		tv_fuelTank = (TextView) findViewById(R.id.tv_fuelTank);
		tv_snId = (TextView) findViewById(R.id.tv_snId);
		tv_workTime = (TextView) findViewById(R.id.tv_workTime);
		tv_oilper = (TextView) findViewById(R.id.tv_oilper);
		tv_daywork = (TextView) findViewById(R.id.tv_daywork);
		tv_workstatue = (TextView) findViewById(R.id.tv_workstatue);
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// The flag is the tag passed to sendHttpRequest. This class only ever sends 1, so no other
		// case is handled.
		switch ((int) flag) {
		case 1:
			mIoTDeviceDatails = JSON.parseObject(data, IoTDeviceDatails.class);
			// The device name appears both as the screen title and in its own field.
			title.setText(mIoTDeviceDatails.items.deviceName);
			tv_licensePlate.setText(mIoTDeviceDatails.items.licensePlate);
			tv_operatorName.setText(mIoTDeviceDatails.items.operatorName);
			tv_operatorPhone.setText(mIoTDeviceDatails.items.operatorPhone);
			tv_deviceName.setText(mIoTDeviceDatails.items.deviceName);
			tv_category.setText(mIoTDeviceDatails.items.category);
			tv_brand.setText(mIoTDeviceDatails.items.brand);
			tv_model.setText(mIoTDeviceDatails.items.model);
			tv_vinNo.setText(mIoTDeviceDatails.items.vinNo);
			tv_fuelTank.setText(mIoTDeviceDatails.items.fuelTank);
			tv_snId.setText(mIoTDeviceDatails.items.snId);
			tv_workTime.setText(mIoTDeviceDatails.items.workTime);
			// Oil level and daily hours get their units appended. For example, oilLevel "75" shows
			// as "75%" and dailyWorkTime "6.5" shows as "今日工时：6.5h".
			tv_oilper.setText(mIoTDeviceDatails.items.oilLevel+"%");
			tv_daywork.setText("今日工时："+mIoTDeviceDatails.items.dailyWorkTime+"h");
			// Only the exact string "1" counts as working; any other status shows the not-working
			// label.
			if (mIoTDeviceDatails.items.workStatus.equals("1")) {
				tv_workstatue.setText("工作中");
			} else {
				tv_workstatue.setText("未工作");
			}
			break;
		}
	}

	@Override
	public void requestFail(String errmsg, String errorCode, long flag) {

	}

	@Override
	public void requestError(String msg) {

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mirinix_common_text:
			// Taps before the details have loaded are ignored, since every extra below comes from
			// that record.
			if (mIoTDeviceDatails == null) {
				break;
			}
			Intent mIntent = new Intent(this, IoTEditDeviceActivity.class);
			// The id goes under the lower-case key "deviceid", which is the key
			// IoTEditDeviceActivity reads. The other five keys also match the names it reads.
			mIntent.putExtra("deviceid", mIoTDeviceDatails.items.id);
			mIntent.putExtra("brand", mIoTDeviceDatails.items.brand);
			mIntent.putExtra("deviceName", mIoTDeviceDatails.items.deviceName);
			mIntent.putExtra("operatorName", mIoTDeviceDatails.items.operatorName);
			mIntent.putExtra("operatorPhone", mIoTDeviceDatails.items.operatorPhone);
			mIntent.putExtra("licensePlate", mIoTDeviceDatails.items.licensePlate);
			startActivity(mIntent);
			break;
		}

	}
}
