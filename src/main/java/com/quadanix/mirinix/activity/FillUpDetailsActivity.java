/*
 * Shows a fuel-up order and pays it from the user's balance. The order ID comes in the "content"
 * intent extra. On every resume, checkData reads the stored login flag: a logged-in user gets the
 * order request, anyone else gets a login prompt. The order reply (flag 1) fills the views, saves
 * orderId and amount, and loads the balance and total into the password dialog. A four-character
 * password from that dialog sends the payment (flag 2), which opens the success screen, broadcasts
 * "updata_person_data" and finishes. Both requests share the requestSuccess, requestFail and
 * requestError callbacks and are told apart by the numeric flag.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.FillUpBean;
import com.quadanix.mirinix.bean.FillUpData;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.PayPwdDialog;
import com.quadanix.mirinix.dialog.UpdataDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.RevealView;

import java.io.UnsupportedEncodingException;

public class FillUpDetailsActivity extends BaseActivity implements
		View.OnClickListener, YdRequestCallback, RevealView.Callback,
		PayPwdDialog.UpStatusCallBack, UpdataDialog.UpStatusCallBack {
	private HttpClientUtils clientUtils;
	private TextView mFillUpPrise;
	private TextView mFillUpAmount;
	private TextView mFillUpNumber;
	/**
	 * Null until the order reply arrives; it is sent as the payment's orderId.
	 */
	private String orderId;
	private String refuelId;
	private View mFillUpContent;
	private RelativeLayout mFillUpAnim;
	private RevealView mFillUpRavealView;

	private View mFillUpExceptionView;

	private ImageView mFillUpExceptionImageView;

	private Button mFillUpRestart;
	private LoadingDialog loadingDialog;
	private PayPwdDialog payPwdDialog;
	/**
	 * Kept after the first password entry, so the retry button resends the payment instead of
	 * reloading the order.
	 */
	private String payPassWord;
	/**
	 * The order's total price as text, sent in the payment's "discount" field.
	 */
	private String amount;
	//提示登录
	private UpdataDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_fillup_details);
		loadingDialog = new LoadingDialog(this);
		refuelId = getIntent().getStringExtra("content");
		// This activity is the prompt's callback: cancle() closes the activity and commit() opens
		// login.
		dialog=new UpdataDialog(this,false,"您未登录,请先登录!","",this);
		clientUtils = HttpClientUtils.getInstance();
		initView();

	}

	private void checkData() {
		try {
			// The stored value is cast to Boolean; any exception here, such as a value of another
			// type, shows the failure view instead.
			boolean  is_login=(Boolean) SPUtils.get(this, "is_login", false);
			if (is_login) {
				loadFillUpOrderData();
			}else {
				dialog.setCanceledOnTouchOutside(false);
				dialog.setImage(R.drawable.quadanix_person);
				dialog.setLeftButtonText("取消");
				dialog.setRightButtonText("立即登录");
				dialog.setBackDimmis(false);
				dialog.show();
			}
		} catch (Exception e) {
			setExceptionView();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so coming back from login or password setup re-checks login and
		// reloads the order.
		checkData();
	}

	private void setExceptionView() {
		mFillUpAnim.setVisibility(View.GONE);
		mFillUpExceptionView.setVisibility(View.VISIBLE);
		mFillUpExceptionImageView.setImageResource(R.drawable.quadanix_fillup_load_fail);
		mFillUpRestart.setText("加载失败,请重新扫描二维码");
		mFillUpRestart.setBackgroundColor(getResources().getColor(
				R.color.mirinix_main_bottom_bg));
		mFillUpRestart.setTextColor(getResources()
				.getColor(R.color.mirinix_gray));
		// Removing the listener makes the button inert after this failure path, so only
		// requestError leaves a working retry.
		mFillUpRestart.setOnClickListener(null);
	}

	/*
	 *  获取加油订单信息
	 */
	private void loadFillUpOrderData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",
				SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("orderActualRefuelId", refuelId);
		// Flag 1 sends the reply to the order case of the callbacks.
		clientUtils.sendHttpRequest(this, HttpConfig.QUADANIX_FILL_UPP, params,
				this, 1);

	}

	/*
	 *  调用余额支付
	 */
	private void sendBalancePay(String psw, String amount) {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",
				SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("orderId", orderId);
		try {
			// Sends the MD5 of the password; if encoding fails, the parameter is omitted and the
			// request is still sent.
			params.addBodyParameter("payPassWord", AppUtil.getMd5String(psw));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("paymentStatus", "4");
		params.addBodyParameter("discount", amount);
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Pay, params, this, 2);
	}

	private void initView() {
		payPwdDialog = new PayPwdDialog(this, this);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		((TextView) findViewById(R.id.mirinix_common_title)).setText("确认订单信息");
		mFillUpPrise = (TextView) findViewById(R.id.quadanix_vip_fillup_prise);
		mFillUpAmount = (TextView) findViewById(R.id.quadanix_vip_fillup_amount);
		mFillUpNumber = (TextView) findViewById(R.id.quadanix_vip_fillup_number);
		mFillUpContent = findViewById(R.id.quadanix_fillup_content);
		mFillUpAnim = (RelativeLayout) findViewById(R.id.quadanix_fillup_anim);
		mFillUpRavealView = (RevealView) findViewById(R.id.quadanix_fillup_ravealview);
		// The loading animation runs until startReveal, which every response path calls except a
		// failed payment.
		mFillUpRavealView.startLoading();
		mFillUpRavealView.setCallback(this);
		findViewById(R.id.quadanix_vip_fillup_commit).setOnClickListener(this);

		mFillUpExceptionView = findViewById(R.id.quadanix_fillup_exption_view);
		mFillUpExceptionImageView = (ImageView) findViewById(R.id.quadanix_fillup_exption_image);
		mFillUpRestart = (Button) findViewById(R.id.quadanix_fillup_restart_request);
		mFillUpRestart.setOnClickListener(this);

	}

	private void setData(FillUpData fillUpData) {
		mFillUpAmount.setText(fillUpData.getTotalprice());
		mFillUpPrise.setText(fillUpData.getOilprice());
		mFillUpNumber.setText(fillUpData.getOilunit());

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		// 加载失败，重试加载
		case R.id.quadanix_fillup_restart_request:
			mFillUpExceptionView.setVisibility(View.GONE);
			// Retries whichever step failed: with no password yet it reloads the order, otherwise
			// it resends the payment with the saved password and amount.
			if (TextUtils.isEmpty(payPassWord)) 
				loadFillUpOrderData();
			 else
				sendBalancePay(payPassWord, amount);
				
			break;
		case R.id.quadanix_vip_fillup_commit:							// 支付按钮
			/** 判断是否设置有支付密码，有则显示输入框，无则提示设置支付密码 */
			if (SPUtils.get(this, "isSetPwd", "0").equals("0")) { // 无支付密码
				Intent intent = new Intent(this, PayPwdActivity.class);
				startActivity(intent);
			} else {
				payPwdDialog.show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void requestSuccess(String data, long flag) {

		switch ((int) flag) {
		case 1:
			FillUpBean fillUpBean = JSON.parseObject(data, FillUpBean.class);
			// Reads items without a null check; the same object fills the views, orderId and
			// amount.
			orderId = fillUpBean.items.getOrderId();

			setData(fillUpBean.items);
			amount = fillUpBean.items.getTotalprice();
			// Balance gets a "￥" prefix and the total a "元" suffix, e.g. total "200" shows as
			// "200元".
			payPwdDialog.setViewData("￥"
					+ SPUtils.get(this, "balance", "").toString(),
					fillUpBean.items.getTotalprice() + "元");

			mFillUpRavealView.startReveal();
			break;
		case 2:
			startActivity(new Intent(FillUpDetailsActivity.this,
					PaySuccessActivity.class));
			sendBroadcast(new Intent("updata_person_data"));
			finish();
			break;
		default:
			break;
		}
		// Dismissed for every flag, including flag 1, whose request never showed it.
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {

		switch ((int) flag) {
		case 1:
			setExceptionView();
			mFillUpRavealView.startReveal();
			break;
		case 2:
			// Only this exact message is treated as paid: it opens the success screen but does not
			// finish this activity. Other payment failures just dismiss the loading dialog.
			if (errmsg.equals("该订单已支付")) {
				startActivity(new Intent(FillUpDetailsActivity.this,
						PaySuccessActivity.class));
				sendBroadcast(new Intent("updata_person_data"));
			}
			break;
		default:
			break;
		}
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		// Unlike setExceptionView, this keeps the retry listener and leaves the animation layout
		// visible behind the failure view.
		mFillUpExceptionView.setVisibility(View.VISIBLE);
		mFillUpRavealView.startReveal();
		loadingDialog.dismiss();
	}

	@Override
	public void onRevealEnd() {
		Animation animation2 = AnimationUtils.loadAnimation(this,
				R.anim.quadanix_alpha_in2);
		// Content fades in with quadanix_alpha_in2 once the reveal ends, while the loading overlay
		// gets its own fade and is set GONE.
		mFillUpContent.setAnimation(animation2);

		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.quadanix_alpha_in);
		mFillUpAnim.setAnimation(animation);
		animation.startNow();
		mFillUpAnim.setVisibility(View.GONE);

	}

	// 密码输入完毕，进行支付请求
	@Override
	public void commit(String pwd) {
		// Any other length is ignored and the dialog stays open with the entry intact.
		if (pwd.length() == 4) {
			payPassWord = pwd;
			sendBalancePay(payPassWord, amount);
			payPwdDialog.clearPwd();
			payPwdDialog.dismiss();
		}
	}

	@Override
	public void cancle() {
		// Declining the login prompt closes the screen rather than leaving it without order data.
		finish();
	}

	@Override
	public void commit() {
		// After login, onResume runs checkData again and loads the order.
		startActivity(new Intent(this, LoginActivity.class));

	}

}
