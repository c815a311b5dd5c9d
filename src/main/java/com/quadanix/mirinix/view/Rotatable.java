/*
 * Flips a card built from a RelativeLayout that holds a front and a back child, around the X or Y
 * axis. The back is turned 180 degrees in advance, and updateSides shows whichever face points at
 * the viewer, judged from the cosine of the root's rotation. When touch is enabled, dragging sets
 * the rotation directly and releasing animates to the nearest multiple of 180; rotate does the
 * same from code and refreshes the faces on every frame. The Builder collects the root, child ids,
 * axis and drag sensitivity, and build installs the touch listener.
 */
package com.quadanix.mirinix.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 翻转卡片：把根视图绕 X 轴（方向 1）或 Y 轴（方向 2）转动，转过 90 度时正面与背面两个子视图互换显示。
 * 允许触摸时，拖过根视图一个宽（高）度转 rotationCount 个半圈，松手回到最近的正面或背面。
 */
public class Rotatable {
    public static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;

    private final View mRoot;
    private final View mFront;
    private final View mBack;
    private final int mDirection;
    private final float mRotationCount;
    private boolean mTouchEnable = true;
    private float mDownX;
    private float mDownY;
    private float mDownRotation;

    private Rotatable(Builder builder) {
        mRoot = builder.root;
        // findViewById gives null when no child has the id, so front and back are null-checked
        // wherever they are used.
        mFront = mRoot.findViewById(builder.frontId);
        mBack = mRoot.findViewById(builder.backId);
        mDirection = builder.direction;
        mRotationCount = builder.rotationCount;
        if (mBack != null) {
            // 背面先反转 180 度，翻过来后文字方向正确
            if (mDirection == ROTATE_X) {
                mBack.setRotationX(180f);
            } else {
                mBack.setRotationY(180f);
            }
        }
        // The starting faces follow the root's current rotation, e.g. a root already at 180 starts
        // with its back shown.
        updateSides();
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRootTouch(event);
            }
        });
    }

    public void setTouchEnable(boolean enable) {
        mTouchEnable = enable;
    }

    /** 在 duration 毫秒内转到 degrees 度 */
    public void rotate(int direction, float degrees, int duration) {
        // The animation runs from the current rotation to the absolute target, and direction picks
        // the property independently of mDirection.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRoot, direction == ROTATE_X ? "rotationX" : "rotationY", degrees);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateSides();
            }
        });
        animator.start();
    }

    private float rotation() {
        return mDirection == ROTATE_X ? mRoot.getRotationX() : mRoot.getRotationY();
    }

    private void updateSides() {
        // Cosine is negative only strictly between 90 and 270 modulo 360, e.g. 120 or -120 show
        // the back while 90 and 450 show the front, so any number of turns works.
        boolean backShown = Math.cos(Math.toRadians(rotation())) < 0;
        if (mFront != null) {
            mFront.setVisibility(backShown ? View.INVISIBLE : View.VISIBLE);
        }
        if (mBack != null) {
            mBack.setVisibility(backShown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private boolean onRootTouch(MotionEvent event) {
        if (!mTouchEnable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDownRotation = rotation();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag is a fraction of the root's size, upward for X and rightward for Y;
                // Math.max avoids a division by zero before layout.
                float moved = mDirection == ROTATE_X ? (mDownY - event.getRawY()) / Math.max(1, mRoot.getHeight())
                        : (event.getRawX() - mDownX) / Math.max(1, mRoot.getWidth());
                // With rotationCount 1 on a 400 px wide root, dragging 200 px right from 0 gives 0
                // + 0.5 × 1 × 180 = 90 degrees.
                float degrees = mDownRotation + moved * mRotationCount * 180f;
                if (mDirection == ROTATE_X) {
                    mRoot.setRotationX(degrees);
                } else {
                    mRoot.setRotationY(degrees);
                }
                updateSides();
                return true;
            default:
                // Up, cancel and any other action snap to the nearest multiple of 180 over 200 ms,
                // e.g. 100 rounds to 180 and 80 rounds to 0.
                rotate(mDirection, Math.round(rotation() / 180f) * 180f, 200);
                return true;
        }
    }

    public static class Builder {
        private final RelativeLayout root;
        private int frontId;
        private int backId;
        private int direction = ROTATE_Y;
        /**
         * Half-turns made by a drag across the root's full width or height.
         */
        private float rotationCount = 1f;

        public Builder(RelativeLayout root) {
            this.root = root;
        }

        /** 背面与正面子视图的 id */
        public Builder sides(int backId, int frontId) {
            this.backId = backId;
            this.frontId = frontId;
            return this;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder rotationCount(float rotationCount) {
            this.rotationCount = rotationCount;
            return this;
        }

        public Rotatable build() {
            return new Rotatable(this);
        }
    }
}
