/*
 * Horizontal scroll view that reports edge transitions to a listener. On each scroll change it
 * compares the new and old offsets against zero and against the farthest scroll of its first
 * child. It fires an "at edge" callback while at an edge and a "from edge" callback on the step
 * that leaves one.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 能报告是否滚到最左/最右端的 HorizontalScrollView。
 */
public class ExtendedHorizontalScrollView extends HorizontalScrollView {
    private IScrollStateListener mListener;

    public ExtendedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollStateListener(IScrollStateListener listener) {
        mListener = listener;
    }

    /** 平滑滚动到 x（超出范围时停在两端） */
    public void setSmoothScrollTo(int x) {
        // The vertical target is 0 because this view scrolls only horizontally; smoothScrollTo
        // handles clamping at the ends.
        smoothScrollTo(x, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null || getChildCount() == 0) {
            return;
        }
        // This is the farthest scroll offset: an 800 px child in a 300 px view gives 500. A child
        // narrower than the view gives 0, so both edge callbacks fire together.
        int right = Math.max(0, getChildAt(0).getWidth() - getWidth());
        if (l <= 0) {
            mListener.onScrollMostLeft();
        } else if (oldl <= 0) {
            mListener.onScrollFromMostLeft();
        }
        if (l >= right) {
            mListener.onScrollMostRight();
        } else if (oldl >= right) {
            mListener.onScrollFromMostRight();
        }
    }

    public interface IScrollStateListener {
        void onScrollMostLeft();

        void onScrollFromMostLeft();

        void onScrollMostRight();

        void onScrollFromMostRight();
    }
}
