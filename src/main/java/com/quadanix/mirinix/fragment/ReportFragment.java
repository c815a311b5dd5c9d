/*
 * Fetches a report summary for one month, or for every month when the month is "全部", and shows it
 * in five text views. The month travels in the argument bundle, and initView reads it back into
 * the field before anything else uses it. Each onResume calls sendRequest, which posts the token
 * and a date range through HttpClientUtils with this fragment as the callback. requestSuccess
 * parses a ReportBean and fills the views with unit suffixes. All three callbacks close the
 * loading dialog.
 */
package com.quadanix.mirinix.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseFragment;
import com.quadanix.mirinix.bean.ReportBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.CalendarUtils;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

public class ReportFragment extends BaseFragment implements YdRequestCallback {
	private TextView mReportAmount, mReportOilNumber, mReportPlaceOrderCs,
			mReportRechargeCs, mReporUserType;
	private ReportBean reportBean;
	private String currentMonth;
	private LoadingDialog loadingDialog;

	public ReportFragment() {
	}

	/**
	 * The month goes into both the field and the bundle, but initView overwrites the field from
	 * the bundle, so the bundle value is the one that counts.
	 */
	public ReportFragment(String currentMonth) {
		this.setCurrentMonth(currentMonth);
		Bundle bundle = new Bundle();
		bundle.putString("currentMonth", currentMonth);
		setArguments(bundle);
	}

	@Override
	protected int setView() {
		return R.layout.quadanix_report_view;
	}

	@Override
	protected void initView() {
		// The arguments survive when the system recreates this fragment with the empty constructor.
		currentMonth = getArguments().getString("currentMonth");
		mReportAmount = $(R.id.quadanix_report_amount);
		mReportOilNumber = $(R.id.quadanix_report_oil_number);
		mReportPlaceOrderCs = $(R.id.quadanix_report_place_order_cs);
		mReportRechargeCs = $(R.id.quadanix_report_recharge_cs);
		mReporUserType = $(R.id.quadanix_user_type);
		loadingDialog = new LoadingDialog(getActivity());
	}

	public String getCurrentMonth() {
		return currentMonth;
	}

	public void setCurrentMonth(String currentMonth) {
		this.currentMonth = currentMonth;
	}

	private void sendRequest() {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(getActivity(),
				"token", "").toString());
		// "全部" sends empty start_time and end_time. Any other value is passed to CalendarUtils,
		// which supplies the first and last day of that month.
		if (getCurrentMonth().equals("全部")) {
			params.addBodyParameter("start_time", "");
			params.addBodyParameter("end_time", "");
		} else {
			params.addBodyParameter("start_time",
					CalendarUtils.getFirstDay(getCurrentMonth()));
			params.addBodyParameter("end_time",
					CalendarUtils.getLastDay(getCurrentMonth()));
		}
		// Flag 1 is sent, but none of the callbacks here read the flag.
		clientUtils.sendHttpRequest(getActivity(), HttpConfig.QUADANIX_REPORT,
				params, this, 1l);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The request runs on every resume, so the figures reload each time the user comes back to
		// this screen.
		sendRequest();
	}

	@Override
	public void requestSuccess(String data, long flag) {
		reportBean = JSON.parseObject(data, ReportBean.class);
		mReportAmount.setText(reportBean.items.recharge_pay + "元");
		// For "全部" the order-count view shows items.level instead of a count, and its label
		// becomes the user-level text.
		if (getCurrentMonth().equals("全部")) {
			mReporUserType.setText("用户级别");
			mReportPlaceOrderCs.setText(reportBean.items.level);
		} else {
			mReportPlaceOrderCs.setText(reportBean.items.order_count + "次");
		}
		mReportOilNumber.setText(reportBean.items.oil_cost + "升");
		mReportRechargeCs.setText(reportBean.items.recharge_times + "次");
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Failures only print the message, so the views keep whatever text they showed before.
		System.out.println(errmsg);
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		System.out.println(msg);
		loadingDialog.dismiss();
	}
}
