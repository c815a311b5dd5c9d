/*
 * Disables swiping: returning false from both touch methods keeps the pager from taking or
 * consuming swipes.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动的ViewPager：页面只能由代码 setCurrentItem 切换。
 */
public class BanScrollViewPager extends ViewPager {

    public BanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets views inside the page still receive their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming passes touches back up to the parent, so setCurrentItem is the only way to
        // change pages.
        return false;
    }
}
