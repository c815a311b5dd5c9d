/*
 * Shows one month of device work time as a list and a line chart, with a month picker. Each resume
 * sets the label to the current month and calls getDayDate, which shows the loading dialog and
 * posts that month. The flag 2 reply replaces the list rows, the month list, and the chart's x
 * labels and y values. It then refreshes the adapter and rebuilds the chart. Tapping the month
 * label opens a picker over monthList once that list holds entries, and choosing a month repeats
 * the request for it. On failure the dialog is dismissed and the empty-state layout is shown.
 */
package com.quadanix.mirinix.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.echo.holographlibrary.PickerView;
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
import com.quadanix.mirinix.base.BaseFragment;
import com.quadanix.mirinix.bean.MonthBean;
import com.quadanix.mirinix.bean.MonthWorkBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.JazzyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MWorkTimeFragment extends BaseFragment implements YdRequestCallback{
	/**
	 * Top of the left axis. It is static, so when getData rewrites it, every instance shares the
	 * new value, and setupChart reads it afterwards.
	 */
	private static float MAX_TEMPER = 40;	// y轴显示最大值
    private static float MIN_TEMPER = 0;	// y轴显示最小值
	private JazzyListView mirinixInvoiceListview;
	private MyAdapter couponAllAdapter;
	private TextView tv_mon;
	private RelativeLayout rl_cal;
	private PopupWindow window;
	private PickerView pickerView;
	private List<String> monthList = new ArrayList<String>();
	private LinearLayout mLinearLayout;
	private LineChart mChart;
	/**
	 * Chart x labels and y values as strings, paired by position, both taken from the month-work
	 * reply.
	 */
	private List<String> x,y;
	private ArrayList<Entry> values1 = new ArrayList<Entry>();
	
	@Override
	public void requestSuccess(String data, long flag) {
		switch ((int)flag) {
		case 1:
			MonthBean mMonthBean = JSON.parseObject(data, MonthBean.class);
			// The month-list reply replaces only monthList, which feeds the picker.
			monthList = mMonthBean.items;
			break;
		case 2:
			loadingDialog.dismiss();
			MonthWorkBean mDayWorkTimeBean = JSON.parseObject(data, MonthWorkBean.class);
			// The field is replaced wholesale; the adapter reads this field, so
			// notifyDataSetChanged below shows the new rows.
			arrayList = mDayWorkTimeBean.getItems().getReqportDeviceData();
			monthList = mDayWorkTimeBean.getItems().getMonthList();
			x = mDayWorkTimeBean.getItems().getX();
			y = mDayWorkTimeBean.getItems().getY();
			// An empty row list reveals the ll_img layout, and a non-empty one hides it again.
			if (arrayList.isEmpty()) {
				mLinearLayout.setVisibility(View.VISIBLE);
			} else {
				mLinearLayout.setVisibility(View.GONE);
			}
			couponAllAdapter.notifyDataSetChanged();
			// getData is evaluated before setupChart's body runs, so MAX_TEMPER is updated before
			// the axis maximum is set.
			setupChart(mChart, getData());
			break;
		default:
			break;
		}
	}
	/**
	 * Parses each y string into an entry at x index i and tracks the largest value. The axis top
	 * becomes that value's integer part plus one: a peak of 7.6 gives 8, and a peak of exactly 8
	 * gives 9. With no values the top is 1. A non-numeric string throws NumberFormatException.
	 */
	private LineData getData() {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        float maxVal = 0;
        for (int i = 0; i < y.size(); i++) {
        	float val = Float.parseFloat(y.get(i));
        	if (val > maxVal) {
        		maxVal = val;
        	}
        	yVals1.add(new Entry(val, i));
		}
        MAX_TEMPER = ((int)maxVal) + 1;
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, "");
        // Draws a thin, straight white line with zero-size circles and no value labels, so only
        // the line itself shows on the blue background.
        set1.setLineWidth(1.75f);
        set1.setDrawCubic(false);
        set1.setCircleSize(0f);
        set1.setColor(Color.WHITE);
        set1.setCircleColor(0);
        set1.setDrawValues(false);
        List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        // The x strings become the x-axis labels, and each entry points at its label by index.
        return new LineData(x,dataSets);
    }
	/**
     *  设置图表的样式
     */
    private void setupChart(LineChart chart, LineData data) {
    	// 设置无描述文本
    	chart.setDescription("");
    	// 设置没有数据时显示的文本
    	chart.setNoDataTextDescription("暂时没有数据记录");
    	// 设置不可以绘制网格背景
    	chart.setDrawGridBackground(false);
    	// 设置不能在x轴和y轴同时缩放
    	chart.setPinchZoom(false);
    	// 设置背景的颜色
    	chart.setBackgroundColor(Color.parseColor("#3090e2"));

    	// 得到左侧的y轴
    	YAxis leftAxis = chart.getAxisLeft();
    	// 首先清空上一次设置的
    	leftAxis.removeAllLimitLines();
    	// 设置限制最大值
    	leftAxis.setAxisMaxValue(MAX_TEMPER);
    	// 设置最小值
    	leftAxis.setAxisMinValue(MIN_TEMPER);
    	// 设置不从0开始绘制，而是根据最小值
    	leftAxis.setStartAtZero(false);
    	// 设置y轴偏移
    	leftAxis.setYOffset(20f);
    	//字体颜色
    	leftAxis.setTextColor(Color.WHITE); 
    	// 并设置为虚线
    	leftAxis.enableGridDashedLine(1, 1, 0);

    	// 设置允许绘制线在数据的后面
    	leftAxis.setDrawLimitLinesBehindData(true);
    	// Asks for one more left-axis label than there are x labels. The false flag lets the chart
    	// adjust that count instead of forcing it exactly.
    	leftAxis.setLabelCount(x.size()+1, false);
    	
    	//轴线的宽度
    	leftAxis.setAxisLineWidth(3.0f);
    	//轴线的颜色
    	leftAxis.setAxisLineColor(Color.WHITE);
    	leftAxis.setDrawGridLines(false);

    	
    	// 得到右侧的y轴
    	YAxis rightAxis = chart.getAxisRight();
    	// 不显示右侧的数字和网格线
    	rightAxis.setEnabled(false);

    	// 得到x轴
    	XAxis xAxis = chart.getXAxis();
    	// 设置x轴在底部
    	xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    	// x轴文本是否允许绘制
    	xAxis.setDrawLabels(true);
    	// 每隔多少个显示
    	xAxis.setLabelsToSkip(0);
    	// 文本的间隔
    	xAxis.setSpaceBetweenLabels(10);
    	//轴线的宽度
    	xAxis.setAxisLineWidth(3.0f);
    	//轴线的颜色
    	xAxis.setAxisLineColor(Color.WHITE);
    	xAxis.setDrawGridLines(false);
    	xAxis.setTextColor(Color.WHITE);  

    	// 设置数据源
    	chart.setData(data);
    	
    	// 设置折线图的动画，但从下面这些函数的传入参数看，似乎是在哪个坐标轴上的加载效果
    	chart.animateX(2500, Easing.EasingOption.Linear);

    	// 更新视图
    	chart.invalidate();

    	// 得到左下角的标示
    	Legend l = chart.getLegend();
    	// 设置显示为圆形
    	l.setForm(Legend.LegendForm.CIRCLE);
    	// The legend is switched off, so the circle form set just above is not drawn.
    	l.setEnabled(false);
    }
    /**
     * Alternative chart setup with touch, drag and scaling enabled but no pinch zoom, right axis
     * off, bottom x-axis without grid lines, and a 2.5 second x animation.
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {  
        lineChart.setDrawBorders(false);  //是否在折线图上添加边框  
       
        lineChart.setDescription("");// 数据描述  
        // 如果没有数据的时候，会显示这个文字   
        lineChart.setNoDataTextDescription("暂无数据");  
       
        //折线图背景  
         lineChart.setDrawGridBackground(false);   
       
        lineChart.setTouchEnabled(true);    // 设置是否可以触摸  
        lineChart.setDragEnabled(true);     // 是否可以拖拽     
        lineChart.setScaleEnabled(true);    // 是否可以缩放  
        lineChart.setPinchZoom(false); 
       
        //设置数据  
        lineChart.setData(lineData);  
       
        //获取此图表的图例  
        Legend mLegend = lineChart.getLegend();    
        mLegend.setForm(Legend.LegendForm.CIRCLE);// 就是这个点了；  
        // A form size of 0 hides the legend symbol and leaves only its red text.
        mLegend.setFormSize(0);  
        mLegend.setTextColor(Color.RED);// 颜色  
       
        //X轴设置显示位置在底部  
       lineChart.getAxisRight().setEnabled(false);
       XAxis xAxis = lineChart.getXAxis();  
       xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  
       xAxis.setDrawGridLines(false);  
       lineChart.animateX(2500);  
    }  
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume resets the label to the current month and reloads it, so a month chosen
		// earlier in the picker is not kept.
		tv_mon.setText(getCurMon());
		getDayDate(getCurMon());
	}
	
	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// The list and chart keep whatever they showed before; only the empty-state layout is
		// revealed.
		loadingDialog.dismiss();
		mLinearLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void requestError(String msg) {
		loadingDialog.dismiss();
		mLinearLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected int setView() {
		return R.layout.mworktime_fragment;
	}

	@Override
	protected void initView() {
		mChart = (LineChart) $(R.id.chart1);
		tv_mon = (TextView) $(R.id.tv_mon);
		tv_mon.setText(getCurMon());
		rl_cal = (RelativeLayout) $(R.id.rl_cal);
		// Taps on the month area go to this class's onClick.
		rl_cal.setOnClickListener(this);;
		mLinearLayout = (LinearLayout) $(R.id.ll_img);
		mirinixInvoiceListview = (JazzyListView) $(R.id.mirinix_invoice_listview);
    	// The list animates its children in with the slide-in animation resource each time it lays
    	// them out.
    	mirinixInvoiceListview.setLayoutAnimation(new LayoutAnimationController(
    			AnimationUtils.loadAnimation(getActivity(), R.anim.bl_anim_right_in)));
    	couponAllAdapter = new MyAdapter();
    	mirinixInvoiceListview.setAdapter(couponAllAdapter);
    }
	/**
	 * Builds a "year-MM" string from Calendar, whose MONTH is zero-based. Index 2 becomes 3 and is
	 * padded to "03", while 11 becomes 12 and is not padded.
	 */
	private String getCurMon() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH)+1;
		return year +"-"+ (month<10?"0"+month:month);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_cal:
			// The picker opens only once monthList holds entries from a reply; before that the tap
			// does nothing.
			if (monthList != null && monthList.size()!= 0) {
				showPopupWindow();
			}
			break;

		default:
			break;
		}
	}
	private void showPopupWindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.year_mon, null, false);
		pickerView = (PickerView) contentView.findViewById(R.id.month_pv);
		// The picker shows the month strings as received, and the chosen text goes unchanged to
		// getDayDate.
		pickerView.setData(monthList);
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				tv_mon.setText(text);
				getDayDate(text);
				window.dismiss();
			}
		});
		WindowManager  wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int[] unDisplayViewSize = unDisplayViewSize(contentView);
		// Spans the full screen width with the content's measured height. The true flag makes the
		// popup focusable.
		window = new PopupWindow(contentView, width, unDisplayViewSize[1],true);
		// A transparent background plus outside touch lets taps outside the popup dismiss it.
		window.setBackgroundDrawable(new ColorDrawable(0)); 
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		// Anchored directly below the month label.
		window.showAsDropDown(tv_mon, 0, 0);
	}
	/**
	 * 测量未显示的view的尺寸
	 * @param view 要测量的view
	 * @return 宽和高
	 */
	public int[] unDisplayViewSize(View view) {
		int[] size = new int[2];
		// UNSPECIFIED specs let a view that is not yet attached report its natural size. size[0]
		// is the width and size[1] the height; showPopupWindow uses only the height.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(width, height);
		size[0] = view.getMeasuredWidth();
		size[1] = view.getMeasuredHeight();
		return size;
	}

	/**
	 * Rows behind MyAdapter. It starts empty, so the list shows nothing until a month-work reply
	 * arrives.
	 */
	private List<MonthWorkBean.ItemsBean.ReqportDeviceDataBean> arrayList = new ArrayList<MonthWorkBean.ItemsBean.ReqportDeviceDataBean>();
	class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return arrayList.size();
		}
 
		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, but its views are looked up again on every call.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.day_work_item, null);
			}
			TextView tv_car = (TextView) convertView.findViewById(R.id.tv_car);
			TextView tv_dayworktime = (TextView) convertView.findViewById(R.id.tv_dayworktime);
			TextView tv_dayuseoil = (TextView) convertView.findViewById(R.id.tv_dayuseoil);
			TextView tv_oil = (TextView) convertView.findViewById(R.id.tv_oil);
			MonthWorkBean.ItemsBean.ReqportDeviceDataBean mReqportDeviceDataBean = arrayList.get(position);
			tv_car.setText(mReqportDeviceDataBean.getDeviceName());
			// The total is shown as the reply's text, without formatting.
			tv_dayworktime.setText(mReqportDeviceDataBean.getTotal());
			return convertView;
		}
	}
	/**
	 * 获取所选月份的工作时间
	 */
	private void getDayDate(String date) {
		// The dialog shown here is dismissed by the flag 2 success path, by requestFail and by
		// requestError.
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(getActivity(), "token", "").toString());
		// The month string comes either from getCurMon or from the picker, in whatever form it
		// holds.
		params.addBodyParameter("datetime", date);
		clientUtils.sendHttpRequest(getActivity(), HttpConfig.MONTHWORKTIME, params, this, 2L);
	}
	/**
	 * Posts only the token. The flag 1 reply replaces monthList and leaves the list and chart
	 * untouched.
	 */
	private void getMonthList() {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(getActivity(), "token", "").toString());
		clientUtils.sendHttpRequest(getActivity(), HttpConfig.MONTHLIST, params, this, 1L);
	}
	
}
