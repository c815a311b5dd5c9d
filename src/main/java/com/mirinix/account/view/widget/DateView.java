/*
 * Keeps the chosen year, month and day as zero-padded strings that mirror three side-by-side
 * wheels. The year and month callbacks and setLocalTime all end in updateDays, which resizes the
 * day list and clamps the day; the day callback only records its value. getDate rebuilds a Date
 * from the three strings.
 */
package com.mirinix.account.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 年、月、日三个滚轮组成的日期选择器。和 TimeView 一样按 GMT+8 读时间；
 * 月和日补零成两位（"03"、"05"），日的个数随年月变化。
 */
public class DateView extends LinearLayout {
    private final MyWheelView wvYear;
    private final MyWheelView wvMonth;
    private final MyWheelView wvDay;
    /**
     * listDay starts empty and is filled by the first updateDays; the same list object is handed
     * to the day wheel, which keeps the reference.
     */
    private final List<String> listYear = new ArrayList<String>();
    private final List<String> listMonth = new ArrayList<String>();
    private final List<String> listDay = new ArrayList<String>();
    private String mYear;
    private String mMonth;
    private String mDay;

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int thisYear = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.YEAR);
        // Twenty-one years, ten on either side of the current GMT+8 year, fixed when the view is
        // built.
        for (int y = thisYear - 10; y <= thisYear + 10; y++) {
            listYear.add(String.valueOf(y));
        }
        for (int m = 1; m <= 12; m++) {
            listMonth.add(twoDigits(m));
        }
        wvYear = addWheel(context, listYear);
        wvMonth = addWheel(context, listMonth);
        wvDay = addWheel(context, listDay);
        wvYear.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mYear = item;
                updateDays();
            }
        });
        wvMonth.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mMonth = item;
                updateDays();
            }
        });
        wvDay.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mDay = item;
            }
        });
        setLocalTime(new Date().getTime());
    }

    private MyWheelView addWheel(Context context, List<String> items) {
        MyWheelView wheel = new MyWheelView(context, null);
        wheel.setItems(items);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** 选中的年月变化后，重建日的列表；选中的日超出当月天数时取当月最后一天 */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.clear();
        // clear() drops the current time so that only the year and month count; Calendar months
        // start at zero, hence the minus one.
        calendar.set(Integer.parseInt(mYear), Integer.parseInt(mMonth) - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Example: with day "31" selected and the month switched to "04", days is 30, so the day
        // becomes 30; a null day falls back to the first.
        int day = mDay == null ? 1 : Math.min(Integer.parseInt(mDay), days);
        // The list is rebuilt only when the month length changes; moving from one 31-day month to
        // another keeps the rows as they are.
        if (listDay.size() != days) {
            listDay.clear();
            for (int d = 1; d <= days; d++) {
                listDay.add(twoDigits(d));
            }
            wvDay.setItems(listDay);
        }
        mDay = twoDigits(day);
        wvDay.setSeletion(day - 1);
    }

    /** 把三个滚轮设到 longTime（GMT+8）那一天 */
    public void setLocalTime(long longTime) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(longTime);
        mYear = String.valueOf(calendar.get(Calendar.YEAR));
        mMonth = twoDigits(calendar.get(Calendar.MONTH) + 1);
        // mDay is set before updateDays so that call can clamp it to the month and move the day
        // wheel.
        mDay = twoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        wvYear.setSeletion(listYear.indexOf(mYear));
        wvMonth.setSeletion(listMonth.indexOf(mMonth));
        updateDays();
    }

    /** 选中日期（GMT+8 当天 0 点） */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // mDay was already clamped by updateDays, so the day set here always lies inside the
        // month.
        calendar.clear();
        calendar.set(Integer.parseInt(mYear), Integer.parseInt(mMonth) - 1, Integer.parseInt(mDay));
        return calendar.getTime();
    }

    public String getYear() {
        return mYear;
    }

    public String getMonth() {
        return mMonth;
    }

    public String getDay() {
        return mDay;
    }
}
