/*
 * Scroll listener that sits between a list and a client listener. It fires an "at bottom" callback
 * when scrolling settles with the last item visible. When an effect is set, it animates the rows
 * newly revealed since the previous onScroll. It then forwards both callbacks to the client
 * listener. The first and last visible positions from the previous onScroll are kept to tell which
 * rows are new.
 */
package com.quadanix.mirinix.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * JazzyListView 的滚动助手：滚动停在最后一行时通知 OnBorderListener.onBottom；
 * 设了过渡效果时，新滚进来的行从滚动方向滑入并淡入；使用者自己的 OnScrollListener 照常收到回调。
 */
public class JazzyHelper implements AbsListView.OnScrollListener {
    private AbsListView.OnScrollListener mAdditionalListener;
    private OnBorderListener mBorderListener;
    private int mTransitionEffect;
    /**
     * Stays -1 until the first onScroll, so that call only records positions and animates nothing.
     */
    private int mFirstVisible = -1;
    private int mLastVisible = -1;

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mAdditionalListener = listener;
    }

    public void setOnBorderListener(OnBorderListener listener) {
        mBorderListener = listener;
    }

    /** 0 为无效果，其它值都用同一种滑入效果 */
    public void setTransitionEffect(int effect) {
        mTransitionEffect = effect;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on every transition to idle while the last row is visible, so settling at the
        // bottom again repeats the callback.
        if (scrollState == SCROLL_STATE_IDLE && mBorderListener != null && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            mBorderListener.onBottom();
        }
        if (mAdditionalListener != null) {
            mAdditionalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 10 with 5 visible gives last 14; if the previous range was 8..12, rows 13
        // and 14 slide up from below.
        int lastVisible = firstVisibleItem + visibleItemCount - 1;
        if (mTransitionEffect != 0 && mFirstVisible != -1 && visibleItemCount > 0) {
            // 向上滚时新行出现在顶部，向下滚时出现在底部
            for (int position = firstVisibleItem; position < mFirstVisible; position++) {
                // The child index is the position minus the first visible position, because the
                // list's children cover only the visible rows.
                animate(view.getChildAt(position - firstVisibleItem), -1);
            }
            for (int position = mLastVisible + 1; position <= lastVisible; position++) {
                animate(view.getChildAt(position - firstVisibleItem), 1);
            }
        }
        mFirstVisible = firstVisibleItem;
        mLastVisible = lastVisible;
        if (mAdditionalListener != null) {
            mAdditionalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void animate(View item, int direction) {
        if (item == null) {
            return;
        }
        item.setAlpha(0f);
        // The row starts transparent, shifted half its height toward the edge it entered from,
        // then moves back and fades in over 300 ms.
        item.setTranslationY(direction * item.getHeight() / 2f);
        item.animate().alpha(1f).translationY(0f).setDuration(300).start();
    }

    public interface OnBorderListener {
        void onBottom();
    }
}
