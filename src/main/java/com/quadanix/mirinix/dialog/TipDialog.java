/*
 * Dialog wrapper that shows a message, an optional image and one or two buttons, and reports the
 * choice through an optional TipCallBack. Each button dismisses first and then calls know or
 * mTipcancle. Cancelling with back counts as know only when the cancel button is GONE, so a
 * one-button tip still reports that it was seen. show() re-shows a dialog that is already visible,
 * and gives the know button a two-button background when the cancel button is present.
 */
package com.quadanix.mirinix.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanix.savelo.R;

/**
 * 提示弹窗
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class TipDialog implements View.OnClickListener,DialogInterface.OnCancelListener {

	private Context mContext;
	private Dialog mDialog;
	private Button mDialogCancle,knowBtn;
	private TextView tipTv;
	private ImageView typeImag;

	private View mDialogContentView;
	private TipCallBack callBack;

	public TipDialog(Context context) {
		mContext = context;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialogContentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_tip, null);
		tipTv = (TextView) mDialogContentView.findViewById(R.id.dialog_tip_tip_tv);
		knowBtn=(Button) mDialogContentView.findViewById(R.id.dialog_tip_know_btn);
		mDialogCancle=(Button) mDialogContentView.findViewById(R.id.dialog_tip_cancle);
		typeImag=(ImageView) mDialogContentView.findViewById(R.id.dialog_tip_type_imag);
		
		knowBtn.setOnClickListener(this);
		mDialogCancle.setOnClickListener(this);
		mDialog.setContentView(mDialogContentView);
		Window window = mDialog.getWindow();
		
		setCanceledOnTouchOutside(false);
		window.setWindowAnimations(R.style.AnimationPreview);
		// Stretches the window to full width and wraps its height; this is applied after
		// setContentView on the same window.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		// Back cancels the dialog, which fires onCancel below rather than a button callback.
		mDialog.setCancelable(true);
		mDialog.setOnCancelListener(this);
	}
	
	@SuppressLint("ResourceAsColor")
	public void setBackground(int color){
		((GradientDrawable) mDialogContentView.getBackground()).setColor(color);
	}

	public void setTipText(CharSequence charSequence) {
		tipTv.setText(charSequence);
	}

	public void setCommitButtonText(CharSequence charSequence) {
		knowBtn.setText(charSequence);
	}
	
	// The image is set as the view's background, so it is stretched to the view's bounds.
	public void setTipImag(int drawable) {
		typeImag.setBackgroundDrawable(mContext.getResources().getDrawable(drawable));
	}

	public void show() {
		try {
			// A dialog already on screen is dismissed first, so a second call re-shows the same
			// dialog.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Any visibility other than GONE, INVISIBLE included, counts as the two-button layout
			// here.
			if (mDialogCancle.getVisibility()!=View.GONE) {
				knowBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qr_code_button_bg));
			}
			// An exception from dismissing or showing is swallowed, so a failed show is silent.
			mDialog.show();
		} catch (Exception e) {
		}
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
	}

	// Dismissing does not fire onCancel, so each button press reports exactly one callback;
	// callBack may be null, and then nothing is reported.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_tip_cancle:
			dismiss();
			if (callBack!=null) {
				callBack.mTipcancle();
			}
			break;
			
		case R.id.dialog_tip_know_btn:
			dismiss();
			if (callBack!=null) {
				callBack.know();
			}
			break;
		}
	}
	
	// The know button's background is only ever set, never reset, so hiding the cancel button
	// again later keeps the two-button look.
	public void setCancleVisibility(int visibility){
		mDialogCancle.setVisibility(visibility);
		if (mDialogCancle.getVisibility()!=View.GONE) {
			knowBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qr_code_button_bg));
		}
	}
	
	public void setTipCallBack(TipCallBack back){
		callBack=back;
	}

	public interface TipCallBack{
		public void know();
		public void mTipcancle();
	}

	// Example: with the cancel button GONE, pressing back calls know(); with it visible, back only
	// closes the dialog and no callback runs.
	@Override
	public void onCancel(DialogInterface dialog) {
		if (callBack!=null && mDialogCancle.getVisibility()==View.GONE) {
			callBack.know();
		}
	}

}
