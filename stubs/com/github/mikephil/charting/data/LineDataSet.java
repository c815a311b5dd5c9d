// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.data.LineDataSet): one line's entries and its look.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** 样式字段公开给 LineChart 绘制时读取；线宽、圆点半径以 dp 计。 */
public class LineDataSet {

    public final List<Entry> entries;
    public final String label;
    public int color = Color.rgb(40, 130, 220);
    public int circleColor = Color.rgb(40, 130, 220);
    public float circleSize = 4f;
    public float lineWidth = 1f;
    public boolean drawCubic;
    public boolean drawFilled;
    public boolean drawValues = true;
    public int fillAlpha = 85;
    public int highLightColor = Color.rgb(255, 187, 115);

    public LineDataSet(List<Entry> entries, String label) {
        // Kept as given, even null; the library swaps a null list for an empty one.
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setCircleSize(float size) {
        this.circleSize = size;
    }

    public void setLineWidth(float width) {
        // Not clamped here; the library keeps the width between 0.2 and 10.
        this.lineWidth = width;
    }

    public void setDrawCubic(boolean enabled) {
        this.drawCubic = enabled;
    }

    public void setDrawFilled(boolean enabled) {
        this.drawFilled = enabled;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }
}
