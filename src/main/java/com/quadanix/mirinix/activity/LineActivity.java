/*
 * Draws a fixed series of sixteen values as a smoothed line chart, and shows a calendar whose
 * picked day is echoed back as a toast. onCreate builds the data with getData first, which raises
 * the left axis upper bound to just above the largest value. Only then does it call setupChart,
 * which reads that bound, so swapping the two calls would leave the axis at its initial 40. The
 * overload getData(int, float, float) makes random hourly sample data with its own dataset
 * styling.
 */
package com.quadanix.mirinix.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.quadanix.savelo.R;

import java.util.ArrayList;
import java.util.List;

public class LineActivity extends Activity {
    private static final String TAG = "MainActivity";

    private LineChart mChart;
    private CalendarView calendarview;

    /**
     * Category labels for the x axis. Each is paired by index with the value string in y, so both
     * arrays must have the same length.
     */
    private String[] x = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16"};

    /**
     * Parsed to floats in getData, so each entry must be a parseable decimal string.
     */
    private String[] y = {"0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "7.65", "18.49", "0.97", "0.00", "13.26", "10.83", "7.10"};

    // 最高温度
    private static float MAX_TEMPER = 40;
    // 最低温度
    private static final float MIN_TEMPER = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.line_activity);
        mChart = (LineChart) findViewById(R.id.chart1);
        LineData data = getData();
        setupChart(mChart, data);
        //日历控件
        calendarview = (CalendarView) findViewById(R.id.calendarview);
        calendarview
                .setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(CalendarView view,
                                                    int year, int month, int dayOfMonth) {
                        // CalendarView months start at zero, so one is added before padding to two
                        // digits. A month index of 2 and a day of 7 give "03" and "07" in the
                        // year-month-day text.
                        String dates = new StringBuilder().append(year)
                                .append("-")
                                .append(month + 1 < 10 ? "0" + (month + 1)
                                        : (month + 1))
                                .append("-")
                                .append(dayOfMonth < 10 ? "0" + dayOfMonth
                                        : dayOfMonth).toString();
                        Toast.makeText(getApplicationContext(), dates,
                                Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Styles the chart, then attaches the data and animates it. Only the left y axis is shown,
     * bounded by MIN_TEMPER and the MAX_TEMPER value that getData has just set.
     */
    private void setupChart(LineChart chart, LineData data) {
        chart.setDescription("");
        chart.setNoDataTextDescription("暂时没有数据记录");
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setBackgroundColor(Color.WHITE);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid
        // overlapping lines

        leftAxis.setAxisMaxValue(MAX_TEMPER);
        leftAxis.setAxisMinValue(MIN_TEMPER);
        leftAxis.setStartAtZero(false);
        leftAxis.setYOffset(20f);
        // 辅助线
        leftAxis.enableGridDashedLine(1f, 1f, 0f);
        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);
        // Asks for one more label than there are x points, so sixteen points give seventeen
        // labels. Passing false lets the chart adjust the count instead of forcing it.
        leftAxis.setLabelCount(x.length + 1, false);
        // y轴样式
        leftAxis.setAxisLineWidth(3f);
        leftAxis.setAxisLineColor(ColorTemplate.COLORFUL_COLORS[1]);
        // 不绘制网格线
        leftAxis.setDrawGridLines(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        // Skipping zero labels means every day label is drawn.
        xAxis.setLabelsToSkip(0);
        xAxis.setSpaceBetweenLabels(10);
        xAxis.setAxisLineWidth(3f);
        xAxis.setAxisLineColor(ColorTemplate.COLORFUL_COLORS[1]);
        // 不绘制网格线
        xAxis.setDrawGridLines(false);

        // The data is set before animateX so the 2500 ms linear sweep has entries to reveal.
        chart.setData(data);

        // 动画
        chart.animateX(2500, Easing.EasingOption.Linear);

        // 刷新图表
        chart.invalidate();
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
    }

    /**
     * Builds count points labelled hourly from 8:00 upward, each holding a random value. With
     * count 3 the labels are 8:00, 9:00 and 10:00.
     */
    LineData getData(int count, float max, float min) {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            xVals.add((i + 8) + ":00");
        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            // Math.random lies in [0, 1), so max 40 and min 0 give values from 0 up to just below
            // 40.
            float val = (float) (Math.random() * (max - min) + min);
            yVals.add(new Entry(val, i));
        }
        // A single filled, cubic dataset is wrapped in a list and paired with the hour labels.
        LineDataSet set1 = new LineDataSet(yVals, "病人一天温度表");
        set1.setLineWidth(1.75f);
        set1.setDrawCubic(true);
        set1.setCircleSize(3f);
        set1.setColor(ColorTemplate.COLORFUL_COLORS[1]);
        set1.setCircleColor(getResources().getColor(R.color.colorPrimary));
        set1.setHighLightColor(ColorTemplate.COLORFUL_COLORS[1]);
        // if true, a filled line is drawn
        set1.setDrawFilled(true);

        set1.setFillAlpha(ColorTemplate.VORDIPLOM_COLORS[0]);
        set1.setFillAlpha(100);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        return new LineData(xVals, dataSets);
    }

    /**
     * Turns the y strings into chart entries at x index i and tracks the largest value. Tracking
     * starts from zero, so an all-zero or all-negative series leaves the maximum at 0.
     */
    private LineData getData() {


        ArrayList<Entry> yVals = new ArrayList<Entry>();

        float maxVal = 0;

        for (int i = 0; i < y.length; i++) {
            float val = Float.parseFloat(y[i]);
            if (val > maxVal) {
                maxVal = val;
            }
            yVals.add(new Entry(val, i));
        }

        // The integer part plus one always sits above the peak. With 18.49 as the largest value
        // this gives 19, which keeps the top point inside the axis. For all-zero data the bound
        // becomes 1.
        MAX_TEMPER = (int) maxVal + 1;

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "工作时间表");
        set1.setLineWidth(1.75f);
        // Cubic drawing smooths the line between the sixteen points, using the same width as the
        // random sample set.
        set1.setDrawCubic(true);

        List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        return new LineData(x, dataSets);
    }

}
