/*
 * ListView whose real scroll listener is always a JazzyHelper. setOnScrollListener is rerouted
 * into the helper, which forwards each call after its own handling.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带滚动效果和到底通知的 ListView，滚动处理交给 JazzyHelper。
 */
public class JazzyListView extends ListView {
    private final JazzyHelper mHelper = new JazzyHelper();

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling super bypasses the override below, which would otherwise store the helper as its
        // own client listener.
        super.setOnScrollListener(mHelper);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mHelper.setOnScrollListener(l);
    }

    public void setOnBottom(JazzyHelper.OnBorderListener listener) {
        mHelper.setOnBorderListener(listener);
    }

    public void setTransitionEffect(int effect) {
        mHelper.setTransitionEffect(effect);
    }
}
