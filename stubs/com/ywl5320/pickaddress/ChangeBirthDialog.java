// Stand-in for the pickaddress widget library (com.ywl5320.pickaddress): dialog picking a service day and one of its time slots.
package com.ywl5320.pickaddress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左列选日期（today / tomorrow 中有时间段的那几天），右列选该天的时间段。
 * 确定后 OnBirthListener.onClick(日期文字, 时间段)。
 */
public class ChangeBirthDialog extends Dialog {

    private final List<String> mDays = new ArrayList<String>();
    private final List<String[]> mSlots = new ArrayList<String[]>();
    private final NumberPicker mDayPicker;
    private final NumberPicker mSlotPicker;
    private OnBirthListener mListener;

    public ChangeBirthDialog(Context context, OrderDateBean bean) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        addDay(bean.items.today, bean.items.todayTime);
        addDay(bean.items.tomorrow, bean.items.tomorrowTime);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("选择服务时间");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        root.addView(title);

        LinearLayout pickers = new LinearLayout(context);
        mDayPicker = newPicker(context, pickers);
        mSlotPicker = newPicker(context, pickers);
        root.addView(pickers);
        mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showValues(mSlotPicker, mSlots.get(newVal));
            }
        });
        showValues(mDayPicker, mDays.toArray(new String[mDays.size()]));
        if (!mDays.isEmpty()) {
            showValues(mSlotPicker, mSlots.get(0));
        }

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(context);
        ok.setText("确定");
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !mDays.isEmpty()) {
                    int day = mDayPicker.getValue();
                    mListener.onClick(mDays.get(day), mSlots.get(day)[mSlotPicker.getValue()]);
                }
                dismiss();
            }
        });
        setContentView(root);
    }

    /** 只收有时间段的日期：时间段为空串或 null 表示该天不服务 */
    private void addDay(String day, String times) {
        if (times == null) {
            return;
        }
        List<String> slots = new ArrayList<String>();
        for (String slot : times.split(",")) {
            if (!slot.trim().equals("")) {
                slots.add(slot.trim());
            }
        }
        if (!slots.isEmpty()) {
            mDays.add(day);
            mSlots.add(slots.toArray(new String[slots.size()]));
        }
    }

    private static NumberPicker newPicker(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // 只能滚动选择，不弹出键盘编辑
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void showValues(NumberPicker picker, String[] values) {
        // 换列表前先清掉旧的显示值，否则新的最大值可能超出旧数组
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setValue(0);
        picker.setDisplayedValues(values.length == 0 ? null : values);
        picker.setWrapSelectorWheel(false);
    }

    public void setBirthdayListener(OnBirthListener listener) {
        mListener = listener;
    }

    public interface OnBirthListener {
        /** month：所选日期文字；day：所选时间段 */
        void onClick(String month, String day);
    }
}
