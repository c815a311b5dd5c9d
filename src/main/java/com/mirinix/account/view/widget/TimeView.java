/*
 * An hour and minute picker made of two wheel views, with a label above them showing the month,
 * day and weekday. On construction it fills 24 hour and 60 minute strings, each padded to two
 * digits, and hands them to the wheels. It then selects the current time as read in the GMT+8
 * zone. mHour and mMinute hold the selected values: they change when a wheel reports a selection
 * or when setLocalTime runs, and getHour and getMinute return them.
 */
package com.mirinix.account.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.utils.WindowUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds "00" to "59"; setLocalTime finds a minute's wheel position by looking up its padded
     * text here.
     */
    private List<String> listMinute = new ArrayList<String>();
    private List<String> listHour = new ArrayList<String>();
    private MyWheelView wvHour;
    private MyWheelView wvMinute;
    private TextView tvDate;
    private Handler handler;
    private View mView;
    private Calendar localCalendar;
    private Calendar calendar;
    private Context mContext;
    private boolean isFirst = true;
    private int intervalHour = 0;// 间隔数
    /**
     * Stored as padded text such as "07", not as a number.
     */
    private String mHour;
    private String mMinute;


    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // The width is set to the full window width in pixels instead of matching the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowUtils.getWindowWidthPx(mContext), LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);

        // initData must run before the view is added, because it fills the lists that initView
        // gives to the wheels.
        mView = inflate(mContext, R.layout.widget_time, null);
        initData();
        initView();
        addView(mView);
    }

    private void initView() {
        wvHour = (MyWheelView) mView.findViewById(R.id.wv_hour);
        wvMinute = (MyWheelView) mView.findViewById(R.id.wv_minute);
        tvDate = (TextView) mView.findViewById(R.id.tv_date);

        // The lists must already be filled here, or the wheels start empty and the index lookups
        // in setLocalTime return -1.
        wvMinute.setItems(listMinute);
        wvHour.setItems(listHour);

        wvMinute.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mMinute = item;
            }
        });
        wvHour.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mHour = item;
            }
        });
        // Selecting the current time also overwrites the "00" defaults set when the lists were
        // built.
        setLocalTime(new Date().getTime());
    }

    public void setDate(Date date) {

        // Month, day and weekday are read in GMT+8, not the device zone, so near midnight the
        // label can show a different day than local time.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(date.getTime());
        // Calendar months start at 0, hence the +1. The month is not padded and the day is, so 5
        // January gives "1-05" followed by the weekday name.
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        String dates = "";
        if (d < 10) {
            dates = "0" + d;
        } else {
            dates = String.valueOf(d);
        }
        String day = "";
        // Maps each Calendar weekday constant to its Chinese name; the final else only runs if the
        // value matches none of the seven.
        int dayNumber = calendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == dayNumber) {
            day = "星期一";
        } else if (Calendar.TUESDAY == dayNumber) {
            day = "星期二";
        } else if (Calendar.WEDNESDAY == dayNumber) {
            day = "星期三";
        } else if (Calendar.THURSDAY == dayNumber) {
            day = "星期四";
        } else if (Calendar.FRIDAY == dayNumber) {
            day = "星期五";
        } else if (Calendar.SATURDAY == dayNumber) {
            day = "星期六";
        } else if (Calendar.SUNDAY == dayNumber) {
            day = "星期日";
        } else {
            day = "";
        }

        tvDate.setText(m + "-" + dates + " " + day);
    }

    private void initData() {
        calendar = Calendar.getInstance();// 实例化一个时间对象
        calendar.setTime(new Date());// 设置时间
        initMinute();
        // Each list is filled once, starting with "00", and its first entry becomes the starting
        // value.
        initHour();
        initView();
    }

    private void initHour() {
        for (int i = 0; i < 24; i++) {
            String s = "";
            if (i < 10) {
                s = "0" + i;
            } else {
                s = i + "";
            }
            listHour.add(s);
        }
        mHour = listHour.get(0);
    }

    private void initMinute() {
        for (int i = 0; i < 60; i++) {
            String s = "";
            if (i < 10) {
                s = "0" + i;
            } else {
                s = i + "";
            }
            listMinute.add(s);
        }
        mMinute = listMinute.get(0);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 设置时间
     *
     * @param longTime
     */
    public void setLocalTime(long longTime) {
        // Hour and minute are taken in GMT+8, matching setDate, so the same instant gives the same
        // time on any device.
        localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        localCalendar.setTimeInMillis(longTime);  // 时间戳
        // For 9:07 this gives "09" and "07", list indexes 9 and 7, and those wheel positions are
        // selected.
        int i = localCalendar.get(Calendar.HOUR_OF_DAY);
        String s = "";
        if (i < 10) {
            s = "0" + i;
        } else {
            s = i + "";
        }
        wvHour.setSeletion(listHour.indexOf(s));

        i = localCalendar.get(Calendar.MINUTE);
        String s1 = "";
        if (i < 10) {
            s1 = "0" + i;
        } else {
            s1 = i + "";
        }
        wvMinute.setSeletion(listMinute.indexOf(s1));

        // Stored as well as selected, so getHour and getMinute are correct even if the wheels
        // report no selection.
        mHour = s;
        mMinute = s1;

        setDate(localCalendar.getTime());

    }

    public String getHour() {
        return mHour;
    }

    public String getMinute() {
        return mMinute;
    }

}
