/*
 * Runs the splash screen: a local HTML page in a WebView, then optionally a remote ad image with a
 * skip countdown, then the guide or main screen. onCreate sends two requests, the ad image list
 * (tag 2) and a device registration (tag 1), and posts message 0 for 2200 ms later. By then
 * requestSuccess must have stored the first image item in vo, or the handler moves on at once. If
 * the image loads, a 4-second CountDownTimer runs and posts message 1 at its end, unless a click
 * has already set isToDo. The first-launch flag from SharedPreferences picks the next screen.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.bean.HomeBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;

/**
 * 欢迎界面
 * 
 */
@SuppressLint("NewApi")
public class WelcomeActivity extends Activity implements YdRequestCallback, View.OnClickListener {

	public static String		UPDATA_TEXT	= "";
	private WebView  webview;
	private ImageView mImageView;
	private Button mTextView;
	
	/**
	 * First ad image item from the tag-2 response; it stays null if the list is empty or the
	 * response has not arrived when message 0 is handled.
	 */
	private HomeBean.Item.Imgvo vo=null;
	/**
	 * Read from "is_first" in the "config" preferences, defaulting to true; true sends toActivity
	 * to GuideActivity, and nothing here writes it back.
	 */
	private boolean isfrist;
	/**
	 * Set by either click so the countdown's onFinish does not navigate a second time.
	 */
	private boolean isToDo;
	private SharedPreferences sharedPreferences;
	private CountDownTimer mCountDownTimer;
	

	/**
	 * Message 0 tries to show the ad image and message 1 ends the splash; a null vo, an empty
	 * imgUrl or a Picasso load error all fall through to toActivity.
	 */
	private Handler			mHandler	= new Handler() {

											public void handleMessage(Message msg) {
												switch (msg.what) {
													case 0:
														if (vo != null) {
															if (!TextUtils.isEmpty(vo.imgUrl)) {
																Picasso.with(WelcomeActivity.this).load(vo.imgUrl).into(mImageView, new com.squareup.picasso.Callback() {

																	@Override
																	public void onSuccess() {
																		// On a successful load the WebView is hidden and the
																		// image and skip button take its place before the
																		// countdown starts.
																		webview.setVisibility(View.GONE);
																		mImageView.setVisibility(View.VISIBLE);
																		mTextView.setVisibility(View.VISIBLE);
																		startCountDown();
																	}

																	@Override
																	public void onError() {
																		toActivity();
																	}
																});
															} else {
																toActivity();
															}
														} else {
															toActivity();
														}
														break;
													case 1:
														toActivity();
														break;
													default:
														break;
												}
											};

										};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_welcome);

		// 只是竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 设置沉侵式状态栏
		
		if (!AppUtil.checkDeviceHasNavigationBar(this)) {
			// Translucent status and navigation bars are set only when the device reports no
			// navigation bar.
			setTranslucent();
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initView();
		sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
		isfrist = sharedPreferences.getBoolean("is_first", true);
		loadData();
		addMacInfo();
		// The 2200 ms delay is the only window for loadData's reply; a tag-2 response arriving
		// later leaves vo null and the ad is skipped.
		mHandler.sendEmptyMessageDelayed(0, 2200);
	}
	private void initView(){
		  webview  =(WebView) findViewById(R.id.quadanix_welcome);
		  webview.setVerticalScrollBarEnabled(false);
	      webview.setHorizontalScrollBarEnabled(false);
	      // Shows a bundled asset page while the ad request is in flight.
	      webview.loadUrl("file:///android_asset/welcom.html");
	      
	      mImageView = (ImageView) findViewById(R.id.iv_launch);
	      mTextView = (Button) findViewById(R.id.tv_launch);
		 
	      mImageView.setOnClickListener(this);
	      mTextView.setOnClickListener(this);
	}
	@SuppressLint("InlinedApi")
	private void setTranslucent() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		}
	}

	/**
	 * 添加MAC地址
	 */
	private void addMacInfo() {
		HttpClientUtils instance = HttpClientUtils.getInstance();
		RequestParams bodyParams = new RequestParams();
		// Builds the value as "an_" + device id + a number from AppUtil.nextInt(0, 10000); for id
		// "abc" and a draw of 42 it is "an_abc42".
		bodyParams.addBodyParameter("mac", "an_" + AppUtil.getDeviceId(this) + AppUtil.nextInt(0, 10000));
		bodyParams.addBodyParameter("umdUids", "");
		// Tag 1 makes requestSuccess only print the reply.
		instance.sendHttpRequest(this, HttpConfig.QUADANIX_ADD_MAC_ADDRESS, bodyParams, this, 1l);
	}

	/**
	 * 请求图片信息
	 * */
	
	private void loadData(){
		HttpClientUtils instance = HttpClientUtils.getInstance();
		RequestParams bodyParams = new RequestParams();
		bodyParams.addBodyParameter("srcId","0");
		bodyParams.addBodyParameter("srType","19");
		// Tag 2 routes the reply to requestSuccess, which keeps the first image item in vo.
		instance.sendHttpRequest(WelcomeActivity.this, HttpConfig.Mirinix_Home_Advert,bodyParams,WelcomeActivity.this,2);
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and drops any pending message 0 or 1 so neither navigates after the
		// activity is gone.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Finishing right after startActivity keeps the splash out of the back stack; the transition
	 * override must follow finish to apply to this exit.
	 */
	private void toActivity() {
		if (!isfrist) {
			Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
			startActivity(intent);
		}
		WelcomeActivity.this.finish();
		overridePendingTransition(R.anim.quadanix_alpha_in2, R.anim.quadanix_alpha_in);
	}

	// 接口
	@Override
	public void requestSuccess(String result, long tag) {
		switch ((int) tag) {
			case 1:
				System.out.println(result);
				break;
			case 2:
				HomeBean parseObject = JSON.parseObject(result,HomeBean.class);
				// Only the first image item is kept; a null or empty list leaves vo unchanged.
				if (parseObject.items.imgvoList != null && parseObject.items.imgvoList.size() > 0) {
					vo = parseObject.items.imgvoList.get(0);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void requestFail(String errmsg, String code, long tag) {
		// Failures are only logged; vo stays null, so message 0 navigates straight on.
		System.out.println(errmsg + code + tag);
	}

	@Override
	public void requestError(String errmsg) {
		System.out.println(errmsg);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_launch:
			// The image click does nothing unless vo carries a non-empty url; then it opens
			// WebViewActivity, tagged with the caller name, and finishes instead of going through
			// toActivity.
			if(vo!=null&&vo.url!=null&&!"".equals(vo.url)){
				isToDo = true;
				Intent intent = new Intent(WelcomeActivity.this,WebViewActivity.class);
				intent.putExtra("url",vo.url);
				intent.putExtra("title",vo.title);
				intent.putExtra("TAG","WelcomeActivity");
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tv_launch:
			 // The skip button navigates at once; isToDo stops the later onFinish from doing it
			 // again.
			 isToDo = true;
			 toActivity();
			break;
		default:
			break;
		}
		
	}
     /**
      * 开启倒计时
      * */
	/* 利用CountDownTimer实现倒计时*/
	private void startCountDown() {
		new Handler().postDelayed(new Runnable() {
			public void run() {				
				mTextView.setVisibility(View.VISIBLE);			
			}
		}, 1 * 1000);
		// Runs 4000 ms with a tick about every 1000 ms; each tick gets the remaining milliseconds
		// and relabels the button.
		mCountDownTimer = new CountDownTimer(4000, 1000) {
			@Override
			public void onTick(long l) {
				mTextView.setText(getShowTime(l));
			}

			@Override
			public void onFinish() {
				// 相应结束事件
				if (!isToDo) {
					// Navigates only if no click has done so already.
					mHandler.sendEmptyMessage(1);
				}
			}
		};
		mCountDownTimer.start();
	}

	/**
	 * Splits millis into hours, minutes and seconds with integer division but shows only the
	 * seconds; for 3999 this gives hours 0, minutes 0, second 3.
	 */
	private String getShowTime(long millis) {
		String text = "";
		long hours = millis / (1000 * 60 * 60);
		long minutes = (millis - hours * (1000 * 60 * 60)) / (1000 * 60);
		long second = (millis - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
		text = "跳过 " + second + "秒";
		// Once the label reaches 1 second the button is disabled and nothing here re-enables it,
		// so the last second runs out to onFinish.
		if (1 == second) {
			mTextView.setEnabled(false);
		}
		return text;
	}
}
