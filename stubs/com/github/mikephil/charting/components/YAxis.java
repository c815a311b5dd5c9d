// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.components.YAxis): a y axis' range and look.
package com.github.mikephil.charting.components;

/** 未设最小/最大值（NaN）时由数据决定；线宽、偏移以 dp 计。 */
public class YAxis extends AxisBase {

    public float axisMinValue = Float.NaN;
    public float axisMaxValue = Float.NaN;
    public boolean startAtZero = true;
    public boolean showOnlyMinMax;
    public int labelCount = 6;
    public boolean forceLabels;
    public float yOffset;
    /** 网格虚线：{线段长, 间隔, 相位}，null 为实线 */
    public float[] gridDash;
    public boolean drawLimitLinesBehindData;

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setShowOnlyMinMax(boolean enabled) {
        this.showOnlyMinMax = enabled;
    }

    /** force 为 false 时，图表可按高度减少标签数 */
    public void setLabelCount(int count, boolean force) {
        // The count is kept as given; the library clamps it to between 2 and 25.
        this.labelCount = count;
        this.forceLabels = force;
    }

    public void setYOffset(float offset) {
        this.yOffset = offset;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        this.drawLimitLinesBehindData = enabled;
    }

    /** 这里的图表不画限制线，没有可清的 */
    public void removeAllLimitLines() {
    }
}
