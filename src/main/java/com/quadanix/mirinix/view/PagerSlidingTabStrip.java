/*
 * Tab strip bound to a ViewPager. setViewPager builds one equally weighted text tab per adapter
 * page. A page-change listener stores the current position and fractional offset, which onDraw
 * uses to slide the indicator between tabs. During a swipe the strip also scrolls to keep the tab
 * being left in view, and selecting a page recolors the tabs. Style setters update a field and
 * then either redraw or restyle the tab views.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签（文字取自适配器的 getPageTitle），点击切页；
 * 当前页下方画指示条，跟随滑动移动；标签放得下时平分宽度，放不下时可横向滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's only child; it holds the tab TextViews in page order, so a child's index
     * equals its page position.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    /**
     * The page whose tab the indicator starts from; together with mCurrentOffset (0..1) it places
     * the indicator between this tab and the next.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;

    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private final int mDividerPadding;
    private final int mTabPadding;
    private final int mScrollOffset;
    private int mTextSize;
    private int mTextColor = 0xFF666666;
    /**
     * Null means the selected tab uses the normal text color.
     */
    private Integer mSelectedTextColor;

    private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls by the same fraction of the current tab's width: halfway out of a 120 px
                // tab scrolls 60 px past its left edge.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            mCurrentOffset = 0;
            updateTabStyles();
            invalidate();
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to at least the strip's width, so the weighted
        // tabs can share it.
        setFillViewport(true);
        // Needed because a ViewGroup skips onDraw by default, and the indicator, underline and
        // dividers are all drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp(3);
        mUnderlineHeight = dp(1);
        mDividerPadding = dp(12);
        mTabPadding = dp(16);
        mScrollOffset = dp(52);
        // Text size is stored in pixels; 14 sp is converted using the current scaled density.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            // Detaches from the previous pager so it no longer moves this strip.
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        // The tabs reflect the adapter count at this call; nothing here rebuilds them when the
        // adapter changes.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the captured position, so each tab selects its own page.
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts from the pager's current page, so the indicator matches a pager that has already
        // moved.
        mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabStyles();
        // 布局完成后把当前标签滚进可见区
        post(new Runnable() {
            @Override
            public void run() {
                // Posted because a tab's left edge is known only after layout.
                scrollToChild(mCurrentPosition, 0);
            }
        });
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            // The size is also reapplied to every tab, so the text-size and color setters share
            // this one pass.
            tab.setTextColor(i == mCurrentPosition && mSelectedTextColor != null ? mSelectedTextColor : mTextColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + offset;
        // At rest, every tab except the first is placed mScrollOffset from the left edge, leaving
        // the previous tab partly visible; the first stays flush at 0.
        if (position > 0 || offset > 0) {
            x -= mScrollOffset;
        }
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        // Clamped so that a position past the last tab still draws under the last tab.
        View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Both edges move toward the next tab: at offset 0.25, between tabs spanning 0..100 and
        // 100..250, the indicator spans 25..137.5.
        if (mCurrentOffset > 0f && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        mPaint.setColor(mUnderlineColor);
        // The underline spans the whole container, including parts scrolled out of view.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
        mPaint.setColor(mDividerColor);
        // A one-pixel divider sits at the right edge of every tab except the last, inset by
        // mDividerPadding at top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), mDividerPadding, tab.getRight() + 1, height - mDividerPadding, mPaint);
        }
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        // The resource is resolved to a color value once, at call time.
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        mUnderlineHeight = height;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setSelectedTextColorResource(int resId) {
        // From now on the selected tab uses this color instead of mTextColor.
        mSelectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /** 文字大小，单位像素 */
    public void setTextSize(int textSizePx) {
        // Pixels, applied as is to each tab's TextView.
        mTextSize = textSizePx;
        updateTabStyles();
    }
}
