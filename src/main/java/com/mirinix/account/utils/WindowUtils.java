/*
 * Returns the display width in physical pixels, not density-independent units, read from the
 * context's resources.
 */
package com.mirinix.account.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class WindowUtils {

	/** 屏幕宽度（像素） */
	public static int getWindowWidthPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
