/*
 * Shows a full-screen, swipeable onboarding sequence built from three drawable images. Opening it
 * clears the "is_first" preference, so the flag is already off before the user reaches the end.
 * Only the last page reacts to a touch or click: it opens MainActivity and closes the guide.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
@SuppressLint({ "ViewHolder", "ClickableViewAccessibility" })
public class GuideActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	
	private List<ImageView> list=new ArrayList<ImageView>();
	private int[] guides={R.drawable.guide1,R.drawable.guide2,R.drawable.guide3};
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		ViewPager guide_viewpager=new ViewPager(this);
		guide_viewpager.setLayoutParams(params);
		// The flag is written before any page is shown, so leaving the guide early still counts as
		// having seen it.
		getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("is_first", false).commit();
		for(int i=0;i<guides.length;i++){
			ImageView iv=new ImageView(this);
			// Each image is decoded from its raw resource stream into a bitmap and set as the page
			// background.
			InputStream is=getResources().openRawResource(guides[i]);
			iv.setLayoutParams(params);
			Bitmap bitmap=BitmapFactory.decodeStream(is);
			iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
			list.add(iv);
		}
		// Only the last page gets listeners, so earlier pages can only be swiped.
		list.get(guides.length-1).setOnClickListener(this);
		list.get(guides.length-1).setOnTouchListener(this);
		setContentView(guide_viewpager);
		guide_viewpager.setAdapter(new MyAdapter());
		
	}
	// Pages come straight from the prebuilt list; instantiateItem returns the view itself, which
	// is why isViewFromObject can compare identities.
	class MyAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			return arg0==arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			((ViewPager)container).removeView(list.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			((ViewPager)container).addView(list.get(position));
			return list.get(position);
		}
		
	}
	@Override
	public void onClick(View arg0) {
		// A touch on the last page reaches onTouch first and already finishes the activity. This
		// check stops the click that follows from launching MainActivity a second time.
		if (isFinishing()) {
			return;
		}
		Intent intent=new Intent(GuideActivity.this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (isFinishing()) {
			return false;
		}
		Intent intent=new Intent(GuideActivity.this, MainActivity.class);
		startActivity(intent);
		this.finish();
		// Returning false leaves the event unconsumed, so the view can still deliver its click.
		return false;
	}
	@Override
	public void finish() {

		super.finish();
	}
	

}
