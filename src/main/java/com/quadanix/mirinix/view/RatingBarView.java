/*
 * Row of five star TextViews colored by one selected index. setStar lights the stars up to that
 * index. While clicks are enabled, each star's click handler selects its own index and reports it
 * with the view's tag. The index is zero-based, and -1 lights no star.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 五颗星的评分条。星的序号从 0 开始：setStar(4) 点亮全部五颗；
 * 可点击时，点第 i 颗星点亮 0..i 并以 i 回调 OnRatingListener（bindObject 为本视图的 tag）。
 */
public class RatingBarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    /**
     * -1 means no star is lit; this initial state is applied at the end of the constructor.
     */
    private int mStarSelect = -1;
    private boolean mClickable = true;
    private OnRatingListener mListener;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int index = i;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            star.setGravity(Gravity.CENTER);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        setStar(index);
                        if (mListener != null) {
                            // getTag resolves to this RatingBarView's tag, not the clicked star's.
                            mListener.onRating(getTag(), index);
                        }
                    }
                }
            });
            addView(star);
        }
        setStar(mStarSelect);
    }

    public void setOnRatingListener(OnRatingListener listener) {
        mListener = listener;
    }

    public void setmClickable(boolean clickable) {
        // Disabling blocks only the rating logic; the stars still receive clicks.
        mClickable = clickable;
    }

    /** 点亮第 0 到 starIndex 颗星 */
    public void setStar(int starIndex) {
        // Only the upper end is clamped: 9 becomes 4, and any negative index lights no star.
        mStarSelect = Math.min(starIndex, STAR_COUNT - 1);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i <= mStarSelect ? 0xFFFFB400 : 0xFFDDDDDD);
        }
    }

    /** 选中的最后一颗星的序号（从 0 开始） */
    public int getStarSelectCount() {
        // Returns an index, not a count: 4 means all five stars are lit, and -1 means none.
        return mStarSelect;
    }

    public interface OnRatingListener {
        void onRating(Object bindObject, int RatingScore);
    }
}
