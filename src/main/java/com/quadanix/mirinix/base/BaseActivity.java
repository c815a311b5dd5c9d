/*
 * Base class for the app's activities. onCreate builds shared tip, loading and phone dialogs, sets
 * up Umeng analytics and calls the sendRequest hook for subclasses. It then locks portrait, makes
 * the system bars translucent on devices without soft keys, and starts a one-shot AMap location
 * while the static city or area is empty. Location results fill public static fields that every
 * screen reads, and isGps records whether both city and area came back. checkVersion asks the
 * server for version data and falls back to queryData on Bmob. Either path stores versionCode, url
 * and mustUpdate through SPUtils and broadcasts "updata_person_data". Static flags such as
 * IS_WAIT_PAY_ORDER, time and isOrderTime are shared by all instances.
 */
package com.quadanix.mirinix.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.GetListener;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.quadanix.savelo.R;
import com.quadanix.savelo.receiver.JPushReceiver;
import com.quadanix.mirinix.activity.WelcomeActivity;
import com.quadanix.mirinix.bean.Update;
import com.quadanix.mirinix.bean.VersionBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.CallPhoneDialog;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.Calendar;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity implements
		AMapLocationListener, View.OnClickListener {
	/**
	 * Each dialog is bound to this activity in onCreate. onResume reuses tipDialog for the 2G
	 * warning.
	 */
	public TipDialog tipDialog;
	public LoadingDialog loadingDialog;
	public CallPhoneDialog phoneDialog;

	// 定位
	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationOption;

	// 定位開關
	public static boolean isGps = true;
	
	/**
	 * These are written only by onLocationChanged. When the fix has no city, the province name is
	 * stored in city and cityLocation instead.
	 */
	public static String city = "";
	public static String area = "";
	public static String address = "";
	
	public static String province = "";
	
	public static String cityLocation = "";
	public static String areaLocation = "";
	public static String provinceLocation = "";

	/**
	 * These hold 0.0 until a successful fix sets them.
	 */
	public static Double latitude = 0.0;
	public static Double longitude = 0.0;

	// 购买记时
	public static long time;

	// 记录是否检查过广播
	public static boolean IS_CHECK_LOADED = false;
	/**
	 * This marks the one instance that registered the home-key receiver, so only it unregisters in
	 * onDestroy.
	 */
	private boolean isHomeKeyRegistered = false;
	
	/**
	 * The flag starts true and is set back to true by the home-key receiver and when MainActivity
	 * is destroyed. Nothing in this class sets it to false.
	 */
	public static boolean IS_WAIT_PAY_ORDER = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (tipDialog == null) {
			tipDialog = new TipDialog(this);
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		if (phoneDialog == null) {
			phoneDialog = new CallPhoneDialog(this);
		}
		// Umeng runs in its normal scenario and also catches uncaught exceptions.
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	 	MobclickAgent.setCatchUncaughtExceptions(true);
		// sendRequest is empty here. Subclasses override it, and it runs before orientation and
		// location setup.
		sendRequest();
		//发送网络请求
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
		
		if (!AppUtil.hasSoftKeys(getWindowManager())) {
			setTranslucent();
		}

		// Once a fix has filled both city and area, later activities skip locating.
		if (null == BaseActivity.city || null == BaseActivity.area
				|| BaseActivity.city.equals("") || BaseActivity.area.equals("")) {
			setLocationAttr(); // 定位
		}
		// The static flag limits registration to one activity at a time. The one that registered
		// unregisters at destroy and clears the flag, so the next activity created registers.
		if (!IS_CHECK_LOADED) {
			registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			IS_CHECK_LOADED = true;
			isHomeKeyRegistered = true;
		}
	}

	/**
	 * Runs a 30-second countdown that ticks every second. onTick splits the remaining milliseconds
	 * into hours, minutes and seconds but stores only the seconds in time. For example, 29,500 ms
	 * gives hour 0, minute 0 and time 29. isOrderTime stays true while ticking and becomes false
	 * with time 0 at the end. Each call starts another independent timer, and all timers write the
	 * same static fields.
	 */
	public void startCountDown() {
		// 总共30秒，时间间隔为1秒
		CountDownTimer mCountDownTimer = new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				long hour = millisUntilFinished / (60 * 60 * 1000);
				long minute = (millisUntilFinished - hour * 60 * 60 * 1000)
						/ (60 * 1000);
				long second = (millisUntilFinished - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
				time = second;
				isOrderTime = true;
			}

			@Override
			public void onFinish() {
				time = 0;
				isOrderTime = false;
			}
		};
		mCountDownTimer.start();
	}
	
	public static boolean isOrderTime = false;

	/**
	 * 从服务器获取版本号
	 */
	protected void checkVersion(){
		// Sends fileType "2" with flag 1, which is handed back to the callback as flag.
		HttpClientUtils httpClientUtils  = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("fileType", "2");
		httpClientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Version, params, new YdRequestCallback() {
			
			@Override
			public void requestSuccess(String data, long flag) {
				VersionBean version = JSON.parseObject(data, VersionBean.class);
				SPUtils.put(BaseActivity.this, "versionCode", version.items.versionCode);
				SPUtils.put(BaseActivity.this, "url",version.items.updateUrl);
				SPUtils.put(BaseActivity.this, "mustUpdate",version.items.mustUpdate);
				// A "|" in the content becomes a line break, so "a|b" shows as two lines. An empty
				// content leaves WelcomeActivity.UPDATA_TEXT as it was.
				if (!version.items.content.equals("")) {
					WelcomeActivity.UPDATA_TEXT = version.items.content.replace("|", "\n");
				}

				BaseActivity.this.sendBroadcast(new Intent("updata_person_data")
				.putExtra("is_update", true));
				System.out.println(data);
			}
			
			@Override
			public void requestFail(String errmsg, String code, long flag) {
				// Both a server failure and a request error fall back to the Bmob lookup.
				queryData();
			}
			
			@Override
			public void requestError(String msg) {
				queryData();
			}
		}, 1);
	}
	/**
	 * 从bmob云存储获取版本号
	 */
	public void queryData(){
		// Fetches one fixed Bmob object. On failure nothing is stored and no broadcast is sent.
		BmobQuery<Update> bmobQuery = new BmobQuery<Update>();
		bmobQuery.getObject(this,"VThv999O", new GetListener<Update>() {
			@Override
			public void onFailure(int code, String msg) {
			}

			@Override
			public void onSuccess(Update update) {
				SPUtils.put(BaseActivity.this, "versionCode", update.versionCode);
				SPUtils.put(BaseActivity.this, "url",update.updateUrl);
				SPUtils.put(BaseActivity.this, "mustUpdate",update.mustUpdate);
				if (!update.content.equals("")) {
					WelcomeActivity.UPDATA_TEXT = update.content.replace("|", "\n");
				}
				BaseActivity.this.sendBroadcast(new Intent("updata_person_data")
				.putExtra("is_update", true));
			}
		});
	}
	
	/**
	 * This is a hook for subclasses and is called from onCreate.
	 */
	protected void sendRequest() {
	}

	/**
	 * Lets a click through only if more than 30,000 ms have passed since the last accepted one.
	 * The first click always passes because lastClickTime starts at 0. For example, clicks at t,
	 * t+10 s and t+31 s fire at t and t+31 s, while a click exactly 30,000 ms later is ignored. It
	 * is an inner class, so creating one needs a BaseActivity instance.
	 */
	public abstract class NoDoubleClickListener implements View.OnClickListener {

		public static final int MIN_CLICK_DELAY_TIME = 30000;//时间为30s，点击后30s内无法点击
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		protected abstract void onNoDoubleClick(View v);
	}
	
	// 标题栏的返回键
	@Override
	public void onClick(View v) {
		// Only the two back-button ids are handled here. Subclasses handle other ids by
		// overriding.
		if (v.getId() == R.id.mirinix_common_back || v.getId() == R.id.iv_back) {
			finish();
		}
	}

	public void onDataUpdataCall(String data) {

	}

	/**
	 * Starts a single high-accuracy fix that includes the address and rejects mock locations. The
	 * result arrives in onLocationChanged. The client uses the application context and is
	 * destroyed in onDestroy.
	 */
	private void setLocationAttr() {
		// 初始化AMapLocationClient
		mLocationClient = new AMapLocationClient(this.getApplicationContext());
		// 设置定位回调监听
		mLocationClient.setLocationListener(this);
		// 初始化Location model参数
		mLocationOption = new AMapLocationClientOption();// 设置定位模式为高精度模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息(默认返回地址信息)
		mLocationOption.setNeedAddress(true);
		// 设置是否只定位一次,默认为false
		mLocationOption.setOnceLocation(true);
		// 设置是否强制刷新WIFI,默认为强制刷新
		mLocationOption.setWifiActiveScan(true);
		// 设置是否允许模拟位置,默认为false,不允许模拟位置
		mLocationOption.setMockEnable(false);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);

		// 启动定位
		mLocationClient.startLocation();
	}

	@SuppressLint("InlinedApi")
	private void setTranslucent() {
		// The translucent status and navigation flags exist from API 19, so older devices skip
		// them.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	/**
	 * Each argument changes the dialog only when it is set. Blank button text leaves the buttons
	 * alone, tipImg 0 keeps the current image, and blank text keeps the current text. The callback
	 * is always replaced and the dialog is always shown, so settings from earlier calls remain.
	 */
	public void setHintDialog(TipDialog tipDialog, int tipImg,
			CharSequence tipText, TipDialog.TipCallBack tipback,
			String tipButtonText) {

		if (tipButtonText != null && !"".equals(tipButtonText)) {
			tipDialog.setCancleVisibility(View.VISIBLE);
			tipDialog.setCommitButtonText(tipButtonText);
		}
		if (tipImg != 0) {
			tipDialog.setTipImag(tipImg);
		}
		if (tipText != null && !"".equals(tipText)) {
			tipDialog.setTipText(tipText);
		}
		tipDialog.setTipCallBack(tipback); // 设置按钮回调
		tipDialog.show();
	}

	// 定位信息回调
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Code 12 only clears isGps. Any other failure code leaves every field unchanged.
		switch (aMapLocation.getErrorCode()) {
		case AMapLocation.LOCATION_SUCCESS: // SUCCESS:
			// 判断是获取城市名称还是区域名称
			if (aMapLocation.getCity().equals("")) {
				city = aMapLocation.getProvince();
				cityLocation = aMapLocation.getProvince();
			} else {
				city = aMapLocation.getCity();
				cityLocation = aMapLocation.getCity();
			}
			area = aMapLocation.getDistrict();
			areaLocation = aMapLocation.getDistrict();
			address = aMapLocation.getAddress();
			
			province = aMapLocation.getProvince();
			provinceLocation = aMapLocation.getProvince();
			
			latitude = aMapLocation.getLatitude();
			longitude = aMapLocation.getLongitude();

			if ("".equals(city) || "".equals(area)) { // 城市或区域为空时视为定位失败
				isGps = false;
			} else {
				isGps = true;
			}
			break;

		case 12:
			isGps = false;
			break;

		default:
			break;
		}
	}

	//清空
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client is non-null only if this instance started locating in onCreate.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		// Clearing the flag lets the next activity that is created register the receiver.
		if (isHomeKeyRegistered) {
			unregisterReceiver(mHomeKeyEventReceiver);
			IS_CHECK_LOADED = false;
		}
		// The check matches on the simple class name. JPushReceiver's static manager is checked
		// for null because it may not have been set yet.
		if(getClass().getSimpleName().equals("MainActivity")){
			IS_WAIT_PAY_ORDER = true;
			if(JPushReceiver.notificationManager != null){
				JPushReceiver.notificationManager.cancelAll();
			}
		}  
	}

	// 监听Home键
	public BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// Only the reason "homekey" changes state. The "recentapps" branch does nothing.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey"; // home key
		String SYSTEM_HOME_KEY_LONG = "recentapps"; // long home key

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);

				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					IS_WAIT_PAY_ORDER = true;
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
				}
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the 2G warning appears again each time the activity
		// returns while on 2G.
		if (AppUtil.GetNetworkType(this).equals("2G")) {
			tipDialog.setTipText("您现在的网络处于2G模式下,传输速度较慢。可能会导致部分功能异常，如遇网络异常请多次尝试或在3G/4G网络下再试");
			tipDialog.show();
		}
		// Umeng's session tracking depends on onResume and onPause being called as a pair.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/** 
     * 打开手机管家或应用详情页以设置自启动权限 
     * @param context 
     */  
    public void openPermission(Context context) {  
        // Tries to launch two specific packages in turn. If neither is installed, it opens this
        // app's details page in system settings. Any exception, such as no activity being able to
        // handle the intent, is caught and printed.
        try {  
            String brand = android.os.Build.BRAND;  
            "Xiaomi".equals(brand);
            "Meizu".equals(brand);
            "Huawei".equals(brand);
            Intent intent;
            
            intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
            if(intent != null){
            	context.startActivity(intent);
            }else{
            	intent = context.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
            	if(intent != null){
            		context.startActivity(intent);
            	}else{
            		// Only this fallback intent gets FLAG_ACTIVITY_NEW_TASK. The package in its
            		// data comes from this activity, not from the context argument.
            		intent=new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    context.startActivity(intent);
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }  
}
