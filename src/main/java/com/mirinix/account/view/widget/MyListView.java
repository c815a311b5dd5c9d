/*
 * Reuses com.quadanix.mirinix.view.MyListView under this package unchanged, offering only the
 * (Context, AttributeSet) constructor that XML inflation calls.
 */
package com.mirinix.account.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 记账模块用的 MyListView，与 com.quadanix.mirinix.view.MyListView 为同一控件。
 */
public class MyListView extends com.quadanix.mirinix.view.MyListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
