/*
 * Before Lollipop nothing happens; from Lollipop on, the window draws under a coloured status bar
 * and the given view's top padding is set to the bar height read from the framework dimen.
 */
package com.quadanix.mirinix.utils;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtil {

	/**
	 * 布局延伸到状态栏下，状态栏设为 colorId 的颜色，并给 view 留出状态栏高度的顶部内边距，
	 * 使标题栏不被状态栏遮住。重复调用不会叠加内边距。
	 */
	public static void initSystemBarWithImmerged(FragmentActivity activity, View view, int colorId) {
		// setStatusBarColor and the system bar background flag need API 21.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		// The status bar colour takes effect only when translucent status is off and the window
		// draws system bar backgrounds, so the first flag is cleared and the second added.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// LAYOUT_FULLSCREEN lets content extend under the status bar, which is why the view needs
		// the top padding below.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
		// The top padding is replaced rather than added to, so repeated calls keep one bar height,
		// and any top padding from the layout is lost.
		view.setPadding(view.getPaddingLeft(), getStatusBarHeight(activity),
				view.getPaddingRight(), view.getPaddingBottom());
	}

	private static int getStatusBarHeight(FragmentActivity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// 0 when the dimen is missing, leaving the view with no top padding.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
