/*
 * Shows an InputView at the bottom of the screen and copies each completed input into the caller's
 * TextView. On dismissal the stored result is rewritten in that TextView to two decimal places,
 * unless myDisMiss(false) turned this off. Each show restores the flag and clears the InputView's
 * list, so a new session starts empty.
 */
package com.mirinix.account.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.view.widget.InputView;

import java.math.BigDecimal;

public class InputDialog extends Dialog implements InputView.inputCallBack,
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
	private InputView inputView;
	private TextView tvBack;
	private String mResult = "";
	private calculatorCallBack onCalculatorCallBack;
	/**
	 * Reset to true in onShow, so passing false to myDisMiss affects only the dismissal it
	 * triggers.
	 */
	private boolean isNeedSync = true;

	public InputDialog(Context context, TextView backView,
			calculatorCallBack callBack) {
		super(context, R.style.dialog_transform_not);
		this.tvBack = backView;
		this.onCalculatorCallBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputView = new InputView(getContext(), this);
		setContentView(inputView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(wmlp);
		getWindow().setWindowAnimations(R.style.input_dialog_animstyle);
		setOnDismissListener(this);
		setOnShowListener(this);
	}

	@Override
	public void inputComplete(String result) {
		tvBack.setText(result);
		mResult = result;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (isNeedSync) {
			if (mResult.length() > 0) {
				// Rounds half up: "12.345" becomes "12.35" and "7" becomes "7.00". Text that is not
				// a plain number throws NumberFormatException.
				mResult = new BigDecimal(mResult).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				tvBack.setText(mResult);
			}
		}
		// Cleared after every dismissal, so a session with no input skips the formatting next
		// time.
		mResult = "";
	}

	public void myDisMiss(boolean isNeedSync) {
		this.isNeedSync = isNeedSync;
		dismiss();
	}

	@Override
	public void ok(String result) {
		// The stored value is formatted in onDismiss, which this dismissal triggers.
		dismiss();
	}

	@Override
	public void doCalculator() {
		// Forwards the calculator request to the caller and changes no state here.
		onCalculatorCallBack.calculatorBack();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// 每次显示的时候
		isNeedSync = true;
		inputView.getList().clear();
	}

	public interface calculatorCallBack {
		public void calculatorBack();
	}
}
