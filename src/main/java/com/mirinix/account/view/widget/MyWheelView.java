/*
 * Lays each item out as a fixed-height row in a vertical container, padded with one blank row
 * above and below, and shows exactly three rows. A scroll offset divided by the row height gives
 * the selected index. onScrollChanged recolours rows while moving, and after a lift mScrollCheck
 * waits for scrolling to stop, snaps to the nearest row and calls the listener. setSeletion moves
 * the wheel in code without calling the listener.
 */
package com.mirinix.account.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 滚轮选择器：一次显示三行，中间一行为选中项（深色），
 * 滑动停下后对齐到最近的一项并回调 OnWheelViewListener。
 */
public class MyWheelView extends ScrollView {
    /** 选中项上下各显示的行数 */
    private static final int OFFSET = 1;
    private final LinearLayout mContainer;
    private final int mItemHeight;
    private List<String> mItems;
    private int mSelectedIndex;
    private OnWheelViewListener mListener;
    /**
     * -1 is never a real scroll offset, so the first check after a lift always schedules one more.
     */
    private int mLastScrollY = -1;

    /** 松手后每 50ms 看一次，滚动停下时对齐并报告 */
    private final Runnable mScrollCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != mLastScrollY) {
                mLastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            mLastScrollY = -1;
            // Example: rows of 80 px and a stop at y 190 give round(2.375) = 2, so the wheel snaps
            // to 160; the clamp keeps any overshoot inside the item range.
            int index = Math.max(0, Math.min(Math.round((float) y / mItemHeight), mItems.size() - 1));
            smoothScrollTo(0, index * mItemHeight);
            mSelectedIndex = index;
            if (mListener != null) {
                mListener.onSelected(index, mItems.get(index));
            }
        }
    };

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // 40 dp converted to pixels and truncated; at density 2 that is 80 px.
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setItems(List<String> items) {
        mItems = items;
        mContainer.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            // The blank padding rows let the first and last items reach the middle row, so row
            // index i + OFFSET holds item i and a scroll of i times mItemHeight centres it.
            addRow("");
        }
        for (String item : items) {
            addRow(item);
        }
        for (int i = 0; i < OFFSET; i++) {
            addRow("");
        }
        // Keeps the old selection when it still fits, otherwise the last item; an empty list gives
        // 0.
        mSelectedIndex = Math.min(mSelectedIndex, Math.max(0, items.size() - 1));
        setSeletion(mSelectedIndex);
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    public void setSeletion(final int position) {
        mSelectedIndex = Math.max(0, position);
        updateColors(mSelectedIndex);
        // 布局前滚动会被截成 0，所以放到布局之后
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, mSelectedIndex * mItemHeight);
            }
        });
    }

    private void updateColors(int selected) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(i == selected + OFFSET ? 0xFF333333 : 0xFFBBBBBB);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mItemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateColors(Math.round((float) t / mItemHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mItems != null && !mItems.isEmpty()) {
            // Dropping any pending check first keeps a single polling loop per lift.
            removeCallbacks(mScrollCheck);
            post(mScrollCheck);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
