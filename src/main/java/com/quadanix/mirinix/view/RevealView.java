/*
 * Draws one filled circle at the view's center whose radius is driven by a single ValueAnimator at
 * a time. startLoading pulses the radius between 8 and 16 dp and reverses forever; startReveal
 * grows it from the current radius to the half-diagonal, then calls Callback.onRevealEnd unless it
 * was cancelled. Both build their animator through start, which cancels the previous one and wires
 * the radius update, and then each sets timing and starts it itself. Calling startReveal during
 * loading therefore continues from the pulse's current radius.
 */
package com.quadanix.mirinix.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载与揭开动画：startLoading 在中心画一个一直脉动的圆点；
 * startReveal 让圆从中心扩大到铺满整个视图，结束后回调 Callback.onRevealEnd。
 */
public class RevealView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mRadius;
    private Callback mCallback;

    public RevealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFF7F24);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void startLoading() {
        float density = getResources().getDisplayMetrics().density;
        // Density converts dp to pixels, e.g. on a density of 2 the pulse runs between 16 and 32
        // px.
        start(ValueAnimator.ofFloat(8 * density, 16 * density));
        mAnimator.setDuration(600);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.start();
    }

    public void startReveal() {
        // The half-diagonal is the distance from the center to a corner, e.g. a 300×400 view gives
        // hypot(150, 200) = 250, the smallest radius that covers it.
        float full = (float) Math.hypot(getWidth() / 2f, getHeight() / 2f);
        // Math.max keeps the reveal from shrinking when the current radius already exceeds the
        // half-diagonal.
        start(ValueAnimator.ofFloat(mRadius, Math.max(full, mRadius)));
        mAnimator.setDuration(400);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a reveal
            // stopped by a new start or a detach from reporting completion.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && mCallback != null) {
                    mCallback.onRevealEnd();
                }
            }
        });
        mAnimator.start();
    }

    private void start(ValueAnimator animator) {
        if (mAnimator != null) {
            // Cancelling the old animator stops its update listener, so only one animator ever
            // writes mRadius.
            mAnimator.cancel();
        }
        mAnimator = animator;
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mRadius, mPaint);
    }

    public interface Callback {
        void onRevealEnd();
    }
}
