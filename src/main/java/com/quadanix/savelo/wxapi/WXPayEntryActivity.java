/*
 * Receives WeChat payment results: the launching intent or any new one is handed to the WeChat
 * API, which calls back onResp. Code 0 is success, and the static CHANGETYPE picks between two
 * routes. One opens the pay-success screen and closes the pay screen; the other flags the recharge
 * as paid and broadcasts a data refresh. Code -2 is a cancel and just closes, and any other code
 * shows a failure dialog whose acknowledgement closes the activity.
 */
package com.quadanix.savelo.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.PayActivity;
import com.quadanix.mirinix.activity.PaySuccessActivity;
import com.quadanix.mirinix.activity.RechargeActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.dialog.TipDialog;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler, TipDialog.TipCallBack {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;// 微信api

	/**
	 * Public and static, read when the result arrives; 1 selects the pay-success route, and any
	 * other value selects the recharge route.
	 */
	public static int CHANGETYPE = -1;// 1:跳转支付成功页，其他:通知充值结果

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current when the activity receives a later result.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onPayFinish, errCode = " + req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		switch (resp.errCode) {
		case 0:
			if (CHANGETYPE == 1) {
				Intent i = new Intent(WXPayEntryActivity.this,
						PaySuccessActivity.class);
				startActivity(i);
				// 关闭支付页
				PayActivity.payActivityInstance.finish();
				PayActivity.payActivityInstance = null;
			} else {
				RechargeActivity.isPaySuccess = true;
				Intent i = new Intent("updata_person_data");
				sendBroadcast(i);
			}
			finish();
			break;
		case -2:
			// 支付取消
			finish();
			break;
		case -1:
		default:
			tipDialog.setTipText("支付失败！请您稍后再试！错误代码："+resp.errCode);
			tipDialog.setTipImag(R.drawable.dialog_tip_cry_imag);
			tipDialog.setTipCallBack(this);
			tipDialog.show();
			break;
		}
		resp.getType();
	}

	@Override
	public void mTipcancle() {
		
	}

	@Override
	public void know() {
		finish();
	}
}
