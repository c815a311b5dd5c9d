/*
 * Shows one image at a time from a list of URLs, each loaded with Picasso into a full-size
 * ImageView, and cycles through them with a Runnable that reposts itself. Only the child at
 * mCurrent is visible; every 3 seconds the Runnable hides it, advances the index with wrap-around,
 * and slides the next image up from below. startScroll sets a flag so that re-attaching restarts
 * the cycle, while detaching removes the pending Runnable. Clicks report the tapped image's
 * position in the list.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 轮换显示的活动图：addData 给出图片地址，一次显示一张，startScroll 后每 3 秒由下往上换到下一张；
 * 点击图片以它的序号回调 OnClickTabListener。
 */
public class SwitchViewGroup extends LinearLayout {
    private static final int SWITCH_INTERVAL = 3000;
    private int mCurrent;
    private boolean mScrolling;
    private OnClickTabListener mListener;

    private final Runnable mSwitch = new Runnable() {
        @Override
        public void run() {
            int count = getChildCount();
            // With zero or one child there is nothing to switch, but the Runnable still reposts
            // itself, so images added later start cycling.
            if (count > 1) {
                getChildAt(mCurrent).setVisibility(GONE);
                // With 3 images the index goes 0, 1, 2, 0.
                mCurrent = (mCurrent + 1) % count;
                View next = getChildAt(mCurrent);
                next.setVisibility(VISIBLE);
                next.startAnimation(slide());
            }
            postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public SwitchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TranslateAnimation slide() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        return animation;
    }

    public void addData(List<String> imageUrls) {
        removeAllViews();
        // The index is reset because the old one could lie beyond the new list; the first image is
        // the one made visible.
        mCurrent = 0;
        for (int i = 0; i < imageUrls.size(); i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setBackgroundColor(0xFFEEEEEE);
            // An empty or null URL skips loading and leaves only the background color.
            if (!TextUtils.isEmpty(imageUrls.get(i))) {
                Picasso.with(getContext()).load(imageUrls.get(i)).into(image);
            }
            image.setVisibility(i == 0 ? VISIBLE : GONE);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickTab(index);
                    }
                }
            });
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void startScroll() {
        mScrolling = true;
        // Removing the pending Runnable first keeps repeated calls from stacking several cycles
        // that would switch faster.
        removeCallbacks(mSwitch);
        postDelayed(mSwitch, SWITCH_INTERVAL);
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSwitch);
        super.onDetachedFromWindow();
    }

    public interface OnClickTabListener {
        void onClickTab(int index);
    }
}
