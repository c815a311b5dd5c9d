/*
 * Wraps an Android Dialog that shows a phone number and a tip text. Its call button opens the
 * system dialer with that number. The constructor builds the whole view at once, so the text
 * setters work before or after show(). Tapping outside, pressing back or tapping the close button
 * all dismiss it.
 */
package com.quadanix.mirinix.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quadanix.savelo.R;

/**
 * 拨打电话dialog
 */
@SuppressLint("InflateParams")
public class CallPhoneDialog implements View.OnClickListener {

	private Context mContext;
	private Dialog mDialog;
	private TextView phoneTv, tipTv;

	private View mDialogContentView;
	private TextView bl_layout_text;

	public CallPhoneDialog(Context context) {
		mContext = context;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialogContentView = LayoutInflater.from(mContext).inflate(
				R.layout.mirinix_dialog, null);
		mDialogContentView.findViewById(R.id.mirinix_dialog_call_phone)
				.setOnClickListener(this);
		mDialogContentView.findViewById(R.id.mirinix_dialog_close)
				.setOnClickListener(this);
		phoneTv = (TextView) mDialogContentView
				.findViewById(R.id.mirinix_dialog_call_phone_tv);
		tipTv = (TextView) mDialogContentView
				.findViewById(R.id.mirinix_dialog_call_tip_tv);
		Window window = mDialog.getWindow();
		// Goes through the public setter below, which forwards to the Dialog; callers can change
		// this later.
		setCanceledOnTouchOutside(true);
		window.setWindowAnimations(R.style.AnimationPreview);
		mDialog.setContentView(mDialogContentView);

		mDialog.setCancelable(true);

	}
	
	/**
	 * Expects the layout's root background to be a GradientDrawable, otherwise the cast throws
	 * ClassCastException; only the fill color changes, so the drawable's shape and corners stay.
	 */
	@SuppressLint("ResourceAsColor")
	public void setBackground(int color){
		((GradientDrawable) mDialogContentView.getBackground()).setColor(color);
	}
	
	public void setPhoneText(CharSequence charSequence){
		phoneTv.setText(charSequence);
	}
	
	public void setTipText(CharSequence charSequence){
		tipTv.setText(charSequence);
	}

	public void setLoadingText(CharSequence charSequence) {
		bl_layout_text.setText(charSequence);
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

	public void setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * Only the close view and the call view are registered, so the default branch is not reached
	 * from this dialog's own views.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mirinix_dialog_close:
			dismiss();
			break;
		case R.id.mirinix_dialog_call_phone:
			String phoneStr=phoneTv.getText().toString();
			// An empty number falls back to a fixed number, so the dialer always gets a "tel:" URI
			// with digits.
			if(phoneStr == null || phoneStr.equals("")){
				phoneStr = "4001234567";
			}
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call;
			// the user still confirms it there.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr));
			mContext.startActivity(intent);
			// Dismissed after the dialer is launched, so the dialog is gone when the user returns.
			dismiss();
			break;
		default:
			break;
		}
	}

}
