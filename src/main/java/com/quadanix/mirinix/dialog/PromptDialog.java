/*
 * Wraps an Android Dialog around a WebView that loads the URL given to the constructor, closed by
 * a cancel view or by touching outside. The constructor builds the whole dialog, so show and
 * dismiss only toggle it, and getDialog exposes the underlying Dialog for further window changes.
 */
package com.quadanix.mirinix.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.utils.AppUtil;

@SuppressLint("InflateParams")
public class PromptDialog implements View.OnClickListener {
	private Dialog mDialog;
	private Activity mContext;
	//dialog 主体view
	private View mDialogContentView;

	private View mPromptRl;
	private TextView bl_layout_text;
	private String url;
	
	public PromptDialog(Activity context,String url){
		this.mContext = context;
		this.url=url;
		// init reads url, so the field must be assigned first.
		init();
	}
	@SuppressLint("NewApi")
	private void init(){
		
		mDialog =new Dialog(mContext,R.style.dialog);
		mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.quadanix_prompt, null);
		mPromptRl=mDialogContentView.findViewById(R.id.quadanix_prompt_rl);
		WebView webView=(WebView)mDialogContentView.findViewById(R.id.quadanix_prompt_webview);
		// Loading starts as soon as the dialog is built, before show is called.
		webView.loadUrl(url);
		mDialogContentView.findViewById(R.id.quadanix_prompt_cancle).setOnClickListener(this);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		Window window = mDialog.getWindow();
		// Works only because mDialog was created above.
		setCanceledOnTouchOutside(true);
		window.setWindowAnimations(com.quadanix.savelo.R.style.AnimationPreview);
		mDialog.setContentView(mDialogContentView);
		mDialog.setCancelable(true);
	}
	@SuppressLint("ResourceAsColor")
	public void setBackground(int color){
		GradientDrawable drawable = (GradientDrawable) mDialogContentView.getBackground();
		drawable.setColor(color);
	}
	public void setLoadingText(CharSequence charSequence){
		bl_layout_text.setText(charSequence);
	}
	public void show(){
		mDialog.show();
	}
	public void dismiss(){
		mDialog.dismiss();
	}
	public Dialog getDialog(){
		return mDialog;
	}
	public void setCanceledOnTouchOutside(boolean cancel){
		mDialog.setCanceledOnTouchOutside(cancel);
	}
	/**
	 * Converts dp to pixels. The window gets the full value and the container half, using integer
	 * division: 401 gives 401dp and 200dp.
	 */
	public void  setWindowHeight(int changeVeluse){
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.height=AppUtil.dip2px(mContext, changeVeluse);
		ViewGroup.LayoutParams lp=mPromptRl.getLayoutParams();
		lp.height=AppUtil.dip2px(mContext, changeVeluse/2);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// init registers this listener only on the cancel view.
		case R.id.quadanix_prompt_cancle:
			dismiss();
			break;
		case R.id.mirinix_dialog_call_phone:
			dismiss();
			break;
		default:
			break;
		}
	}
}
