/*
 * ViewPager that wraps the caller's adapter in an inner adapter, which repeats the pages 1000
 * times and maps each position back by modulo. It starts in the middle, so swiping either way
 * rarely reaches an end. Auto-advance is a posted Runnable that moves one page and reposts itself.
 * It is rescheduled by setInterval, setAdapter, attach and touch release, and removed on touch
 * down and detach. Changes in the real adapter reach the wrapper through a data-set observer.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首尾相接的轮播ViewPager：适配器的页面按取模重复排成一条很长的列表，从中间开始，
 * 因此向左向右都能一直滑下去；setInterval 设置自动翻页的间隔，手指按住时暂停。
 */
public class LoopViewPager extends ViewPager {
    /** 每个真实页面重复的次数 */
    private static final int LOOP_TIMES = 1000;
    private PagerAdapter mRealAdapter;
    private int mInterval;

    /** 真实适配器的数据变化时，通知外层的循环适配器 */
    private final DataSetObserver mRealObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // getAdapter returns the wrapper, not the real adapter, so the pager recounts the
            // repeated pages.
            PagerAdapter loopAdapter = getAdapter();
            if (loopAdapter != null) {
                loopAdapter.notifyDataSetChanged();
            }
        }
    };

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            // With zero or one real page no move is made; the runnable still calls
            // startAutoScroll, which then does not repost.
            if (getRealCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            startAutoScroll();
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 自动翻页的间隔（毫秒），0 表示不自动翻页 */
    public void setInterval(int interval) {
        mInterval = interval;
        startAutoScroll();
    }

    /** 真实页面的个数 */
    public int getRealCount() {
        return mRealAdapter == null ? 0 : mRealAdapter.getCount();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (mRealAdapter != null) {
            mRealAdapter.unregisterDataSetObserver(mRealObserver);
        }
        mRealAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mRealObserver);
        }
        super.setAdapter(adapter == null ? null : new LoopAdapter());
        int count = getRealCount();
        // Example: 4 real pages start at 4 * 500 = 2000, and 2000 % 4 = 0 is the first real page,
        // with 2000 pages on either side.
        if (count > 1) {
            // 从中间且是第0页的位置开始，两边都留足页面
            setCurrentItem(count * (LOOP_TIMES / 2), false);
        }
        startAutoScroll();
    }

    private void startAutoScroll() {
        // Removing first keeps at most one callback pending, however many times this is called.
        removeCallbacks(mAutoScroll);
        if (mInterval > 0 && getRealCount() > 1) {
            postDelayed(mAutoScroll, mInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pausing on touch down stops an automatic page change from fighting a drag; release
            // restarts the full interval.
            removeCallbacks(mAutoScroll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ensures no auto-scroll callback stays queued once the view leaves the window.
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    /** 把长列表的位置映射到真实适配器的位置 */
    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = getRealCount();
            // One real page or none is shown as is, without repetition, so a single page cannot be
            // swiped.
            return count > 1 ? count * LOOP_TIMES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: position 2003 with 4 real pages asks the real adapter for page 3.
            return mRealAdapter.instantiateItem(container, position % getRealCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mRealAdapter.destroyItem(container, position % getRealCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // These methods take no position, so they delegate unchanged.
            return mRealAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mRealAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mRealAdapter.finishUpdate(container);
        }
    }
}
