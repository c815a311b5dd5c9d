/*
 * Shows each device's work record for one date and lets the user choose the date in a calendar
 * popup. initView puts yesterday's date into the label, and each resume queries the date the label
 * holds. A date picked in the popup is written to the label and queried at once. requestSuccess
 * replaces arrayList, which the inner MyAdapter reads on every call, so swapping the list and
 * notifying the adapter is enough to redraw. Failures only show the empty-state layout.
 */
package com.quadanix.mirinix.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseFragment;
import com.quadanix.mirinix.bean.DayWorkTimeBean;
import com.quadanix.mirinix.bean.ReqportDeviceDataBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.view.JazzyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日工时
 */
public class DWorkTimeFragment extends BaseFragment implements YdRequestCallback {
    private LinearLayout mLinearLayout;
    private JazzyListView mirinixInvoiceListview;
    private MyAdapter couponAllAdapter;
    /**
     * Shared with MyAdapter, which reads the field directly; requestSuccess replaces it with the
     * parsed list.
     */
    private List<ReqportDeviceDataBean> arrayList = new ArrayList<>();
    private RelativeLayout rl_cal;
    private TextView tv_cal;
    private PopupWindow window;
    private CalendarView calendarview;

    @Override
    public void requestSuccess(String data, long flag) {
        loadingDialog.dismiss();
        // Cleared first, so if parsing fails below the adapter shows an empty list and not the
        // previous date's rows.
        arrayList.clear();
        DayWorkTimeBean mDayWorkTimeBean = JSON.parseObject(data, DayWorkTimeBean.class);
        // A reply whose items is null throws here; the catch shows the empty-state layout and
        // arrayList stays as the emptied list.
        try {
            arrayList = mDayWorkTimeBean.items.reqportDeviceData;
            // A missing device list becomes an empty list so that the isEmpty check below cannot
            // fail.
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
        } catch (Exception e) {
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        if (arrayList.isEmpty()) {
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout.setVisibility(View.GONE);
        }
        // MyAdapter reads the field again on every call, so it picks up the newly assigned list.
        couponAllAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume queries the date shown in the label.
        getDayDate(tv_cal.getText().toString());
    }

    /**
     * 获取昨天的日期
     */
    private String getYesterDay() {
        Calendar cal = Calendar.getInstance();
        // Calendar.add carries across month and year ends, and the yyyy-MM-dd format matches the
        // strings the calendar popup builds.
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        loadingDialog.dismiss();
        // Earlier rows, if any, stay in the adapter; only the empty-state layout is shown.
        mLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestError(String msg) {
        loadingDialog.dismiss();
        // Handled the same way as requestFail.
        mLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int setView() {
        return R.layout.dworktime_fragment;
    }

    @Override
    protected void initView() {
        mLinearLayout = (LinearLayout) $(R.id.ll_img);
        mirinixInvoiceListview = (JazzyListView) $(R.id.mirinix_invoice_listview);
        mirinixInvoiceListview.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.bl_anim_right_in)));
        couponAllAdapter = new MyAdapter();
        mirinixInvoiceListview.setAdapter(couponAllAdapter);
        rl_cal = (RelativeLayout) $(R.id.rl_cal);
        // Clicks go to this fragment's onClick, which opens the calendar for rl_cal.
        rl_cal.setOnClickListener(this);
        tv_cal = (TextView) $(R.id.tv_cal);
        // onResume sends whatever this label holds, so this sets the date queried by default.
        tv_cal.setText(getYesterDay());
    }

    @Override
    public void onClick(View v) {
        // Other view ids are left to BaseFragment.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_cal:
                showPopupWindow();
                break;
        }
    }

    /**
     * 显示日历弹出层
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.calendarview, null, false);
        calendarview = (CalendarView) contentView.findViewById(R.id.calendarview);
        //监听点击日期事件
        calendarview.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months start at 0, so 1 is added, and month and day are padded to
                // two digits, e.g. month 2, day 5 gives "-03-05".
                String dates = year + "-" + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
                tv_cal.setText(dates);
                // The label and the query both use the picked date, so a later resume asks for the
                // same date again.
                getDayDate(dates);
                window.dismiss();
            }
        });
        //设置弹出层
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // 屏幕宽度（像素）
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Full screen width and 60% of the screen height, e.g. 1920 px high gives 1152 px. The
        // last argument makes the popup focusable.
        window = new PopupWindow(contentView, width, (int) (height * 0.6), true);
        // PopupWindow needs a background drawable, here a transparent one, to react to outside
        // touches and the back key.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Anchored directly below the date label.
        window.showAsDropDown(tv_cal, 0, 0);
    }

    /**
     * 根据日期查询日工时
     */
    private void getDayDate(String date) {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(getActivity(), "token", "").toString());
        // Either yesterday's date or a date picked in the calendar.
        params.addBodyParameter("datetime", date);
        clientUtils.sendHttpRequest(getActivity(), HttpConfig.DAYWORKTIME, params, this, 1);
    }

    /**
     * Reads the outer arrayList on every call instead of holding its own copy.
     */
    class MyAdapter extends BaseAdapter {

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
            // Rows have no stable ids, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and the views are found again on every call.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.day_work_item, null);
            }
            TextView tv_car = (TextView) convertView.findViewById(R.id.tv_car);
            TextView tv_dayworktime = (TextView) convertView.findViewById(R.id.tv_dayworktime);
            TextView tv_dayuseoil = (TextView) convertView.findViewById(R.id.tv_dayuseoil);
            TextView tv_oil = (TextView) convertView.findViewById(R.id.tv_oil);

            ReqportDeviceDataBean mReqportDeviceDataBean = arrayList.get(position);
            // Only the device name and total are written into the row.
            tv_car.setText(mReqportDeviceDataBean.deviceName);
            tv_dayworktime.setText(mReqportDeviceDataBean.total);
            return convertView;
        }
    }
}
