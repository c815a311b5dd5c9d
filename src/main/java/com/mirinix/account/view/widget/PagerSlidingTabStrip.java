/*
 * Reuses com.quadanix.mirinix.view.PagerSlidingTabStrip under this package with no added
 * behaviour; only the (Context, AttributeSet) constructor used by layout inflation exists.
 */
package com.mirinix.account.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 记账模块用的标签栏，与 com.quadanix.mirinix.view.PagerSlidingTabStrip 为同一控件。
 */
public class PagerSlidingTabStrip extends com.quadanix.mirinix.view.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
