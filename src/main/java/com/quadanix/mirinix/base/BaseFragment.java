package com.quadanix.mirinix.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.quadanix.mirinix.dialog.CallPhoneDialog;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.dialog.TipDialog.TipCallBack;

/***
 * Fragment基类（无标题栏）：子类在 setView() 给出布局，在 initView() 里初始化控件
 */
public abstract class BaseFragment extends Fragment implements OnClickListener {

	protected Context mContext;
	protected Activity mActivity;

	public TipDialog tipDialog;//提示框
	public LoadingDialog loadingDialog;//等待框
	public CallPhoneDialog callPhoneDialog;//电话框

	private View mView;//当前视图对象

	/**
	 * 对话框只在为空时创建，视图重建时沿用原来的对话框
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mActivity = getActivity();
		if (tipDialog == null) {
			tipDialog = new TipDialog(mContext);
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(mContext);
		}
		if (callPhoneDialog == null) {
			callPhoneDialog = new CallPhoneDialog(mContext);
		}
		mView = inflater.inflate(setView(), container, false);
		return mView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		initView();//初始化布局控件
		super.onViewCreated(view, savedInstanceState);
	}

	/***
	 * 简化View实例化书法
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T $(int resID) {
		return (T) mView.findViewById(resID);
	}

	/***
	 * 设置布局文件
	 */
	protected abstract int setView();

	/***
	 * 初始化布局
	 */
	protected abstract void initView();

	/**
	 * 空值不改变对话框原有的内容；给了按钮文字时同时显示取消按钮
	 */
	public void setHintDialog(TipDialog dialog, int imageId, CharSequence text,
			TipCallBack listener, String commit_text) {
		if (commit_text != null && !"".equals(commit_text)) {
			dialog.setCancleVisibility(View.VISIBLE);
			dialog.setCommitButtonText(commit_text);
		}
		if (imageId != 0) {
			dialog.setTipImag(imageId);
		}
		if (text != null && !"".equals(text)) {
			dialog.setTipText(text);
		}
		dialog.setTipCallBack(listener);
		dialog.show();
	}

	/**
	 * 默认不处理，注册了点击监听的页面自己重写
	 */
	public void onClick(View view) {

	}
}
