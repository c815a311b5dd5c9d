/*
 * Shows a day of oil-level history for one unit as a line chart. The unit's id, name and current
 * level arrive as intent extras, and the date starts as yesterday. onResume and each pick from the
 * calendar popup call getDate, which posts the token, unit id and date. requestSuccess parses the
 * x labels and y values into a ChartBean, and getData and setupChart turn them into the chart. The
 * lowest value sets the Y-axis floor, and the ceiling is fixed at 100.
 */
package com.quadanix.mirinix.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.ChartBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryOilLevelActivity  extends BaseActivity implements
		YdRequestCallback {
	private TextView title;
	private ImageView iv_back;
	private String id;
	private String name;
	private TextView tv_cal;
	private PopupWindow window;
	private CalendarView calendarview;
	private RelativeLayout rl_cal;
	private TextView tv_superOil;
	private String oilLevel;
	private LineChart mChart;
	private List<String> x;
	private List<String> y;
	/**
	 * Upper bound of the Y axis; this value is never changed.
	 */
	private static float MAX_TEMPER=100;
	/**
	 * Lower bound of the Y axis. getData overwrites it on every load, and because it is static the
	 * value is shared by all instances.
	 */
	private static float MIN_TEMPER=0;
	private ArrayList<Entry> values1 = new ArrayList<Entry>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historyoillevel);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		oilLevel = getIntent().getStringExtra("oilLevel");
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// The back views use the activity itself as their listener; onClick passes every click to
		// the superclass handler before checking for the date row.
		iv_back.setOnClickListener(this);
		findViewById(R.id.mirinix_common_back).setOnClickListener(this);
		rl_cal = (RelativeLayout) findViewById(R.id.rl_cal);
		rl_cal.setOnClickListener(this);
		title = (TextView) findViewById(R.id.mirinix_common_title);
		tv_superOil = (TextView) findViewById(R.id.tv_superOil);
		tv_superOil.setText(oilLevel + "%");
		title.setText(name);
		tv_cal = (TextView) findViewById(R.id.tv_cal);
		// Only the label is set here; onResume reads it back to make the first request, so the
		// first chart shown is for yesterday.
		tv_cal.setText(getYesterDay());
		mChart=(LineChart)findViewById(R.id.chartoil);
	}
	/**
	 * 获取昨日日期
	 */
	 private String getYesterDay(){
		   Calendar cal=Calendar.getInstance();
		   cal.add(Calendar.DATE, -1);
		   return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		  }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_cal:
			showPopupWindow();
			break;

		default:
			break;
		}
	}

	private void showPopupWindow() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.calendarview, null, false);
		// 设置日期选择事件
		calendarview = (CalendarView) contentView
				.findViewById(R.id.calendarview);
		calendarview
				.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

					@Override
					public void onSelectedDayChange(CalendarView view,
							int year, int month, int dayOfMonth) {
						// CalendarView months are zero-based, so 1 is added and the month and day
						// are zero-padded; for example, month 2 and day 5 become "-03-05".
						String dates = year + "-"
								+ (month + 1 < 10 ? "0" + (month + 1) : month + 1)
								+ "-" + (dayOfMonth < 10 ? "0" + dayOfMonth:dayOfMonth);
						tv_cal.setText(dates);
						getDate(dates);
						window.dismiss();
					}
				});
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The popup is as wide as the screen and 60% of its height. Passing true makes it
		// focusable.
		window = new PopupWindow(contentView, width, (int) (0.6 * height),
				true);
		// Setting a transparent background together with outside-touchable lets a tap outside the
		// popup dismiss it.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		// 设置好参数之后再show
		window.showAsDropDown(tv_cal, 0, 0);
	}
	
	@Override
	protected void onResume() {
			super.onResume();
			// Refetches every time the screen becomes visible, using whatever date the label
			// currently shows.
			getDate(tv_cal.getText().toString());
	}

	private void getDate(String date) {
		loadingDialog.show();
		HttpClientUtils  clientUtils= HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",
				SPUtils.get(this, "token", "").toString());
		params.addBodyParameter("udId",id);
		params.addBodyParameter("datetime",date);
		// The request is sent with flag 1; requestSuccess ignores the flag because this is the
		// only request.
		clientUtils.sendHttpRequest(this, HttpConfig.HISTORYOILLEVEL,
				params, this, 1);
	}

	@Override
	public void requestSuccess(String data, long flag) {
		loadingDialog.dismiss();
		ChartBean mChartBean=JSON.parseObject(data,ChartBean.class);
		// x holds the axis labels and y holds the values as strings; the two lists are expected to
		// be in the same order.
		x = mChartBean.items.getX();
		y = mChartBean.items.getY();
		setupChart(mChart, getData());
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		loadingDialog.dismiss();
	}
	
	private LineData getData() {
		
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		float maxVal = 0;
        float minVal = 100;
		for (int i = 0; i < y.size(); i++) {
			// Values are parsed with Float.parseFloat, which throws NumberFormatException on any
			// non-numeric string.
			float val = Float.parseFloat(y.get(i));
			if(val>maxVal) {
				maxVal=val;
			}
			// Each point's x position is its list index, which matches the label at the same index
			// in x.
			yVals.add(new Entry(val, i));
		}
		
		// minVal starts at 100, so the floor can never be above 100; for example, values 40, 35
		// and 50 give an axis from 35 to 100. With no values the floor stays at 100, the same as
		// the ceiling.
		for (int i = 0; i < y.size(); i++) {
			float val = Float.parseFloat(y.get(i));
			if(val<minVal) {
				minVal=val;
			}
		}
		MIN_TEMPER = minVal-0;
		LineDataSet set1 = new LineDataSet(yVals, "");
		set1.setLineWidth(1.75f);
		// The line is drawn as straight segments with zero-size, colourless circles and no value
		// labels, so only a plain white line shows.
		set1.setDrawCubic(false);
		set1.setCircleSize(0f);
		set1.setColor(Color.WHITE);
		set1.setCircleColor(0);
		set1.setDrawValues(false);
		List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets
		return new LineData(x, dataSets);
	}
	
private void setupChart(LineChart chart, LineData data) {
		
		// no description text
        chart.setDescription("");
        chart.setNoDataTextDescription("暂时没有数据记录");

        chart.setDrawGridBackground(false);

        // 禁止双指缩放
        chart.setPinchZoom(false);
        // 设置图表背景色
        chart.setBackgroundColor(Color.parseColor("#3090e2"));
        

        YAxis leftAxis = chart.getAxisLeft();
        // 清除Y轴的所有限制
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        // 设置Y轴范围
        leftAxis.setAxisMaxValue(MAX_TEMPER);
        // Reads the floor that getData has just set, so getData must run before setupChart.
        leftAxis.setAxisMinValue(MIN_TEMPER);
       
        leftAxis.setStartAtZero(false);
        // 只显示最小值和最大值
        leftAxis.setShowOnlyMinMax(true);
        // Together these show only the minimum and maximum labels on the left axis.
        leftAxis.setYOffset(-5f);
        
        float dotSpace = 1f;
        float dotRadius = 1f;
        float dotValue = 0f;
        
        // 网格线使用虚线
        leftAxis.enableGridDashedLine(dotSpace, dotRadius, dotValue);
        // 设置在数据之前或之后设置限制线
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setAxisLineWidth(3f);
        leftAxis.setAxisLineColor(Color.WHITE);
        // 禁用网格
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.WHITE);
        // 禁用右侧的Y轴
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        
        // 画出X轴标签
        xAxis.setDrawLabels(true);
        // 数据较多时跳过部分标签
        xAxis.setLabelsToSkip(x.size() > 20 ? x.size()/5:0);
        // 设置X轴标签之间的间距
        xAxis.setSpaceBetweenLabels(10);
        // 设置X轴的宽度
        xAxis.setAxisLineWidth(3f);
        // 设置X轴的颜色
        xAxis.setAxisLineColor(Color.WHITE);
        // 禁止渲染网格
        xAxis.setDrawGridLines(false);
        // 设置X轴文字的颜色
        xAxis.setTextColor(Color.WHITE);

        
        // 设置图表填充数据源
        chart.setData(data);

        // 开启动画
        chart.animateX(2500, Easing.EasingOption.Linear);
        
        // dont forget to refresh the drawing
        chart.invalidate();
        
        // 禁用图例
        Legend l = chart.getLegend();
       l.setForm(Legend.LegendForm.CIRCLE);
       l.setEnabled(false);
	}

}
