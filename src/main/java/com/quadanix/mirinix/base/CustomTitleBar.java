/*
 * A title bar built in code with the theme colour as background, a centred title and a
 * right-aligned action text, both white and both hidden until shown. Its height is 48dp, and the
 * action's side padding is a quarter of that height.
 */
package com.quadanix.mirinix.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanix.savelo.R;

/***
 * 自定义标题栏（主题色底、白字，同页面标题栏）：居中的标题和右侧的操作文字，两者默认隐藏，
 * 由 BaseFragmentWithTitleBar 的 setTitleText / setRightOperateText 显示
 */
public class CustomTitleBar extends RelativeLayout {

	public TextView mTvTitle;//标题
	public TextView mTvRightOperate;//右侧操作

	public CustomTitleBar(Context context) {
		super(context);
		// 48dp converted to pixels: at density 3 this is 144 px, and the padding below becomes 36
		// px.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());
		int padding = height / 4;
		setMinimumHeight(height);
		setBackgroundColor(getResources().getColor(R.color.mirinix_theme_color));

		mTvTitle = new TextView(context);
		mTvTitle.setTextColor(Color.WHITE);
		mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTvTitle.setVisibility(View.GONE);
		// The title is as tall as the bar, with centred gravity, so its text sits in the middle
		// both ways.
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		titleParams.addRule(CENTER_HORIZONTAL);
		mTvTitle.setGravity(Gravity.CENTER);
		addView(mTvTitle, titleParams);

		mTvRightOperate = new TextView(context);
		// A fixed id lets other views in the bar be positioned against the action text.
		mTvRightOperate.setId(R.id.tv_right_operate);
		mTvRightOperate.setTextColor(Color.WHITE);
		mTvRightOperate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTvRightOperate.setGravity(Gravity.CENTER);
		mTvRightOperate.setPadding(padding, 0, padding, 0);
		mTvRightOperate.setVisibility(View.GONE);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(mTvRightOperate, rightParams);
	}
}
