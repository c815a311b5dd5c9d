// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.charts.LineChart): a small line chart view drawn in onDraw.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * 画出左 y 轴（范围与标签）、底部 x 轴（标签）、各条折线（颜色、线宽、圆点、填充、数值）和图例。
 * 触摸、拖动、缩放的开关只保存，不做手势。animateX 让折线从左到右展开。
 */
public class LineChart extends View {

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private LineData mData;
    private String mDescription = "";
    private String mNoDataTextDescription;
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    /** 动画进度 0~1：折线画到内容区宽度的这一比例 */
    private float mPhaseX = 1f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void animateX(int durationMillis) {
        animateX(durationMillis, Easing.EasingOption.Linear);
    }

    /**
     * The easing argument is ignored and progress always runs linearly, whereas MPAndroidChart
     * eases the progress with the option given.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private boolean hasEntries() {
        if (mData != null) {
            for (LineDataSet set : mData.dataSets) {
                if (!set.entries.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 整数不带小数，其余保留一位 */
    private static String format(float value) {
        return Math.abs(value - Math.round(value)) < 0.005f
                ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = mDensity;
        float pad = 8 * d;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        if (!hasEntries()) {
            // With no entries this stub draws only the description, and nothing at all when it is
            // null; MPAndroidChart 2.x also draws its own no-data text, with the description below
            // it.
            if (mNoDataTextDescription != null) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setColor(Color.GRAY);
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }

        // y 范围：设了就用设的，否则取数据的最小/最大值
        float dataMin = Float.MAX_VALUE, dataMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.dataSets) {
            for (Entry e : set.entries) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
            }
        }
        float min = !Float.isNaN(mAxisLeft.axisMinValue) ? mAxisLeft.axisMinValue
                : mAxisLeft.startAtZero ? Math.min(0, dataMin) : dataMin;
        // The data range is used as it is, so the highest point sits on the top edge of the
        // content area; MPAndroidChart 2.x widens the range by the axis' top and bottom space, 10
        // percent of the range each by default.
        float max = !Float.isNaN(mAxisLeft.axisMaxValue) ? mAxisLeft.axisMaxValue : dataMax;
        if (max <= min) {
            max = min + 1;
        }

        // 先定出内容区：左边留 y 标签，下边留 x 标签和图例
        String[] yLabels = new String[0];
        float left = pad, right = getWidth() - pad, top = pad + textHeight / 2;
        float bottom = getHeight() - pad;
        boolean legendShown = mLegend.enabled;
        if (legendShown) {
            bottom -= textHeight + pad;
        }
        if (mXAxis.drawLabels) {
            bottom -= textHeight + pad / 2;
        }
        if (mAxisLeft.enabled) {
            int count = mAxisLeft.showOnlyMinMax ? 2 : mAxisLeft.labelCount;
            if (!mAxisLeft.forceLabels) {
                count = Math.min(count, (int) ((bottom - top) / (textHeight * 3)) + 1);
            }
            count = Math.max(2, count);
            yLabels = new String[count];
            float labelWidth = 0;
            for (int i = 0; i < count; i++) {
                // Labels split the range evenly, so min 0, max 7 and three labels give 0, 3.5 and
                // 7; MPAndroidChart 2.x, unless labels are forced, rounds the step to a round
                // number and puts labels on its multiples instead.
                yLabels[i] = format(min + (max - min) * i / (count - 1));
                labelWidth = Math.max(labelWidth, mTextPaint.measureText(yLabels[i]));
            }
            left += labelWidth + pad / 2;
        }
        float width = right - left, height = bottom - top;
        int xCount = Math.max(mData.xVals.size(), 1);
        float dx = xCount > 1 ? width / (xCount - 1) : 0;

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // y 标签与横向网格
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setColor(mAxisLeft.textColor);
        for (int i = 0; i < yLabels.length; i++) {
            float y = bottom - height * i / (yLabels.length - 1);
            canvas.drawText(yLabels[i], left - pad / 2, y - (fm.ascent + fm.descent) / 2, mTextPaint);
            if (mAxisLeft.drawGridLines) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(d);
                mPaint.setColor(Color.LTGRAY);
                float[] dash = mAxisLeft.gridDash;
                mPaint.setPathEffect(dash == null ? null
                        : new DashPathEffect(new float[]{dash[0] * d, dash[1] * d}, dash[2] * d));
                canvas.drawLine(left, y, right, y, mPaint);
                mPaint.setPathEffect(null);
            }
        }

        // x 标签与纵向网格：按 labelsToSkip 跳过，再按标签宽度加 spaceBetweenLabels 个字符放宽间隔
        if (mXAxis.drawLabels || mXAxis.drawGridLines) {
            float labelWidth = 0;
            for (String label : mData.xVals) {
                labelWidth = Math.max(labelWidth, mTextPaint.measureText(label));
            }
            labelWidth += mXAxis.spaceBetweenLabels * mTextPaint.measureText("0");
            int step = mXAxis.labelsToSkip + 1;
            while (dx > 0 && step * dx < labelWidth && step < xCount) {
                step++;
            }
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(mXAxis.textColor);
            for (int i = 0; i < mData.xVals.size(); i += step) {
                float x = left + i * dx;
                if (mXAxis.drawLabels) {
                    canvas.drawText(mData.xVals.get(i), x, bottom + pad / 2 - fm.ascent, mTextPaint);
                }
                if (mXAxis.drawGridLines) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(d);
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, mPaint);
                }
            }
        }

        // 轴线
        mPaint.setStyle(Paint.Style.STROKE);
        if (mAxisLeft.enabled) {
            mPaint.setColor(mAxisLeft.axisLineColor);
            mPaint.setStrokeWidth(mAxisLeft.axisLineWidth * d);
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
        // Only the right axis line is drawn here; MPAndroidChart also draws labels, and by default
        // grid lines, for an enabled right axis.
        if (mAxisRight.enabled) {
            mPaint.setColor(mAxisRight.axisLineColor);
            mPaint.setStrokeWidth(mAxisRight.axisLineWidth * d);
            canvas.drawLine(right, top, right, bottom, mPaint);
        }
        if (mXAxis.enabled) {
            mPaint.setColor(mXAxis.axisLineColor);
            mPaint.setStrokeWidth(mXAxis.axisLineWidth * d);
            canvas.drawLine(left, bottom, right, bottom, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setColor(Color.DKGRAY);
            mPaint.setStrokeWidth(d);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // 折线：动画进度之外的部分裁掉
        canvas.save();
        canvas.clipRect(0, 0, left + width * mPhaseX + pad, getHeight());
        for (LineDataSet set : mData.dataSets) {
            Path line = new Path();
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.entries.size(); i++) {
                Entry e = set.entries.get(i);
                float x = left + e.getXIndex() * dx;
                float y = bottom - (e.getVal() - min) / (max - min) * height;
                if (i == 0) {
                    line.moveTo(x, y);
                } else if (set.drawCubic) {
                    float midX = (lastX + x) / 2;
                    line.cubicTo(midX, lastY, midX, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            if (set.drawFilled && !set.entries.isEmpty()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, bottom);
                fill.lineTo(left + set.entries.get(0).getXIndex() * dx, bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.color);
                mPaint.setAlpha(set.fillAlpha);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.color);
            mPaint.setStrokeWidth(set.lineWidth * d);
            canvas.drawPath(line, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(set.color);
            for (Entry e : set.entries) {
                float x = left + e.getXIndex() * dx;
                float y = bottom - (e.getVal() - min) / (max - min) * height;
                if (set.circleSize > 0) {
                    mPaint.setColor(set.circleColor);
                    canvas.drawCircle(x, y, set.circleSize * d, mPaint);
                }
                if (set.drawValues) {
                    canvas.drawText(format(e.getVal()), x, y - set.circleSize * d - d * 2, mTextPaint);
                }
            }
        }
        canvas.restore();

        // 图例在左下，描述在右下
        float baseline = getHeight() - pad - fm.descent;
        if (legendShown) {
            float x = pad;
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setColor(mLegend.textColor);
            for (LineDataSet set : mData.dataSets) {
                if (set.label == null || set.label.length() == 0) {
                    continue;
                }
                float form = mLegend.formSize * d;
                if (form > 0) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.color);
                    // Legend forms are always circles here; MPAndroidChart's legend form defaults
                    // to a square.
                    canvas.drawCircle(x + form / 2, baseline + (fm.ascent + fm.descent) / 2, form / 2, mPaint);
                    x += form + pad / 2;
                }
                canvas.drawText(set.label, x, baseline, mTextPaint);
                x += mTextPaint.measureText(set.label) + pad;
            }
        }
        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setColor(Color.GRAY);
            canvas.drawText(mDescription, right, baseline, mTextPaint);
        }
    }
}
