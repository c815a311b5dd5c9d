/*
 * Runs the personal-center screen. It picks a logged-in or logged-out layout from the is_login
 * flag, fetches the account summary from the server, and fills in balance, name, partner status
 * and avatar. onCreate binds the views and shows cached values; each onResume re-checks login and,
 * when logged in, posts a request whose answer comes back through the YdRequestCallback methods.
 * upDateView caches many account fields through SPUtils for other screens and for the
 * partner-promotion click path. Most rows open another activity, or show the tip dialog when
 * logged out; its know callback opens login.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.activity.integral.CouponActivity;
import com.quadanix.activity.integral.IntegralSignActivity;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.invoice.InvoiceManagerActivity;
import com.quadanix.mirinix.activity.profit.ApplyMaterialActivity;
import com.quadanix.mirinix.activity.profit.MyProfitActivity;
import com.quadanix.mirinix.activity.profit.SubmitMaterialActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.PersonBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.photo.Bimp;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人中心
 * 
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, YdRequestCallback,TipDialog.TipCallBack {

	private TextView mPersonNotPayOrder, mPersonBalance, mPersonCoupoNumber,
			mPersonLoginedTv, mPersonName,mirinixPersonApplyPush,mPersonApplyMoney;

	private Button mPersonRechargeBt, mPersonLoginBt;

	private SwipeRefreshLayout mPersonRefresh;

	private CircleImageView mPersonHeader;
	/**
	 * Same file as imagePath; getheadImgFile shows it when it exists, and onLoadFailed deletes it.
	 */
	private File header;

	/**
	 * balance holds the last server balance and is passed to RechargeActivity as the "balance"
	 * extra; it stays null until the first successful response.
	 */
	private String imagePath, balance;

	private LoadingDialog loadingDialog;
	
	/**
	 * Set by requestError and cleared by requestSuccess; while true, onClick ignores every view id
	 * after the base class handler has run.
	 */
	private boolean isNetworkError = false;

	/**
	 * Static, so it is shared by all instances; the avatar is downloaded only while it is true,
	 * and it becomes false after the first successful save of the image file.
	 */
	public static boolean ISFIRSTLOADING = true;

	public static boolean ISUPDATA = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initViewData and before any resume, because those methods use
		// the view fields it assigns.
		setContentView(R.layout.mirinix_person_center);
		initView();
		loadingDialog = new LoadingDialog(this);

		// Resolves to the same private file that onLoadCompleted writes with
		// openFileOutput("mirinix.jpeg").
		imagePath = getFilesDir().toString() + "/" + "mirinix.jpeg";

		header = new File(imagePath);

		initViewData();
	}

	private void initViewData() {
		// 如果当前登录不成功，获取之前储存的数据，显示在界面
		String cachedBalance = SPUtils.get(this, "balance", "").toString();

		// A logged-in user with no cached balance gets the loading dialog until the first
		// response. Otherwise the cached value is shown, e.g. "12.5" becomes "￥12.5"; with no
		// cache it shows just "￥".
		if (getIsLogin() && cachedBalance.equals("")) {
			loadingDialog.show();
		} else {
			
			mPersonBalance.setText("￥"
					+ SPUtils.get(this, "balance", "").toString());
		}

		
		// The nickname is cached only by upDateView, so the name view stays at its layout text
		// until one successful response has included a nickName.
		if (!SPUtils.get(this, "nick", "").equals("")) {
			mPersonName.setText(SPUtils.get(this, "nick", "").toString());
		}

	}

	private void getheadImgFile() {
		// 添加本地照相
		if (!Bimp.tempSelectBitmap.isEmpty() && Bimp.tempSelectBitmap.size() > 0) {
			mPersonHeader.setImageBitmap(Bimp.tempSelectBitmap.get(0)
					.getBitmap());
		}

		if (header.exists()) {
			mPersonHeader.setImageURI(Uri.fromFile(header));
		} else {
			mPersonHeader.setImageResource(R.drawable.mirinix_logo);
		}
	}

	@SuppressLint("InlinedApi")
	private void initView() {

		mPersonHeader = (CircleImageView) findViewById(R.id.mirinix_person_header);

		mPersonNotPayOrder = (TextView) findViewById(R.id.mirinix_person_not_order_tv);

		mPersonBalance = (TextView) findViewById(R.id.mirinix_person_balance);

		mPersonCoupoNumber = (TextView) findViewById(R.id.mirinix_person_coupon_number);

		mPersonLoginBt = (Button) findViewById(R.id.mirinix_person_login);

		mPersonLoginedTv = (TextView) findViewById(R.id.mirinix_person_logined);

		mPersonRechargeBt = (Button) findViewById(R.id.mirinix_person_recharge_bt);

		mPersonName = (TextView) findViewById(R.id.mirinix_person_name);

		findViewById(R.id.quadanix_invoice).setOnClickListener(this);

		// 版本号
		TextView mPersonVersion = (TextView) findViewById(R.id.quadanix_versions);

		mPersonVersion.setText("v" + AppUtil.getAppVersionName(this));

		mPersonRechargeBt.setOnClickListener(this);

		findViewById(R.id.quadanix_opin).setOnClickListener(this);

		findViewById(R.id.quadanix_report).setOnClickListener(this);

		findViewById(R.id.mirinix_person_all_order).setOnClickListener(this);

		// 个人中心刷新
		mPersonRefresh = (SwipeRefreshLayout) findViewById(R.id.mirinix_person_refresh);

		findViewById(R.id.mirinix_common_title).setVisibility(View.INVISIBLE);

		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		
		findViewById(R.id.mirinix_person_push).setOnClickListener(this);
		mirinixPersonApplyPush=(TextView) findViewById(R.id.mirinix_person_apply_push);
		mPersonApplyMoney=(TextView) findViewById(R.id.mirinix_person_apply_money);
		findViewById(R.id.mirinix_person_card_volume).setOnClickListener(this);
		
		findViewById(R.id.mirinix_person_integral_volume).setOnClickListener(this);

		// The me tab shares this layout and keeps these hidden; this screen shows its bar, cells and rows.
		((View) findViewById(R.id.mirinix_common_back).getParent()).setVisibility(View.VISIBLE);
		((View) findViewById(R.id.mirinix_person_all_order).getParent()).setVisibility(View.VISIBLE);
		((View) findViewById(R.id.mirinix_person_card_volume).getParent()).setVisibility(View.VISIBLE);
	}

	// 是否登录
	private boolean getIsLogin() {
		// Besides reading the flag, this registers the refresh listener, so pull-to-refresh starts
		// to work only after the first call to this method.
		mPersonRefresh.setOnRefreshListener(this);
		return getSharedPreferences("config", MODE_PRIVATE).getBoolean(
				"is_login", false);
	}

	// 没有登录不显示个人信息
	private void setNotLoginStatus() {
		// Logged-out layout: account values are hidden and the login button is shown with its own
		// background and text. The header's click listener is removed, so tapping the avatar does
		// nothing.
		mPersonNotPayOrder.setVisibility(View.INVISIBLE);
		mPersonBalance.setVisibility(View.INVISIBLE);
		mPersonCoupoNumber.setVisibility(View.INVISIBLE);
		mPersonRechargeBt.setVisibility(View.INVISIBLE);
		mPersonName.setVisibility(View.GONE);
		mPersonLoginedTv.setVisibility(View.VISIBLE);
		mPersonLoginBt.setVisibility(View.VISIBLE);
		mPersonLoginBt.setBackgroundResource(R.drawable.mirinix_person_login_bg);
		mPersonLoginBt.setText("立即登录");
		mPersonLoginBt.setOnClickListener(this);
		mPersonHeader.setImageResource(R.drawable.mirinix_logo);
		mPersonHeader.setOnClickListener(null);
		findViewById(R.id.iv5).setVisibility(View.VISIBLE);
		mPersonApplyMoney.setVisibility(View.GONE);
	}

	// 显示个人信息
	private void setLoginStatus() {
		// setLoginStatus and setNotLoginStatus each set the visibility of the same views, so
		// calling either one fully switches the screen from the other state.
		mPersonNotPayOrder.setVisibility(View.GONE);
		mPersonBalance.setVisibility(View.VISIBLE);
		mPersonCoupoNumber.setVisibility(View.VISIBLE);
		mPersonName.setVisibility(View.VISIBLE);
		mPersonLoginedTv.setVisibility(View.GONE);
		mPersonRechargeBt.setVisibility(View.VISIBLE);
		mPersonLoginBt.setBackgroundResource(R.drawable.mirinix_person_integral_bg);
		mPersonLoginBt.setVisibility(View.GONE);
		findViewById(R.id.mirinix_person_coupon).setOnClickListener(this);
		findViewById(R.id.mirinix_person_all_order).setOnClickListener(this);
		mPersonHeader.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handler runs first, even when a network error makes this method return
		// early.
		super.onClick(v);
		if (isNetworkError) {
			return;
		}
		switch (v.getId()) {
		case R.id.mirinix_person_recharge_bt:
			Intent recharge = new Intent(this, RechargeActivity.class);
			recharge.putExtra("balance", balance);
			startActivity(recharge);
			break;
		case R.id.quadanix_invoice:
			if (!getIsLogin()) {
				tipDialog.setTipText("请先登录");
				tipDialog.setTipCallBack(this);
				tipDialog.show();
			} else {
				// 进入发票界面
				Intent intent = new Intent(this, InvoiceManagerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.quadanix_report:
			if (!getIsLogin()) {

				tipDialog.setTipText("请先登录");
				tipDialog.setTipCallBack(this);
				tipDialog.show();
			} else {

				Intent intent = new Intent(this, ReportActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.quadanix_opin:

			if (!getIsLogin()) {
				tipDialog.setTipText("请先登录");
				tipDialog.show();
				tipDialog.setTipCallBack(this);
			} else {
				// 意见反馈界面
				Intent intent = new Intent(this, OpinionActivity.class);
				startActivity(intent);
			}

			break;
		// Logged-out users see the tip dialog; its know callback opens LoginActivity.
		case R.id.mirinix_person_header:

			if (!getIsLogin()) {
				tipDialog.setTipText("请先登录");
				tipDialog.setTipCallBack(this);
				tipDialog.show();
				
				return;
			} else {

				Intent myInfo = new Intent(this, PersonInfoActivity.class);
				startActivity(myInfo);
			}

			break;

		// 立即登录
		case R.id.mirinix_person_login:
			
			// The login button is only visible in the logged-out layout, and this check skips
			// opening LoginActivity if the flag has already changed.
			if(!getIsLogin()){
				
			
			Intent login = new Intent(this, LoginActivity.class);
			startActivity(login);
			}
			break;

		// 全部订单
		case R.id.mirinix_person_all_order:
			if (!getIsLogin()) {
				tipDialog.setTipText("请先登录");
				tipDialog.show();
				tipDialog.setTipCallBack(this);
				return;
			}
			Intent allOrder = new Intent(this, AllOrderActivity.class);
			startActivity(allOrder);

			overridePendingTransition(R.anim.bl_anim_right_in,
					R.anim.bl_anim_left_out);

			break;
		//商户推广
		case R.id.mirinix_person_push:
			if(!getIsLogin()){
				tipDialog.setTipText("请先登录");
				tipDialog.setTipCallBack(this);
				tipDialog.show();
				return;
			}
			// A cached marketingStatus of "99" opens the application form. Any other value,
			// including an empty string when nothing is cached, goes to startActions.
			if(SPUtils.get(PersonActivity.this, "marketingStatus", "").toString().equals("99")){
				Intent intentPush=new Intent(PersonActivity.this,ApplyMaterialActivity.class);
				startActivity(intentPush);
			}else{
				startActions();
			}
			break;

		case R.id.mirinix_person_coupon:
			// 待使用优惠券
			Intent coupon = new Intent(this, CouponsActivity.class);
			// 1表示进入优惠卷界面选择卡卷卷页
			coupon.putExtra("titleNumber", 1);
			startActivity(coupon);
			break;
		case R.id.mirinix_person_card_volume:

			if (!getIsLogin()) {
				tipDialog.setTipText("请先登录");
				tipDialog.setTipCallBack(this);
				tipDialog.show();
				return;
			}
			//卡卷
			Intent integralCard=new Intent(this,CouponActivity.class);
			startActivity(integralCard);
			
			break;
		//积分签到
		case R.id.mirinix_person_integral_volume:
			if(!getIsLogin()){
				tipDialog.setTipText("请先登录");
				tipDialog.setTipCallBack(this);
				tipDialog.show();
			}else{
				//积分进行签到
				Intent integral=new Intent(this,IntegralSignActivity.class);
				startActivity(integral);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so coming back from LoginActivity or PersonInfoActivity rebuilds
		// the screen and fetches fresh data.
		if (getIsLogin()) {
			getheadImgFile();
			setLoginStatus();
			// 请求个人中心数据
			loadPersonData();
		} else {
			setNotLoginStatus();
		}
	}

	private void loadPersonData() {
		// During a pull-to-refresh the swipe spinner already shows progress, so the loading dialog
		// is skipped.
		if (!mPersonRefresh.isRefreshing()) {
			loadingDialog.show();
		}

		HttpClientUtils clientUtils = HttpClientUtils.getInstance();

		RequestParams params = new RequestParams();

		params.addBodyParameter("token", SPUtils.get(this, "token", "")
				.toString());

		params.addBodyParameter("orderType", "2");

		// The last argument is 10 * 1000 = 10000. Passing this as the callback routes the reply to
		// requestSuccess, requestFail or requestError.
		clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Person_Center,
				params, this, 10 * 1000);
	}

	private void upDateView(String result) {
		System.out.println(result);
		// Every line below reads personBean.items, so the response must include an items object.
		PersonBean personBean = JSON.parseObject(result, PersonBean.class);

		// 储存用户余额
		SPUtils.put(this, "balance", personBean.items.balance);

		// 是否设置了支付密码
		SPUtils.put(this, "isSetPwd", personBean.items.isPayPassword);

		// 充值余额提成比例
		SPUtils.put(this, "fillAmount", personBean.items.fillAmount);

		// 可用余额
		SPUtils.put(this, "availableBalance", personBean.items.availableBalance);

		// 提现冻结金额
		SPUtils.put(this, "freezingAmount", personBean.items.freezingAmount);

		// 最近下单的手机号
		SPUtils.put(this, "lastOrderPhone", personBean.items.lastOrderPhone);

		// 兼职商家状态
		SPUtils.put(this, "marketingStatus", personBean.items.marketingStatus);

		// 兼职商家级别
		SPUtils.put(this, "marketingLevel", personBean.items.marketingLevel);
		
		// Each cached key is read elsewhere through SPUtils: marketingStatus is read by onClick
		// and startActions, and balance by initViewData on the next create.
		balance = personBean.items.balance;
		
		//初始化兼职地推状态
		mDtLevel(personBean);
		// 判断是否更改过昵称，更改过显示昵称，否则显示手机号
		if (personBean.items.nickName == null) {
			// 显示储存的手机号码
			mPersonName.setText(SPUtils.get(this, "tel", "").toString());
		} else {
			mPersonName.setText(personBean.items.nickName);
			// 储存名字
			SPUtils.put(this, "nick", personBean.items.nickName);

		}

		mPersonRechargeBt.setOnClickListener(this);

		// 储存用户等级
		SPUtils.put(this, "vipType", personBean.items.level);

		// 个人中心显示用户余额
		mPersonBalance.setText("￥" + personBean.items.balance);

		mPersonNotPayOrder.setVisibility(View.GONE);

		mPersonNotPayOrder.setText(personBean.items.orders);
		// 头像
		if (ISFIRSTLOADING) {
			// Shows the logo while loading, then replaces it with the downloaded headImg; the
			// callbacks below save the image or remove the stale file.
			BitmapUtils bitmapUtils = new BitmapUtils(this);

			bitmapUtils.configDefaultLoadingImage(getResources().getDrawable(
					R.drawable.mirinix_logo));

			bitmapUtils.display(mPersonHeader, personBean.items.headImg,
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container,
								String uri, final Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							mPersonHeader.setImageBitmap(bitmap);

							try {
								// Saved as JPEG at quality 60 into the mirinix.jpeg file that
								// getheadImgFile reads on the next resume.
								FileOutputStream out = openFileOutput("mirinix.jpeg",
										MODE_PRIVATE);
								try {
									// Saved as JPEG at quality 60; the finally block closes the
									// stream even if compress throws.
									bitmap.compress(
											Bitmap.CompressFormat.JPEG,
											60,
											out);
								} finally {
									out.close();
								}

								ISFIRSTLOADING = false;
							} catch (IOException e) {

								e.printStackTrace();
							}
						}

						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {
							mPersonHeader
									.setImageResource(R.drawable.mirinix_logo);

							// After a failed download the old saved copy is deleted, so
							// getheadImgFile falls back to the logo on the next resume.
							if (header.exists()) {
								header.delete();
							}
						}
					});
		}
	}

	private void mDtLevel(PersonBean personBean) {
		// Any status other than "99" hides iv5 and shows the amount or status text. Example: "3"
		// shows "待审核"; "0" with level "2" sets the label to "我的兼职收益" and shows "￥" plus
		// marketingAmount.
		if(!personBean.items.marketingStatus.equals("99")){
			findViewById(R.id.iv5).setVisibility(View.INVISIBLE);
			mPersonApplyMoney.setVisibility(View.VISIBLE);
		}
		// The default label, kept when status is not "0" or when the level is neither "1" nor "2".
		mirinixPersonApplyPush.setText("申请成为兼职地推");
		switch (personBean.items.marketingStatus) {
		case "0":
			if(personBean.items.marketingLevel.equals("1")){
				mirinixPersonApplyPush.setText("我的收益");
			}else if (personBean.items.marketingLevel.equals("2")) {
				mirinixPersonApplyPush.setText("我的兼职收益");
			}
			mPersonApplyMoney.setText("￥"+personBean.items.marketingAmount);
			break;
		case "4":
			mPersonApplyMoney.setText("审核不通过");
			break;
		case "2":
			mPersonApplyMoney.setText("您已被禁用");
			break;
		case "3":
			mPersonApplyMoney.setText("待审核");
			break;
		case "1":
			mPersonApplyMoney.setText("您已被删除");
			break;
		default:
			// Reached for "99" and any unlisted status, which hides the amount line.
			mPersonApplyMoney.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onRefresh() {

		// When logged out there is nothing to load, so the spinner is stopped at once.
		if (getIsLogin()) {
			loadPersonData();
		} else {

			mPersonRefresh.setRefreshing(false);
		}
	}

	@Override
	public void requestSuccess(String result, long flag) {
		upDateView(result);

		// A successful response clears the network error flag, so clicks work again.
		isNetworkError = false;
		
		if (mPersonRefresh.isRefreshing()) {

			mPersonRefresh.setRefreshing(false);
		}

		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errMsg, String code, long flag) {
		// A failed request is treated as a lost session: is_login is stored as false and the
		// logged-out layout is shown.
		SPUtils.put(this, "is_login", false);
		setNotLoginStatus();
		
		if (mPersonRefresh.isRefreshing()) {

			mPersonRefresh.setRefreshing(false);
		}

		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String error) {
		// Unlike requestFail, this keeps the login state, but it blocks clicks until a later
		// request succeeds.
		isNetworkError = true;
		
		if (mPersonRefresh.isRefreshing()) {

			mPersonRefresh.setRefreshing(false);
		}

		loadingDialog.dismiss();
	}

	@Override
	public void know() {
	
		// Called when the user confirms the "请先登录" tip dialog.
		startActivity(new Intent(this,LoginActivity.class));
		
	}

	@Override
	public void mTipcancle() {
		
		
	}
	
	//申请地推
	private void startActions(){
		// Only "0" (approved) and "3" (pending) open a screen; "1", "2", "4" and any other value
		// do nothing.
		switch (SPUtils.get(PersonActivity.this, "marketingStatus", "").toString()) {
		//通过
		case "0":
			Intent push=new Intent(PersonActivity.this,MyProfitActivity.class);
			startActivity(push);
			break;
		//删除
		case "1":
			
			break;
		//禁用
		case "2":
	
			break;
		//待审核
		case "3":
			Intent submitMaterial=new Intent(PersonActivity.this,SubmitMaterialActivity.class);
			startActivity(submitMaterial);
			break;
		//未通过
	    case "4":
	
			break;

		default:

			break;
		}
		
	}


}
