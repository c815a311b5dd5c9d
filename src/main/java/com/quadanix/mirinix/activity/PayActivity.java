/*
 * Lets the user pick how to pay for an existing order, optionally apply a coupon, and submit the
 * payment, routing each reply to the matching follow-up. onCreate reads the order from the
 * launching intent, fires two requests (a usable-coupon count as flag 10 and the current payable
 * amount as flag 6), and defaults the choice to paymentStatus 4. Tapping a method row stores a
 * paymentStatus code and rechecks one box. dealPay either asks for the payment password (codes 4
 * and 5) or submits directly, and commitOrderRequest passes paymentStatus as the request flag so
 * requestSuccess can branch on it. Alipay results come back from a worker thread through mHandler.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.savelo.wxapi.WXPayEntryActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.CommitOrderBean;
import com.quadanix.mirinix.bean.OrderData;
import com.quadanix.mirinix.bean.PayBean;
import com.quadanix.mirinix.bean.PayCouponBean;
import com.quadanix.mirinix.bean.PayMoneyBean;
import com.quadanix.mirinix.bean.YPayBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.PayPwdDialog;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.PayResult;
import com.quadanix.mirinix.utils.PayUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.text.DecimalFormat;

public class PayActivity extends BaseActivity implements View.OnClickListener,
		YdRequestCallback, PayPwdDialog.UpStatusCallBack, TipDialog.TipCallBack,
		CompoundButton.OnCheckedChangeListener, TextWatcher {

	private CheckBox mPayWechat;
	private CheckBox mPayZfb;
	private CheckBox mPayYd;
	private TextView mPayBalance;
	private TextView mTotalMoney;
	private CheckBox cbPayBoss;
	private EditText etPayBossTel;
	private ImageView ivClear;
	private RelativeLayout linearBoss;
	private LinearLayout linearPayTel;

	/**
	 * Selected method code, also used as the request flag: 1 mPayWechat, 2 mPayYd, 3 mPayZfb, 4
	 * mPayYe, 5 cbPayBoss.
	 */
	private int paymentStatus = 1;
	private String orderId;
	/**
	 * Amount due as a decimal string; it starts as the intent's discount extra and is replaced by
	 * the server's orderMoney.
	 */
	private String disCount;
	/**
	 * True when the stored balance covers the amount due, recomputed whenever that amount changes;
	 * for example, a balance of 50.0 and an amount of 45.5 give true.
	 */
	private boolean isEnough = false;
	private mHandler mHandler;
	private boolean is_cre = false;
	private LinearLayout mPayYdLayout;
	private boolean is_close_df = false;
	private boolean is_ydfk = false;
	private OrderData orderData = null;
	private LoadingDialog loadingDialog;
	private PayPwdDialog payPwdDialog;
	private String payPassWord;
	private RelativeLayout rlCouponNext;
	private String cardCode;
	/**
	 * Points to the most recently created instance so other code can reach it.
	 */
	public static PayActivity payActivityInstance = null;
	private TextView tvCouponAll;
	private TextView tvCouponMoney;
	/**
	 * Coupon-adjusted amount from the coupon picker; 0 means no coupon is applied, and disCount is
	 * shown instead.
	 */
	private double parseDouble;
	private CheckBox mPayYe;
	private View mPayBalancePay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Writes a global value in HttpConfig before any request is sent from this screen.
		HttpConfig.ACTIVITY_COUPON_TYPE = "ischke";
		payActivityInstance = this;
		// getData must run first, because initCouponData and initView read orderId and disCount.
		getData();
		initCouponData();
		// Created before initView, whose getOrderCount call shows this dialog.
		loadingDialog = new LoadingDialog(this);
		mHandler = new mHandler();
		initView();
	}

	private void initCouponData() {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());
		params.addBodyParameter("orderId", orderId);
		clientUtils.sendHttpRequest(this,
				HttpConfig.QUADANIX_USER_CANUSED_COUPON_CNT, params, this, 10L);
	}

	/**
	 * Asks the server for the current payable amount; the reply arrives as flag 6 and updates
	 * disCount and isEnough.
	 */
	private void getOrderCount() {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());
		HttpClientUtils.getInstance().sendHttpRequest(this,
				HttpConfig.QUADANIX_GETPAYMONEY, params, this, 6L);
	}

	private void getData() {
		// Any failure while reading extras is only logged, leaving the affected fields at their
		// defaults.
		try {
			orderId = getIntent().getStringExtra("orderId");
			disCount = getIntent().getStringExtra("discount");
			is_cre = getIntent().getBooleanExtra("is_cre", false);
			is_ydfk = getIntent().getBooleanExtra("is_ydfk", false);
			is_close_df = getIntent().getBooleanExtra("is_close_df", false);
			orderData = (OrderData) getIntent().getSerializableExtra("itemData");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		((TextView) findViewById(R.id.mirinix_common_title)).setText("支付订单");
		findViewById(R.id.activity_pay_wx_layout).setOnClickListener(this);
		findViewById(R.id.activity_pay_zf_layout).setOnClickListener(this);
		findViewById(R.id.mirinix_pay_pay_btn).setOnClickListener(this);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		rlCouponNext = (RelativeLayout) findViewById(R.id.rl_coupon_next);
		rlCouponNext.setOnClickListener(this);
		tvCouponAll = (TextView) findViewById(R.id.tv_coupon_all);
		tvCouponMoney = (TextView) findViewById(R.id.tv_coupon_money);

		mPayYdLayout = (LinearLayout) findViewById(R.id.mirinix_pay_yd);
		mPayBalancePay = findViewById(R.id.mirinix_pay_ye);
		mPayBalancePay.setOnClickListener(this);
		mPayYdLayout.setOnClickListener(this);
		mPayBalance = ((TextView) findViewById(R.id.quadanix_pay_balance));
		mPayBalance.setText("￥"
				+ SPUtils.get(this, "balance", "0.0").toString() + ")");
		mTotalMoney = (TextView) findViewById(R.id.mirinix_pay_money_tv);
		mTotalMoney.setText("￥" + disCount);
		mPayZfb = (CheckBox) findViewById(R.id.mirinix_pay_ypay_cb);
		mPayWechat = (CheckBox) findViewById(R.id.mirinix_pay_wechat_cb);
		mPayYd = (CheckBox) findViewById(R.id.mirinix_pay_df_cb);
		mPayYe = (CheckBox) findViewById(R.id.mirinix_pay_df_ye);

		linearBoss = (RelativeLayout) findViewById(R.id.activity_pay_boss_layout);
		linearPayTel = (LinearLayout) findViewById(R.id.activity_pay_boss_tel_layout);
		cbPayBoss = (CheckBox) findViewById(R.id.mirinix_pay_boss_cb);
		etPayBossTel = (EditText) findViewById(R.id.mirinix_pay_boss_tel_et);
		ivClear = (ImageView) findViewById(R.id.mirinix_pay_boss_iv_close);

		linearBoss.setOnClickListener(this);
		cbPayBoss.setOnCheckedChangeListener(this);
		ivClear.setOnClickListener(this);
		etPayBossTel.addTextChangedListener(this);

		ivClear.setVisibility(View.INVISIBLE);

		// Throws if the discount extra is missing or not numeric, so the launching intent must
		// supply a parseable string.
		float discount = Float.parseFloat(disCount);
		float balance = Float.parseFloat(SPUtils.get(this, "balance", "0.0")
				.toString());

		if (balance >= discount) {
			isEnough = true;
		}

		if (is_ydfk) {
			mPayYdLayout.setVisibility(View.GONE);
		}
		if (is_close_df) {
			mPayYdLayout.setVisibility(View.GONE);
		}

		// Balance payment (code 4) is the default selection, the same state a tap on its row
		// produces.
		paymentStatus = 4;
		setNullStatus();

		rlCouponNext.setVisibility(View.VISIBLE);
		mPayYe.setChecked(true);
		getOrderCount();
	}

	@Override
	public void onClick(View v) {
		// Every method row first clears all boxes through setNullStatus and then checks its own,
		// leaving only the tapped method's box checked.
		switch (v.getId()) {
		case R.id.rl_coupon_next:
			Intent intent = new Intent(PayActivity.this, MyCouponActivity.class);
			intent.putExtra("orderId", orderId);
			// Request code 110 is matched in onActivityResult.
			startActivityForResult(intent, 110);
			break;
		case R.id.mirinix_pay_ye:
			paymentStatus = 4;
			setNullStatus();

			rlCouponNext.setVisibility(View.VISIBLE);
			mPayYe.setChecked(true);
			break;
		case R.id.activity_pay_wx_layout:
			rlCouponNext.setVisibility(View.VISIBLE);
			paymentStatus = 1;
			setNullStatus();
			mPayWechat.setChecked(true);
			break;
		case R.id.activity_pay_zf_layout:
			rlCouponNext.setVisibility(View.VISIBLE);
			paymentStatus = 3;
			setNullStatus();
			mPayZfb.setChecked(true);
			break;
		case R.id.mirinix_pay_yd:
			paymentStatus = 2;
			setNullStatus();
			mPayYd.setChecked(true);
			break;

		case R.id.activity_pay_boss_layout:
			paymentStatus = 5;
			setNullStatus();
			// The coupon row is hidden for the cbPayBoss option, but a coupon code chosen earlier
			// is still sent.
			rlCouponNext.setVisibility(View.GONE);
			cbPayBoss.setChecked(true);
			break;
		case R.id.mirinix_pay_boss_iv_close:
			etPayBossTel.setText("");
			break;
		case R.id.mirinix_pay_pay_btn:
			dealPay();
			break;
		case R.id.mirinix_common_back:
			// Drops any pending Alipay result so the handler does not show a tip after finish.
			mHandler.removeCallbacksAndMessages(null);
			finish();
			break;
		}
	}

	private void dealPay() {
		try {
			// Codes 4 and 5 go through the payment password; every other method submits at once.
			if (paymentStatus == 4 || paymentStatus == 5) {
				// When the stored isSetPwd flag is "0", the user is sent to set a password instead
				// of paying.
				if (SPUtils.get(PayActivity.this, "isSetPwd", "0").equals("0")) {
					Intent intent = new Intent(PayActivity.this,
							PayPwdActivity.class);
					startActivity(intent);
				} else {
					// The dialog shows the balance and the amount due: disCount when no coupon
					// applies, otherwise parseDouble. For example, a coupon bringing 100 down to
					// 80 shows ￥80.0.
					if (isEnough) {
						payPwdDialog = new PayPwdDialog(PayActivity.this, this);
						if (parseDouble == 0) {
							payPwdDialog
									.setViewData(
											SPUtils.get(this, "balance", "0.0")
													.toString() + "元",
											"￥" + disCount);
						} else {
							payPwdDialog
									.setViewData(
											SPUtils.get(this, "balance", "0.0")
													.toString() + "元",
											"￥" + parseDouble);
						}
						payPwdDialog.show();
					} else {
						tipDialog
								.setTipText(getString(R.string.quadanix_pay_not_enough));
						// Clearing the callback keeps dismissal of this tip from running know(),
						// which would finish the screen and open the success screen.
						tipDialog.setTipCallBack(null);
						tipDialog.show();
					}
				}
			} else {
				commitOrderRequest();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setNullStatus() {
		mPayWechat.setChecked(false);
		mPayZfb.setChecked(false);
		mPayYd.setChecked(false);
		mPayYe.setChecked(false);
		cbPayBoss.setChecked(false);
	}

	private void commitOrderRequest() throws Exception {

		loadingDialog.show();

		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());
		params.addBodyParameter("orderId", orderId);

		if (paymentStatus == 4 || paymentStatus == 5) {
			// The password comes from commit() and is sent only for codes 4 and 5; other methods
			// send an empty password.
			params.addBodyParameter("password", AppUtil.getMd5String(payPassWord));
		} else {
			params.addBodyParameter("password", "");
		}

		params.addBodyParameter("paymentStatus", paymentStatus + "");
		// An unset coupon is sent as an empty string.
		params.addBodyParameter("couponCode", cardCode == null ? "" : cardCode);
		// The drawee phone is always sent, trimmed, even when cbPayBoss is not the chosen method.
		params.addBodyParameter("draweeTel", etPayBossTel.getText().toString()
				.trim());

		System.out.println(params);
		// Using paymentStatus as the flag routes the reply to the matching case in requestSuccess.
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_New_Pay, params,
				this, paymentStatus);
	}

	/**
	 * PayTask.pay blocks, so it runs on a new thread and hands the result string to mHandler,
	 * which was created on the main thread and shows dialogs there.
	 */
	private void sendYPay(final String orderInfo) {

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口
				String result = alipay.pay(orderInfo, true);
				System.out.println(result);
				Message msg = new Message();
				msg.what = 20;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private String getSignType() {
		// Appended to the signed Alipay order string in case 3 of requestSuccess.
		return "sign_type=\"RSA\"";
	}

	/**
	 * Handles only messages from sendYPay; msg.what is not checked, and msg.obj must be the result
	 * string.
	 */
	class mHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// Status 9000 shows the success tip, 8000 and 6001 show nothing, and any other status
			// shows the failure text followed by the status. Both shown tips use this activity as
			// callback, so acknowledging either one runs know().
			if (TextUtils.equals(resultStatus, "9000")) {
				tipDialog.setTipText(getString(R.string.quadanix_pay_success));
				tipDialog.setTipCallBack(PayActivity.this);
				tipDialog.show();
			} else {
				// 8000、6001 不提示
				if (TextUtils.equals(resultStatus, "8000")
						|| TextUtils.equals(resultStatus, "6001")) {

				} else {
					tipDialog.setTipText(getString(R.string.quadanix_pay_fail)
							+ resultStatus);
					tipDialog.setTipCallBack(PayActivity.this);
					tipDialog.show();
				}
			}
		}
	}

	@Override
	public void requestSuccess(String data, long flag) {
		// The flag is either the paymentStatus echoed by commitOrderRequest, or 6 or 10 from the
		// startup queries.
		switch ((int) flag) {
		case 1:
			// With is_cre set, a successful code-1 order just closes the screen instead of
			// starting the WeChat payment.
			if (is_cre) {
				finish();
			} else {
				PayUtils.sendPay(JSON.parseObject(data, PayBean.class),
						PayActivity.this);
				WXPayEntryActivity.CHANGETYPE = 1;
			}
			break;
		case 3:
			YPayBean yPayBean = JSON.parseObject(data, YPayBean.class);
			String orderInfo = PayUtils.getOrderInfo(yPayBean);
			// Builds the Alipay string as orderInfo&sign="<sign>"&sign_type="RSA".
			final String payInfo = orderInfo + "&sign=" + "\""
					+ yPayBean.items.sign + "\"" + "&" + getSignType();
			System.out.println(payInfo);
			sendYPay(payInfo);
			break;
		case 2:
			startActivity(new Intent(PayActivity.this, PaySuccessActivity.class));
			break;
		case 4:
			CommitOrderBean orderBean = JSON.parseObject(data,
					CommitOrderBean.class);
			// Only a non-null items block opens PaySuccessActivity, broadcasts updata_person_data
			// and closes the screen; the password dialog is cleared and dismissed either way.
			if (orderBean != null) {
				if (orderBean.items != null) {
					Intent intent = new Intent(this, PaySuccessActivity.class);
					intent.putExtra("orderid",
							orderBean.items.orderId == null ? ""
									: orderBean.items.orderId);
					intent.putExtra("itemData", orderData);
					startActivity(intent);
					sendBroadcast(new Intent("updata_person_data"));
					finish();
				}
			}
			if (null != payPwdDialog) {
				payPwdDialog.clearPwd();
				payPwdDialog.dismiss();
			}
			break;
		// Returns result code 6 with the order id and method to the caller instead of opening a
		// success screen.
		case 5:
			CommitOrderBean bean = JSON.parseObject(data, CommitOrderBean.class);
			Intent result = new Intent();
			result.putExtra("orderId", orderId);
			result.putExtra("paymentStatus", paymentStatus + "");
			setResult(6, result);
			finish();
			break;
		case 6:
			PayMoneyBean payMoneyBean = JSON.parseObject(data,
					PayMoneyBean.class);
			// An empty orderMoney keeps the intent's amount; otherwise it replaces disCount, and
			// isEnough is recomputed against the stored balance.
			if (!payMoneyBean.items.orderMoney.equals("")) {
				disCount = payMoneyBean.items.orderMoney;
				mTotalMoney.setText("￥" + payMoneyBean.items.orderMoney);
				isEnough = Float.parseFloat(SPUtils.get(this, "balance", "0.0")
						.toString()) >= Float.parseFloat(disCount);
			}
			break;
		case 10:
			PayCouponBean parseObject = JSON.parseObject(data,
					PayCouponBean.class);
			// Shows the number of usable coupons on a red background.
			tvCouponAll.setText(parseObject.items.couponCnt + "张可用");
			int color = getResources().getColor(R.color.text_red);
			tvCouponAll.setBackgroundColor(color);
			break;
		}
		// Runs for every flag, including ones not listed above.
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		tipDialog.setTipText(errmsg);
		tipDialog.setTipCallBack(null);
		tipDialog.show();
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		// Errors clear any typed password but leave the dialog open and show no message.
		if (null != payPwdDialog) {
			payPwdDialog.clearPwd();
		}
		loadingDialog.dismiss();
	}

	/**
	 * Called by PayPwdDialog with the entered password, which is stored before commitOrderRequest
	 * reads it.
	 */
	@Override
	public void commit(String pwd) {
		payPassWord = pwd;
		payPwdDialog.clearPwd();
		payPwdDialog.dismiss();
		try {
			commitOrderRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cancle() {
	}

	@Override
	public void know() {
		finish();
		startActivity(new Intent(PayActivity.this, PaySuccessActivity.class));
		Intent intent = new Intent("updata_person_data");
		sendBroadcast(intent);
	}

	@Override
	public void mTipcancle() {
	}

	/**
	 * Only cbPayBoss registers this listener, so it shows or hides the phone input row.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			linearPayTel.setVisibility(View.VISIBLE);
		} else {
			linearPayTel.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the clear icon only while the phone field has text.
		if (s.length() > 0) {
			ivClear.setVisibility(View.VISIBLE);
		} else {
			ivClear.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Request 110 is the coupon picker. A missing result intent makes the lookup throw,
			// and the catch leaves coupon state as it was.
			if (requestCode == 110) {
				// An empty cardCode means no coupon: the label resets, parseDouble goes back to 0,
				// and the original disCount is shown.
				if (data.getExtras().get("cardCode").equals("")) {
					tvCouponMoney.setText("未使用");
					parseDouble = 0;
					mTotalMoney.setText("￥" + disCount);
					isEnough = Float.parseFloat(SPUtils.get(this, "balance",
							"0.0").toString()) >= Float.parseFloat(disCount);
				} else {
					String orderAmount = (String) data.getExtras().get(
							"orderAmount");
					// The saving is measured from the launching intent's discount extra, not from
					// disCount, which flag 6 may have replaced. For example, a discount of 100 and
					// an orderAmount of 80 show ￥-20.00 and a total of ￥80.00.
					double parseInt = Double.parseDouble(getIntent()
							.getStringExtra("discount"));
					parseDouble = Double.parseDouble(orderAmount);

					double money = parseInt - parseDouble;
					DecimalFormat df = new DecimalFormat("#.00");
					tvCouponMoney.setText("￥-" + df.format(money));
					mTotalMoney.setText("￥" + df.format(parseDouble));

					// isEnough is compared against the formatted coupon amount.
					float discount = Float.parseFloat(df.format(parseDouble));
					float balance = Float.parseFloat(SPUtils.get(this,
							"balance", "0.0").toString());

					isEnough = balance >= discount;
				}
				// Stored in both branches, so an empty code is later sent as no coupon.
				cardCode = (String) data.getExtras().get("cardCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
