/*
 * Builds one dot per page when setViewPager is called and recolours the dots on each page
 * selection. The dot count is fixed at that call, so a later change in the page count is not shown
 * until setViewPager is called again.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页为白色，其余为半透明白色。
 */
public class CircleIndicator extends LinearLayout {
    private ViewPager mViewPager;
    private int mCount;

    private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaches from the previous pager so only one pager drives the dots.
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        // 轮播的ViewPager按真实页数显示圆点
        mCount = viewPager instanceof LoopViewPager ? ((LoopViewPager) viewPager).getRealCount()
                : (viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
        // Dots are 6 dp across with half that as margin on each side, e.g. 12 px dots and 6 px
        // margins at density 2.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mCount; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Each dot owns its GradientDrawable, so select can recolour the dots one by one.
            dot.setBackgroundDrawable(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        viewPager.addOnPageChangeListener(mPageListener);
        // No selection event fires for the starting page, so it is coloured right away.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // With no dots there is nothing to colour, and this also avoids the modulo by zero below.
        if (mCount == 0) {
            return;
        }
        // The modulo maps loop positions past the real count back to a dot, e.g. position 7 with 5
        // pages lights dot 2.
        int current = position % mCount;
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }
}
