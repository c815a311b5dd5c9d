/*
 * Builds and drives an update prompt dialog: the constructor stores the mode flag, the URL, the
 * message text and the callback, then init inflates the layout, wires both buttons and back-key
 * handling, and fills the text views. When isVersion is false the URL string is shown as plain
 * text and the extra text view is hidden. When it is true, the content string is shown instead.
 * Confirm either hands off to the callback or starts an ApkDownLoad task with the URL, then closes
 * the dialog. Cancel closes it and notifies the callback.
 */
package com.quadanix.mirinix.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanix.savelo.R;
import com.quadanix.mirinix.utils.ApkDownLoad;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class UpdataDialog implements View.OnClickListener, DialogInterface.OnKeyListener {
	private Context mContext;

	private Dialog mDialog;
	private View mDialogContentView;
	private TextView mDialogCancle;
	private TextView mDialogCommit;
	private TextView bl_layout_text;

	private TextView mTextView;
	
	private ImageView mImageView;

	// Decides whether the back key closes the dialog; onKey consumes the key either way.
	private boolean isBackDimmis = true;

	private boolean isVersion;

	private String dwonloadUrl;
	
	private String content;


	// May be null; every use below checks it first.
	private UpStatusCallBack callBack;

	public UpdataDialog(Context context, boolean isVersion, String dwonloadUrl, String content,
			UpStatusCallBack callBack) {

		mContext = context;
		this.dwonloadUrl = dwonloadUrl;
		this.isVersion = isVersion;
		this.callBack = callBack;
		this.content = content;
		// Must stay after the assignments above, because init reads isVersion, dwonloadUrl and
		// content.
		init();
	}

	private void init() {

		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setOnKeyListener(this);
		mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.quadanix_updata, null);

		mDialogCancle = (TextView) mDialogContentView.findViewById(R.id.updata_diglog_cancle);
		mDialogCancle.setOnClickListener(this);
		mDialogCommit = (TextView) mDialogContentView.findViewById(R.id.updata_diglog_determine);
		TextView mUpdataText = (TextView) mDialogContentView.findViewById(R.id.quadanix_updata_text);
		
		mDialogCommit.setOnClickListener(this);
		mTextView = (TextView) mDialogContentView.findViewById(R.id.drvier_updata_text);
		
		// In non-version mode the URL argument is only display text, not a download address.
		if (!isVersion) {
			mTextView.setText(dwonloadUrl);
			mUpdataText.setVisibility(View.GONE);
		}
		else {
			mUpdataText.setVisibility(View.VISIBLE);
			mUpdataText.setText(content);
		
		}
		mImageView  = (ImageView) mDialogContentView.findViewById(R.id.updata_dialog_imageView);
		mDialogContentView.findViewById(R.id.updata_diglog_determine)
				.setOnClickListener(this);
		Window window = mDialog.getWindow();
		setCanceledOnTouchOutside(true);
		window.setWindowAnimations(R.style.AnimationPreview);
		mDialog.setContentView(mDialogContentView);
		mDialog.setCancelable(true);
	}

	public void setRightButtonText(String name) {
		mDialogCommit.setText(name);
	}
	public void setImage(int id){
		mImageView.setImageResource(id);
	}
	public void setLeftButtonText(String name) {
		mDialogCancle.setText(name);
	}

	@SuppressLint("ResourceAsColor")
	public void setBackground(int id) {
		// Expects the layout root's background to be a GradientDrawable, or the cast throws; id is
		// a color resource id, not a color value.
		GradientDrawable draw = (GradientDrawable) mDialogContentView
				.getBackground();
		draw.setColor(mContext.getResources().getColor(id));
	}

	public void setLoadingText(CharSequence text) {
		bl_layout_text.setText(text);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public Dialog getDialog() {
		return this.mDialog;
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updata_diglog_cancle:
			dismiss();
			if
			(callBack != null) {
				callBack.cancle();
			}
			break;
		case R.id.updata_diglog_determine:
			// Non-version mode leaves the action to the callback; version mode downloads directly
			// and never calls commit.
			if (!isVersion) {
				if (callBack != null) {
					callBack.commit();
				}
			} else {
				// A failure creating or starting the download is only printed to stdout, and the
				// dialog is still dismissed below.
				try {
					new ApkDownLoad(mContext, dwonloadUrl, "油到了", "版本升级").execute();
				} catch (Exception e) {
					System.out.println("下载地址不正确");
					System.out.println(dwonloadUrl);
				}
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isBackDimmis) {
				dismiss();
			}
			return true;
		}
		return false;
	}

	public boolean isBackDimmis() {
		return isBackDimmis;
	}

	public void setBackDimmis(boolean isBackDimmis) {
		this.isBackDimmis = isBackDimmis;
	}

	// commit fires only in non-version mode; cancle fires on every cancel-button tap.
	public interface UpStatusCallBack {
		public abstract void cancle();

		public abstract void commit();

	}
}
