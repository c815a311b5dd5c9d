/*
 * Adds no behaviour of its own and only has the constructor used when inflating from XML.
 */
package com.quadanix.mirinix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录页的密码输入框，作为普通 EditText 使用。
 */
public class BiuEditText extends EditText {

    public BiuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
