/*
 * Subclass of CircleImageView that adds nothing; its constructor only forwards context and
 * attributes.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 消息列表里的圆形图片，与 CircleImageView 相同。
 */
public class CustomCircleImageView extends CircleImageView {

    public CustomCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
