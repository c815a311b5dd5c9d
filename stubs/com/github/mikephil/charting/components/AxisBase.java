// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.components): what the x and y axes share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** 字段公开给 LineChart 绘制时读取；线宽以 dp 计。 */
public abstract class AxisBase {

    public boolean enabled = true;
    public int textColor = Color.DKGRAY;
    public int axisLineColor = Color.GRAY;
    public float axisLineWidth = 1f;
    public boolean drawGridLines = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }
}
