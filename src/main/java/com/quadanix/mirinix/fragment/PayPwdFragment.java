/*
 * Collects a payment password twice inside PayPwdActivity's view pager and uploads it when both
 * entries match. The first page stores the entry in the static PayPwdActivity.mPayPwd and switches
 * to the second page. The second page compares against it and, on a match, sends the MD5 string of
 * the password together with the saved token. Results appear in the activity's shared tipDialog.
 * After success the activity closes through know(), and on a request error it closes at once.
 */
package com.quadanix.mirinix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.PayPwdActivity;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.LoadingDialog;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.AppUtil;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.ywl5320.password.GridPasswordView;

import java.io.UnsupportedEncodingException;

public class PayPwdFragment extends Fragment implements GridPasswordView.OnPasswordChangedListener, YdRequestCallback,TipDialog.TipCallBack{
	private GridPasswordView mPayView;
	private View mPayBg;
	private LoadingDialog loadingDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mPayContent = inflater.inflate(R.layout.quadanix_pay_pwd_fra, container,
				false);
		initView(mPayContent);
		return mPayContent;
	}

	private void initView(View mPayContent) {
		loadingDialog = new LoadingDialog(getActivity());
		mPayView = (GridPasswordView) mPayContent
				.findViewById(R.id.quadanix_pay_pwdview);
		mPayBg = mPayContent.findViewById(R.id.quadanix_pay_pwd_bg);
		mPayView.setOnPasswordChangedListener(this);
	}

	@Override
	public void onTextChanged(String psw) {
	}
	@Override
	public void onResume() {
		super.onResume();
		mPayBg.performClick();
	}
	
	@Override
	public void onInputFinish(String psw) {
		// The current pager page decides the role: page 0 records the first entry, and any other
		// page confirms it against mPayPwd.
		if (((PayPwdActivity) getActivity()).mPayPwdViewPager
				.getCurrentItem() == 0) {
			PayPwdActivity.mPayPwd = psw;
			((PayPwdActivity) getActivity()).switchView();
		}else if(psw != null){
			if (PayPwdActivity.mPayPwd.equals(psw)) {
				uploadPayPwd(psw);
				loadingDialog.show();
			} else {
				((PayPwdActivity) getActivity()).tipDialog.setTipText(getActivity().getString(R.string.quadanix_paypwd_dif));
				((PayPwdActivity) getActivity()).tipDialog.setTipCallBack(null);
				((PayPwdActivity) getActivity()).tipDialog.show();
				// On a mismatch the tip shows with no callback, so dismissing it keeps the screen
				// open, and the grid is cleared for another try.
				mPayView.clearPassword();
			}
		}
	}

	private void uploadPayPwd(String psw) {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", SPUtils.get(getActivity(), "token",
				"").toString());
		try {
			// Only the string returned by AppUtil.getMd5String is sent, never the raw entry.
			params.addBodyParameter("payPassword", AppUtil.getMd5String(psw));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		clientUtils.sendHttpRequest(getActivity(),
				HttpConfig.QUADANIX_SET_PAYPWD, params, this, 1);
	}

	@Override
	public void requestSuccess(String result, long flag) {
		// Returns early when the fragment is no longer attached, since every step below needs the
		// activity.
		if (getActivity() == null) return;
		// Stores isSetPwd = "1", then sets this fragment as the tip callback so acknowledging the
		// tip runs know() and closes the activity.
		SPUtils.put(getActivity(), "isSetPwd", "1");
		((PayPwdActivity) getActivity()).tipDialog.setTipText(getActivity().getString(R.string.quadanix_paypwd_setting_success));
		((PayPwdActivity) getActivity()).tipDialog.setTipCallBack(this);
		((PayPwdActivity) getActivity()).tipDialog.show();
		loadingDialog.dismiss();
	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Sets a null callback so this error tip leaves the activity open.
		if (getActivity() == null) return;
		((PayPwdActivity) getActivity()).tipDialog.setTipText(errmsg);
		((PayPwdActivity) getActivity()).tipDialog.setTipCallBack(null);
		((PayPwdActivity) getActivity()).tipDialog.show();
		loadingDialog.dismiss();
	}

	@Override
	public void requestError(String msg) {
		if (getActivity() == null) return;
		// A request error closes the activity without showing a tip.
		getActivity().finish();
		loadingDialog.dismiss();
	}

	@Override
	public void know() {
		getActivity().finish();
	}

	@Override
	public void mTipcancle() {
	}
}
