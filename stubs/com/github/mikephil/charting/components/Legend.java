// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.components.Legend): the legend under a chart.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** 字段公开给 LineChart 绘制时读取；图形大小以 dp 计。 */
public class Legend {

    public boolean enabled = true;
    public LegendForm form = LegendForm.CIRCLE;
    public float formSize = 8f;
    public int textColor = Color.DKGRAY;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public enum LegendForm {
        CIRCLE
    }
}
