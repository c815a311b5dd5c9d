/*
 * Counts a TextView's displayed number from one float to another with a ValueAnimator, and records
 * each frame's value as either the price or the number, as chosen by withNumber. start animates
 * whatever range withNumber last stored (0 to 0 if it was never called), cancels any running count
 * first, and reports onEndFinish only on natural completion. show formats each value as a
 * truncated integer or with two decimals.
 */
package com.quadanix.mirinix.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字滚动的 TextView：withNumber 设定起止值，start 在 setDurationLong 给定的时间内把显示的数从起点
 * 滚到终点，自然结束时回调 EndListener；cancelAnimator 停在当前值，不回调。
 * 当前显示的值按 withNumber 的 isPrice 记为价格（getPrice）或数量（getNumber）。
 */
public class RiseNumberTextView extends TextView {
    private float mFrom;
    private float mTo;
    private boolean mIsInt;
    private boolean mIsPrice;
    private float mPrice;
    private float mNumber;
    private long mDuration = 1000;
    private ValueAnimator mAnimator;
    private EndListener mEndListener;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param number     终点
     * @param fromNumber 起点
     * @param isInt      显示整数，否则显示两位小数
     * @param isPrice    值记为价格（getPrice），否则记为数量（getNumber）
     */
    public RiseNumberTextView withNumber(float number, float fromNumber, boolean isInt, boolean isPrice) {
        mTo = number;
        mFrom = fromNumber;
        mIsInt = isInt;
        mIsPrice = isPrice;
        return this;
    }

    public void setDurationLong(long duration) {
        mDuration = duration;
    }

    public void setOnEnd(EndListener listener) {
        mEndListener = listener;
    }

    public void start() {
        // The old animator sees a cancel and skips its end callback, so a restart never reports
        // the previous count as finished.
        cancelAnimator();
        mAnimator = ValueAnimator.ofFloat(mFrom, mTo);
        // ValueAnimator rejects negative durations, so they are clamped to 0.
        mAnimator.setDuration(Math.max(0, mDuration));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel as well, so this flag separates
            // a cancelled count from one that finished.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }

    public void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void show(float value) {
        // Only the field that matches the flag is updated; the other keeps its last value.
        if (mIsPrice) {
            mPrice = value;
        } else {
            mNumber = value;
        }
        // The (int) cast truncates toward zero, so 12.9 shows as 12 and -0.5 as 0; Locale.US fixes
        // a dot as the decimal separator, e.g. 3.14159 shows as 3.14.
        setText(mIsInt ? String.valueOf((int) value) : String.format(Locale.US, "%.2f", value));
    }

    public float getPrice() {
        return mPrice;
    }

    public float getNumber() {
        return mNumber;
    }

    public interface EndListener {
        void onEndFinish();
    }
}
