/*
 * Loads the image into a full-screen view and, on the first draw, animates it from the thumbnail's
 * screen rectangle out to its own. Without usable size extras the image simply appears at full
 * size.
 */
package com.quadanix.mirinix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.squareup.picasso.Picasso;

/**
 * 全屏看图（extra imageUrl）。从缩略图的位置和大小（locationX、locationY、width、height）放大进入，点一下关闭
 */
public class ImageDetailActivity extends BaseActivity {

	private ImageView mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_image_detail);
		mImage = (ImageView) findViewById(R.id.iv_image_detail);
		mImage.setOnClickListener(this);
		Picasso.with(this).load(getIntent().getStringExtra("imageUrl"))
				.error(R.drawable.default_icon).into(mImage);
		mImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removed first so the animation starts only once; by pre-draw the view has been
				// laid out, so its size and screen position are known.
				mImage.getViewTreeObserver().removeOnPreDrawListener(this);
				scaleIn();
				return true;
			}
		});
	}

	private void scaleIn() {
		int width = getIntent().getIntExtra("width", 0);
		int height = getIntent().getIntExtra("height", 0);
		if (width <= 0 || height <= 0 || mImage.getWidth() == 0 || mImage.getHeight() == 0) {
			return;
		}
		int[] location = new int[2];
		mImage.getLocationOnScreen(location);
		// A pivot at the top-left corner makes the translation line up the view's corner with the
		// thumbnail's; e.g. a 200 px thumbnail on a 1000 px view starts at scale 0.2.
		mImage.setPivotX(0);
		mImage.setPivotY(0);
		mImage.setScaleX((float) width / mImage.getWidth());
		mImage.setScaleY((float) height / mImage.getHeight());
		mImage.setTranslationX(getIntent().getIntExtra("locationX", 0) - location[0]);
		mImage.setTranslationY(getIntent().getIntExtra("locationY", 0) - location[1]);
		mImage.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_image_detail) {
			finish();
			overridePendingTransition(0, 0);
		}
	}
}
