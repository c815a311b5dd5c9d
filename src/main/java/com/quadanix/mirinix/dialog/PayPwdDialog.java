/*
 * Dialog wrapper for entering a payment password in a GridPasswordView, showing the balance and
 * amount passed to setViewData. The view's change callbacks keep the current input in pwd. The
 * commit button hands pwd to UpStatusCallBack.commit only when it has exactly four characters;
 * otherwise it clears the input and shows a TipDialog. onShow gives the password grid focus each
 * time the dialog appears, and the forget link opens ForgetPasswordActivity for a pay-password
 * reset.
 */
package com.quadanix.mirinix.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.ForgetPasswordActivity;
import com.ywl5320.password.GridPasswordView;

/**
 * 支付dialog
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class PayPwdDialog implements View.OnClickListener,GridPasswordView.OnPasswordChangedListener,DialogInterface.OnShowListener {

	private Context mContext;
	private Dialog mDialog;
	private Button mDialogCommit;
	private GridPasswordView mDialogPwdView;
	private TextView mDialogPayMoey,mDialogBalance,bl_layout_text;
	private View mDialogContentView;
	// Mirrors the grid's text; it starts empty and is reset after each commit attempt, so an old
	// entry is not sent again.
	private String pwd="";
	private UpStatusCallBack callBack;
	
	public PayPwdDialog(Context context,UpStatusCallBack callBack) {
		this.mContext = context;
		this.callBack = callBack;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		mDialog = new Dialog(mContext, R.style.dialog);
		// Registered before any show, so onShow can focus the password grid every time the dialog
		// appears.
		mDialog.setOnShowListener(this);
		mDialogContentView = LayoutInflater.from(mContext).inflate(
				R.layout.quadanix_paypwd_dialog_view, null);
		mDialogCommit=(Button) mDialogContentView.findViewById(R.id.quadanix_paypwd_dialog_commit);
		mDialogPwdView=(GridPasswordView) mDialogContentView.findViewById(R.id.quadanix_pay_dialog_pwdview);
		mDialogPayMoey=(TextView) mDialogContentView.findViewById(R.id.quadanix_paypwd_dialog_money);
		mDialogContentView.findViewById(R.id.quadanix_pay_dialog_forget_password).setOnClickListener(this);
		mDialogBalance=(TextView) mDialogContentView.findViewById(R.id.quadanix_paydialog_balance);
		mDialogPwdView.setOnPasswordChangedListener(this);
		mDialogCommit.setOnClickListener(this);
		mDialogContentView.findViewById(R.id.quadanix_paypwd_dialog_commit).setOnClickListener(this);
		// Lets the grid take focus in touch mode when onShow requests it.
		mDialogPwdView.setFocusable(true);
		mDialogPwdView.setFocusableInTouchMode(true);
		Window window = mDialog.getWindow();
		setCanceledOnTouchOutside(true);
		window.setWindowAnimations(R.style.AnimationPreview);
		mDialog.setContentView(mDialogContentView);

		mDialog.setCancelable(true);
	}
	
	// Expects the root background to be a GradientDrawable, or the cast throws; only the fill
	// color changes.
	@SuppressLint("ResourceAsColor")
	public void setBackground(int color){
		((GradientDrawable) mDialogContentView.getBackground()).setColor(color);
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

	// The commit id is handled even though the button was registered twice in init, since both
	// registrations use this same listener.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quadanix_pay_dialog_forget_password:
			Intent intent=new Intent(mContext,ForgetPasswordActivity.class);
			// Passes isUpdatePayPassWord true and the reset title; the dialog is dismissed so it
			// isn't left over the reset screen.
			intent.putExtra("isUpdatePayPassWord", true);
			intent.putExtra("title", "重置支付密码");
			mContext.startActivity(intent);
			dismiss();
			break;

		case R.id.quadanix_paypwd_dialog_commit:
			// Only the length is checked: "1234" is committed, while "123" clears the grid, resets
			// pwd and shows the tip. After a commit the grid keeps its contents until the caller
			// uses clearPwd.
			if (pwd.length()==4) {
				callBack.commit(pwd);
				pwd="";
			}else {
				mDialogPwdView.clearPassword();
				pwd="";
				TipDialog tipDialog=new TipDialog(mContext);
				tipDialog.setTipImag(R.drawable.dialog_tip_cry_imag);
				tipDialog.setTipText("请填写正确的支付密码");
				tipDialog.show();
			}
			break;
		}
	}
	
	// Both strings are shown as given, with no formatting or unit added.
	public void setViewData(String balance,String payAmount){
		mDialogBalance.setText(balance);
		mDialogPayMoey.setText(payAmount);
	}
	
	public void clearPwd(){
		mDialogPwdView.clearPassword();
	}

	// Both listener callbacks store the whole current string, so pwd always matches the grid's
	// latest contents.
	@Override
	public void onTextChanged(String psw) {
		pwd=psw;
	}

	@Override
	public void onInputFinish(String psw) {
		pwd=psw;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		mDialogPwdView.forceInputViewGetFocus();
		
	}
	
	// Only commit is invoked by this class; it receives the entered password.
	public interface UpStatusCallBack{
		public void commit(String msg);
		public void cancle();
	}
}
