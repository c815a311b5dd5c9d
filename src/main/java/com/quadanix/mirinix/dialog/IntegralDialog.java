/*
 * Dialog wrapper that shows a points number given through setIntegralNumber. The back icon is the
 * one view wired to the click listener, and any click dismisses it. Outside touches and the back
 * key also cancel it, since both are enabled in init.
 */
package com.quadanix.mirinix.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quadanix.savelo.R;

/**
 * 积分dialog
 */

public class IntegralDialog implements View.OnClickListener {

	public Context mContext;
	private Dialog mDialog;

	private View mDialogContentView;
	private TextView tvIntegralNum;

	public IntegralDialog(Context context) {
		mContext = context;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialogContentView = LayoutInflater.from(mContext).inflate(
				R.layout.mirinix_integral_dialog, null);
		tvIntegralNum = (TextView) mDialogContentView.findViewById(R.id.tv_integral_num);
		
		mDialogContentView.findViewById(R.id.iv_back_dialog).setOnClickListener(this);
		
		Window window = mDialog.getWindow();
		setCanceledOnTouchOutside(true);
		window.setWindowAnimations(R.style.AnimationPreview);
		mDialog.setContentView(mDialogContentView);
		mDialog.setCancelable(true);

	}
	
	/**
	 * Private here, unlike in the other dialog wrappers, so callers cannot change the
	 * outside-touch behaviour after construction.
	 */
	private void setCanceledOnTouchOutside(boolean flag) {
		mDialog.setCanceledOnTouchOutside(flag);
	}

	/**
	 * Expects the root background to be a GradientDrawable, or the cast throws; only its fill
	 * color is replaced.
	 */
	@SuppressLint("ResourceAsColor")
	public void setBackground(int color){
		((GradientDrawable) mDialogContentView.getBackground()).setColor(color);
	}
	
	/**
	 * Takes a ready-made string; no formatting or unit is added here.
	 */
	public void setIntegralNumber(String integral){
		tvIntegralNum.setText(integral);
	}
	
	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public Dialog getDialog() {
		return mDialog;
	}

	/**
	 * No id check is needed because the back icon is the one registered view; any view registered
	 * here later would also just dismiss.
	 */
	@Override
	public void onClick(View view) {
		dismiss();
	}

}
