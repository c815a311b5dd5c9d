// Stand-in for HoloGraphLibrary's TimeSelector (com.echo.holographlibrary): dialog picking a date and time between two bounds.
package com.echo.holographlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间都以 "yyyy-MM-dd HH:mm" 表示；选出的时间限定在 startDate 与 endDate 之间，初始为 endDate。
 */
public class TimeSelector {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Date mStart;
    private final Date mEnd;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        mContext = context;
        mHandler = handler;
        mStart = parse(startDate);
        mEnd = parse(endDate);
    }

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not " + FORMAT + ": " + text, e);
        }
    }

    public void show() {
        // Holo 主题下两个选择器都是滚轮样式，能一起放进对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        Context context = builder.getContext();
        Calendar init = Calendar.getInstance();
        init.setTime(mEnd);

        final DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.setMinDate(mStart.getTime());
        datePicker.setMaxDate(mEnd.getTime());
        datePicker.updateDate(init.get(Calendar.YEAR), init.get(Calendar.MONTH), init.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(init.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(init.get(Calendar.MINUTE));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);

        builder.setView(scroll)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        Date time = picked.getTime();
                        // 日期在界内时，时分仍可能越过起止时刻，取最近的边界
                        if (time.before(mStart)) {
                            time = mStart;
                        } else if (time.after(mEnd)) {
                            time = mEnd;
                        }
                        mHandler.handle(new SimpleDateFormat(FORMAT, Locale.getDefault()).format(time));
                    }
                })
                .show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
