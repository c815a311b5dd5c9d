/*
 * Presents a dialog anchored at the bottom of the screen, where the user switches between a date
 * view and a time view and then confirms a choice. The date tab sets the date view to the current
 * time on its first use only. The time tab copies the date view's current date into the time view
 * each time it opens. OK reads year, month and day from the date view and hour and minute from the
 * time view, passes these strings to the caller's callback, then closes the dialog.
 */
package com.mirinix.account.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.view.widget.DateView;
import com.mirinix.account.view.widget.TimeView;

import java.util.Date;

public class DateAndTimeDialog extends Dialog implements View.OnClickListener {
	private TextView tvDate, tvTime;
	private ViewPager vpTimeAndDate;
	private DateView tvDateView;
	private TimeView tvTimeView;
	private callBack onCallBack;
	/**
	 * Stays true until the date tab has been opened once; after that, reopening the tab keeps the
	 * user's earlier pick instead of resetting it to now.
	 */
	private boolean isNeedInit = true;
	private Activity mContext;

	public DateAndTimeDialog(Activity context, callBack cBack) {
		super(context, R.style.dialog_transform);
		this.mContext = context;
		this.onCallBack = cBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_and_time);
		// The window takes the full width and wraps its height, sits at the bottom of the screen
		// and uses the input dialog's window animation.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(wmlp);
		getWindow().setWindowAnimations(R.style.input_dialog_animstyle);
		init();
	}

	private void init() {
		tvDate = (TextView) findViewById(R.id.tv_dialog_date);
		tvTime = (TextView) findViewById(R.id.tv_dialog_time);
		tvDateView = (DateView) findViewById(R.id.dv_date);
		tvTimeView = (TimeView) findViewById(R.id.tv_time);
		tvDate.setOnClickListener(this);
		tvTime.setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.tv_dialog_date) {
			tvDate.setBackgroundResource(R.color.text_white);
			tvTime.setBackgroundResource(R.color.defult_backgrand);
			tvDateView.setVisibility(View.VISIBLE);
			tvTimeView.setVisibility(View.GONE);
			if (isNeedInit) {
				long time = new Date().getTime();
				tvDateView.setLocalTime(time);
				isNeedInit = false;
			}
		} else if (viewId == R.id.tv_dialog_time) {
			tvTime.setBackgroundResource(R.color.text_white);
			tvDate.setBackgroundResource(R.color.defult_backgrand);
			tvTimeView.setVisibility(View.VISIBLE);
			tvDateView.setVisibility(View.GONE);
			// Passes the date view's date to the time view each time this tab opens.
			tvTimeView.setDate(tvDateView.getDate());
		}else if (viewId == R.id.tv_ok) {
			String mYear = tvDateView.getYear();
			String mMonth = tvDateView.getMonth();
			String mDay = tvDateView.getDay();
			String mHour = tvTimeView.getHour();
			String mMinute = tvTimeView.getMinute();
			String date = mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":"
					+ mMinute + ":" + "00";
			// The callback runs before dismiss, while both views still hold the picked values.
			onCallBack.onSelected(mYear, mMonth, mDay, mHour, mMinute);
			dismiss();
		} else if (viewId == R.id.tv_cancel) {// 时间选择框消失。
			dismiss();
		}
	}

	public interface callBack {// 回调接口
		public void onSelected(String mYear, String mMonth, String mDay,
				String mHour, String mMinute);
	}
}
