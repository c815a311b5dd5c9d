/*
 * Horizontal adapter view that creates a view for every adapter item at once, with no recycling,
 * and lays them left to right at their measured widths. A drag scrolls the row by shifting the
 * children. setAdapter and a data-set observer set a dirty flag; the next measure or layout pass
 * consumes it by rebuilding all children. The scroll offset lives in mScrollX and is clamped
 * against the total child width on each layout. A gesture is intercepted once it moves
 * horizontally past the touch slop, and the view then asks its parent not to intercept.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的每一项从左到右排成一行，按住左右拖动可滚动。
 * 数据变化时重新取出全部子项。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Set by setAdapter and the observer and consumed by fillChildren; while it is false, measure
     * and layout reuse the existing children.
     */
    private boolean mDataChanged;
    /**
     * Pixels scrolled from the left; 0 places the first item at the left padding.
     */
    private int mScrollX;
    private float mLastX;
    private boolean mDragging;
    private final int mTouchSlop;

    /**
     * Both a change and an invalidation trigger a full rebuild on the next layout pass.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mDataChanged = true;
        // A new adapter always starts scrolled to its first item.
        mScrollX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Drops every child and asks the adapter for each position with a null convertView, so every
     * item view is built fresh. Items without layout params get wrap-content width and
     * match-parent height.
     */
    private void fillChildren() {
        if (!mDataChanged) {
            return;
        }
        mDataChanged = false;
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout adds the child without requesting another layout, because this runs
            // inside measure or layout.
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        // Children may be as tall as this view but are not forced to that height; if the parent
        // sets no limit, the spec passes through unchanged.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unspecified so that each child takes its natural width; these measured
            // widths drive both the layout and the scroll range.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Width always takes the spec's size; height is the tallest child plus vertical padding,
        // resolved against the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        fillChildren();
        // The clamp keeps the offset valid after data or size changes; if the content now fits,
        // the offset drops to 0.
        mScrollX = Math.max(0, Math.min(mScrollX, maxScroll()));
        int x = getPaddingLeft() - mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private int maxScroll() {
        // Example: three 200 px children in a 400 px view with 20 px padding on each side give 600
        // - 360 = 240 px of scroll.
        return Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastX) > mTouchSlop) {
            mDragging = true;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left (x decreasing) increases the offset; the result is clamped
                // to 0..maxScroll.
                int scroll = Math.max(0, Math.min(mScrollX + (int) (mLastX - ev.getX()), maxScroll()));
                if (scroll != mScrollX) {
                    int dx = mScrollX - scroll;
                    mScrollX = scroll;
                    for (int i = 0; i < getChildCount(); i++) {
                        // Children are shifted in place rather than laid out again. dx is the
                        // negated change, so scrolling 10 px further moves every child 10 px left.
                        getChildAt(i).offsetLeftAndRight(dx);
                    }
                    invalidate();
                }
                mLastX = ev.getX();
                // Keeps a parent from taking over the gesture once this view is scrolling.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            default:
                // Up, cancel and any other action end the drag.
                mDragging = false;
                return true;
        }
    }
}
