/*
 * Pages through the images in the static InvoiceActivity.mInvoiceImgArr, one ImageView per page,
 * each loaded by Picasso from the element's toString. Every page shares the activity as its click
 * listener.
 */
package com.quadanix.mirinix.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.squareup.picasso.Picasso;

/**
 * 发票大图：左右滑动查看 InvoiceActivity.mInvoiceImgArr 的图片，从 extra position 那张开始，点一下关闭
 */
public class InvoiceDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quadanix_invoice_details);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_invoice_details);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The list is read on each call rather than copied, so a null list shows no pages.
				return InvoiceActivity.mInvoiceImgArr == null ? 0 : InvoiceActivity.mInvoiceImgArr.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(container.getContext());
				Picasso.with(container.getContext()).load(InvoiceActivity.mInvoiceImgArr.get(position).toString())
						.placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(imageView);
				imageView.setOnClickListener(InvoiceDetailsActivity.this);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Called after setAdapter; ViewPager clamps the position into the page range, and a
		// missing extra opens the first image.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
