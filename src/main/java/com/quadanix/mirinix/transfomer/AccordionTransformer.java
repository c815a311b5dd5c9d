/*
 * Squeezes pages horizontally toward an edge as they scroll.
 */
package com.quadanix.mirinix.transfomer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 手风琴式翻页：离开的页面朝屏幕边缘横向压扁，进入的页面从边缘展开。
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Pivot at the left edge for pages left of centre and the right edge otherwise; scale is 1
        // minus the distance, e.g. -0.25 gives 0.75, and it stays at 0 beyond one page.
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(Math.max(0f, position < 0 ? 1f + position : 1f - position));
    }
}
