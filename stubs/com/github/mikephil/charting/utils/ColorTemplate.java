// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.utils.ColorTemplate): ready-made colour sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Both colour sets differ from the values in the library's ColorTemplate.
 */
public class ColorTemplate {

    /** 鲜艳的一组颜色 */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(220, 60, 60), Color.rgb(40, 130, 220), Color.rgb(250, 170, 30),
            Color.rgb(60, 170, 90), Color.rgb(150, 80, 200)
    };

    /** 柔和的一组颜色 */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 230, 150), Color.rgb(250, 235, 150), Color.rgb(250, 200, 150),
            Color.rgb(160, 215, 240), Color.rgb(240, 170, 200)
    };
}
