/*
 * Static helpers with no shared state: connection type from ConnectivityManager, navigation bar
 * checks, dp conversion, version name, ANDROID_ID, an MD5 hex digest, pager and tab setup, the
 * saved login flag, a random number as text and a rounded amount parse.
 */
package com.quadanix.mirinix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mirinix.account.view.adapter.AccountPagerAdapter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import social_sdk_library_project.smarttablayout.SmartTabLayout;

/**
 * 应用通用工具：网络状态、设备信息、尺寸换算、MD5、登录状态等
 */
public class AppUtil {

	/**
	 * 当前网络类型："WIFI"、"2G"、"3G"、"4G"，没有可用网络时为 "NoNetWork"，
	 * 其他移动网络为 "MOBILE"
	 */
	public static String GetNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both end in "NoNetWork".
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NoNetWork";
		}
		// Any other connected type is classified by its mobile subtype below, and an unknown
		// subtype falls to "MOBILE".
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		default:
			return "MOBILE";
		}
	}

	/**
	 * 是否有虚拟导航栏（按系统配置 config_showNavigationBar）
	 */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		Resources rs = context.getResources();
		// Looks up the framework boolean by name; id 0 means the resource does not exist and
		// counts as no navigation bar.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && rs.getBoolean(id);
	}

	/**
	 * 是否有虚拟按键：屏幕真实尺寸大于应用可用尺寸时，差出的部分就是导航栏
	 */
	public static boolean hasSoftKeys(WindowManager windowManager) {
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics realMetrics = new DisplayMetrics();
		// getRealMetrics covers the whole display while getMetrics leaves out system decorations,
		// so a gap in either dimension counts.
		display.getRealMetrics(realMetrics);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		return realMetrics.widthPixels > displayMetrics.widthPixels
				|| realMetrics.heightPixels > displayMetrics.heightPixels;
	}

	public static int dip2px(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest, e.g. 3 dp at density 1.5 is 4.5 + 0.5 =
		// 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty string is returned if the own package cannot be found.
			return "";
		}
	}

	/**
	 * 设备标识（ANDROID_ID）
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 字符串的 MD5（UTF-8 编码），32 位小写十六进制
	 */
	public static String getMd5String(String str) throws UnsupportedEncodingException {
		byte[] bytes = str.getBytes("UTF-8");
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this turns an unexpected failure into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : md5.digest(bytes)) {
			// b & 0xff makes the byte unsigned and %02x pads it, so 0x0a becomes "0a"; 16 digest
			// bytes give 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * 给 ViewPager 装上页面和标题，再交给 SmartTabLayout 显示标签，选中 currentItem 页。
	 * titles 的个数不能少于 fragments。
	 */
	public static void initSmartTabLayout(FragmentManager fm, Context context,
			SmartTabLayout tabLayout, ViewPager viewPager, String[] titles,
			List<Fragment> fragments, int currentItem) {
		// The adapter is set before setViewPager so the tab layout can read the titles when it is
		// attached, and the page is selected last.
		viewPager.setAdapter(new AccountPagerAdapter(fm, fragments, Arrays.asList(titles)));
		tabLayout.setViewPager(viewPager);
		viewPager.setCurrentItem(currentItem);
	}

	/**
	 * 是否已登录：登录成功时 "is_login" 存为 true，退出或在别处登录时存为 false
	 */
	public static boolean isLogin(Context context) {
		// Read with a Boolean default, so the key must have been saved as a Boolean; false when
		// never set.
		return (Boolean) SPUtils.get(context, "is_login", false);
	}

	/**
	 * [min, max) 之间的随机整数
	 */
	public static String nextInt(int min, int max) {
		// max must be greater than min because Random.nextInt rejects a bound of zero or less;
		// e.g. 1000 and 10000 give a four-digit string.
		return String.valueOf(min + new Random().nextInt(max - min));
	}

	/**
	 * 金额文本转整数，如 "480" 或 "480.00" 都得 480
	 */
	public static int stringConversionInt(String str) {
		// Math.round rounds halves up, so "480.5" gives 481; null or non-numeric text throws.
		return (int) Math.round(Double.parseDouble(str.trim()));
	}
}
