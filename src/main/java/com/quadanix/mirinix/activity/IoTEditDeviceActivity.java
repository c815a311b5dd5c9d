/*
 * Edits a device's name, operator name, operator phone and licence plate, starting from values
 * passed in by the details screen, and saves them to the server. onCreate reads six intent extras,
 * shows the brand as the title and pre-fills the four inputs. Tapping the header "保存" button
 * checks the inputs in order and posts them with the device id. A reply whose errorCode is "1"
 * closes the screen.
 */
package com.quadanix.mirinix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.ta.utdid2.android.utils.StringUtils;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.BaseBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

public class IoTEditDeviceActivity extends BaseActivity implements
		YdRequestCallback {

	private ImageView iv_back;

	private TextView title, save;
	private EditText et_devicename, et_operatorName, et_operatorPhone,
			et_licensePlate;
	/**
	 * Copies of the intent extras. deviceid is sent back unchanged as the record id, and brand is
	 * only shown as the title.
	 */
	private String deviceid, brand, deviceName, operatorName, operatorPhone,
			licensePlate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iot_device_edit);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// The back image finishes the screen directly instead of going through onClick.
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.mirinix_common_title);
		save = (TextView) findViewById(R.id.mirinix_common_text);
		save.setVisibility(View.VISIBLE);
		save.setText("保存");
		save.setOnClickListener(this);

		et_licensePlate = (EditText) findViewById(R.id.et_licensePlate);
		et_operatorPhone = (EditText) findViewById(R.id.et_operatorPhone);
		et_operatorName = (EditText) findViewById(R.id.et_operatorName);
		et_devicename = (EditText) findViewById(R.id.et_devicename);
		// These keys must match the ones IoTDetailsActivity puts, including the lower-case
		// "deviceid". A missing key leaves the field null and its input empty.
		deviceid = getIntent().getStringExtra("deviceid");
		brand = getIntent().getStringExtra("brand");
		deviceName = getIntent().getStringExtra("deviceName");
		operatorName = getIntent().getStringExtra("operatorName");
		operatorPhone = getIntent().getStringExtra("operatorPhone");
		licensePlate = getIntent().getStringExtra("licensePlate");
		title.setText(brand);
		et_devicename.setText(deviceName);
		et_operatorName.setText(operatorName);
		et_operatorPhone.setText(operatorPhone);
		et_licensePlate.setText(licensePlate);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mirinix_common_text:
			String devicename = et_devicename.getText().toString();
			String operName = et_operatorName.getText().toString();
			String operPhone = et_operatorPhone.getText().toString();
			String license = et_licensePlate.getText().toString();
			// Checks run in field order and stop at the first empty field, so only one tip shows
			// per tap. For example, with both name fields empty, only the device-name tip appears.
			if (StringUtils.isEmpty(devicename)) {
				tipDialog.setTipText("请输入设备名称");
				tipDialog.show();
			} else if (StringUtils.isEmpty(operName)) {
				tipDialog.setTipText("请输入操作员名字");
				tipDialog.show();
			} else if (StringUtils.isEmpty(operPhone)) {
				tipDialog.setTipText("请输入操作员号码");
				tipDialog.show();
			} else if (StringUtils.isEmpty(license)) {
				tipDialog.setTipText("请输入车牌号");
				tipDialog.show();
			} else {
				HttpClientUtils clientUtils = HttpClientUtils.getInstance();
				RequestParams params = new RequestParams();
				// Sends the stored token (an empty string if none) together with the device id and
				// the four edited values, tagged with flag 1.
				params.addBodyParameter("token", SPUtils.get(this, "token", "")
						.toString());
				params.addBodyParameter("id", deviceid);
				params.addBodyParameter("deviceName", devicename);
				params.addBodyParameter("operatorName", operName);
				params.addBodyParameter("operatorPhone", operPhone);
				params.addBodyParameter("licensePlate", license);
				clientUtils.sendHttpRequest(this, HttpConfig.UPDATEUSERDEVICE,
						params, this, 1);
			}
			break;
		}
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// Any errorCode other than "1" keeps the screen open with the user's edits intact.
		BaseBean mBaseBean = JSON.parseObject(data, BaseBean.class);
		if (mBaseBean.errorCode.equals("1")) {
			finish();
		}
	}

	@Override
	public void requestFail(String errmsg, String errorCode, long flag) {

	}

	@Override
	public void requestError(String msg) {

	}

}
