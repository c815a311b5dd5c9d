// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.components.XAxis): the x axis settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * Defaults to BOTTOM here, while the library's XAxis starts at TOP.
     */
    public XAxisPosition position = XAxisPosition.BOTTOM;
    public boolean drawLabels = true;
    /** 相邻两个标签之间跳过的标签数 */
    public int labelsToSkip;
    /** 标签之间至少留出的字符宽度 */
    public int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public void setLabelsToSkip(int count) {
        this.labelsToSkip = count;
    }

    public void setSpaceBetweenLabels(int characters) {
        this.spaceBetweenLabels = characters;
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
