/*
 * Hosts the four main tabs, switches their fragments and prompts for upgrades. onCreate builds the
 * fragments in the same order as tabs, so a tab's index picks its fragment. switchByIntent,
 * onChange and the user all go through RadioGroup.check, which calls onCheckedChanged and then
 * showTab. current records the visible index and starts at -1. updateReceiver is registered in
 * onCreate and unregistered in onDestroy, and calls showUpdate when a broadcast carries is_update
 * true.
 */
package com.quadanix.mirinix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.dialog.UpdataDialog;
import com.quadanix.mirinix.fragment.AllOrderFragment;
import com.quadanix.mirinix.fragment.HomePageFragment;
import com.quadanix.mirinix.fragment.MessageFragment;
import com.quadanix.mirinix.fragment.PersonFragment;
import com.quadanix.mirinix.utils.SPUtils;

/**
 * 主页面：首页、订单、消息、我的四个标签
 * switch_flag 为 2 时打开订单标签，订单页从 getBundle() 读取 orderStatus 选择子页。
 * 启动时查询新版本，收到带 is_update 的 updata_person_data 广播且服务器版本较新时提示升级。
 */
public class MainActivity extends BaseActivity implements HomePageFragment.FragmentCallBack,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Index i here matches index i of tabs, so onCheckedChanged can turn a checked id into a
	 * fragment.
	 */
	private Fragment[] fragments;
	private int[] tabs = { R.id.rb_main_home, R.id.rb_main_order, R.id.rb_main_message, R.id.rb_main_person };
	private RadioGroup mTabGroup;
	/**
	 * -1 means no fragment has been shown yet; showTab then skips the hide step.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragments = new Fragment[] { new HomePageFragment(), new AllOrderFragment(), new MessageFragment(),
				new PersonFragment() };
		mTabGroup = (RadioGroup) findViewById(R.id.rg_main_tab);
		mTabGroup.setOnCheckedChangeListener(this);
		// Runs after the listener is set, otherwise the first check would not reach showTab and
		// the content area would stay empty.
		switchByIntent();
		registerReceiver(updateReceiver, new IntentFilter(HomePageFragment.ACTION_NAME));
		checkVersion();
	}

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("is_update", false)) {
				showUpdate();
			}
		}
	};

	/**
	 * 服务器版本号（checkVersion / queryData 存入 versionCode）大于本机时弹出升级框；强制升级时返回键和点外面都关不掉
	 */
	private void showUpdate() {
		// A missing key reads as 0, so the dialog appears only when a stored server version is
		// greater than the installed versionCode.
		int versionCode = getSharedPreferences(SPUtils.FILE_NAME, MODE_PRIVATE).getInt("versionCode", 0);
		try {
			if (versionCode <= getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		UpdataDialog dialog = new UpdataDialog(this, true, SPUtils.get(this, "url", "").toString(),
				WelcomeActivity.UPDATA_TEXT, null);
		// Only the exact string "1" makes the upgrade mandatory; any other value leaves the dialog
		// closable.
		if ("1".equals(SPUtils.get(this, "mustUpdate", ""))) {
			dialog.setBackDimmis(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes switchByIntent and getBundle see the new extras
		// instead of those from the first launch.
		setIntent(intent);
		switchByIntent();
	}

	private void switchByIntent() {
		if (getIntent().getIntExtra("switch_flag", 0) == 2) {
			mTabGroup.check(tabs[1]);
		} else if (current == -1) {
			mTabGroup.check(tabs[0]);
		}
	}

	/**
	 * 最近一次启动的参数，订单页用 orderStatus 选择子页
	 */
	public Bundle getBundle() {
		return getIntent().getExtras();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == checkedId) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		// Checking the tab that is already shown does nothing, which avoids an empty transaction.
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != -1) {
			transaction.hide(fragments[current]);
		}
		// Each fragment is added the first time it is shown and afterwards only hidden or shown,
		// so its view and state are kept between switches.
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.fl_main_content, fragments[index]);
		}
		// Allowing state loss means a switch that arrives after the activity state was saved does
		// not throw, though it may not survive a restore.
		transaction.commitAllowingStateLoss();
		current = index;
	}

	// 首页菜单里没有网页地址的订单入口
	@Override
	public void onChange() {
		mTabGroup.check(tabs[1]);
	}
}
