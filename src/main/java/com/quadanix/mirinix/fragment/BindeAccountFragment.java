/*
 * Lets the user bind a payout account: a bank card, a Zfb account or a WeiXin account, chosen by
 * the int status passed to newInstance. initDate shows the matching form, and for the bank form
 * getInitAdd loads card types that fill a picker popup, whose Complete button stores the chosen
 * typeId. Each code button calls getSMS and starts a 60-second Handler countdown guarded by a
 * static flag shared by all instances. Commit runs ckeckData, which validates the visible form and
 * posts it through getAdd. Successful network replies return to requestSuccess, routed by request
 * flag 1, 2 or 3, and the binding-success tip leads on to MyProfitActivity through know.
 */
package com.quadanix.mirinix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.activity.profit.MyProfitActivity;
import com.quadanix.mirinix.base.BaseFragment;
import com.quadanix.mirinix.bean.BlankTypeListBean;
import com.quadanix.mirinix.bean.Pickers;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;
import com.quadanix.mirinix.utils.Util;
import com.quadanix.mirinix.view.PickerScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own HTTP callback and tip-dialog callback, so request results and dialog buttons all
 * land in methods below.
 */
public class BindeAccountFragment extends BaseFragment implements
		YdRequestCallback, TipDialog.TipCallBack {

	/**
	 * Seconds left in the verification-code countdown; 60 means idle, and handleMessage decrements
	 * it once per message and resets it to 60 on reaching 0.
	 */
	private int TIME = 60;

	/**
	 * Static, so a countdown running in one instance blocks code requests in every other instance
	 * of this fragment until it ends or onDestroy clears it.
	 */
	private static boolean isVerificationCode = false;

	private TextView mTextView, mCommit, mBankValidation, mWeiXinValidation,
			mZfbValidation, mBankAccount;

	private LinearLayout mBank, mWeiXin, mZfb;
	private RelativeLayout mRelativeLayout;

	private EditText mBankNo, mBankCode, mBankName, mWeiXinName, mWeiXinCode,
			mZfbName, mZfbCode;

	/**
	 * 判断是否是银行卡(0)、微信(2)、支付宝(1)
	 */
	private int status;

	/**
	 * true 表示已点击完成选择
	 */
	private static boolean isComplete = false;

	/**
	 * Raw card types from the server; replaced wholesale by the parsed list on each flag-1
	 * response.
	 */
	private List<BlankTypeListBean.Items.BlankTypeBean> list = new ArrayList<BlankTypeListBean.Items.BlankTypeBean>();

	/**
	 * Display entries built from list, one per card type, fed to the PickerScrollView.
	 */
	private List<Pickers> pickers = new ArrayList<Pickers>();

	/**
	 * Picker entry currently chosen; set to the first entry after loading and updated by
	 * pickerListener on each selection.
	 */
	private Pickers bean = null;

	/**
	 * Card type id sent as typeId for a bank binding; stays empty until Complete is pressed with a
	 * selection.
	 */
	private String typeId = "";

	private PopupWindow mPopupWindow;

	/**
	 * The code button whose text the countdown rewrites; set before the first countdown message is
	 * sent.
	 */
	private View mView;

	private PickerScrollView mPickerScrollView;

	/**
	 * Stores the position under the status key, which setUserVisibleHint reads back.
	 */
	public static BindeAccountFragment newInstance(int position) {
		BindeAccountFragment mBindeAccountFragment = new BindeAccountFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("status", position);
		mBindeAccountFragment.setArguments(bundle);
		return mBindeAccountFragment;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads status only when shown, and re-renders only once initView has run, since before
		// that mTextView is null and initView itself calls initDate.
		if (isVisibleToUser) {
			status = getArguments().getInt("status");
			if (mTextView != null) {
				initDate();
			}
		}
	}

	@Override
	protected int setView() {
		return R.layout.fragment_binde_account;
	}

	@Override
	protected void initView() {
		mTextView = (TextView) $(R.id.tv_account);
		mBank = (LinearLayout) $(R.id.ll_bank);
		mWeiXin = (LinearLayout) $(R.id.ll_weixin);
		mZfb = (LinearLayout) $(R.id.ll_zf);

		mCommit = (TextView) $(R.id.commit);
		mBankValidation = (TextView) $(R.id.mirinix_bank_get_validation);
		mWeiXinValidation = (TextView) $(R.id.mirinix_weixin_get_validation);
		mZfbValidation = (TextView) $(R.id.mirinix_zfb_get_validation);

		mCommit.setOnClickListener(this);
		mBankValidation.setOnClickListener(this);
		mWeiXinValidation.setOnClickListener(this);
		mZfbValidation.setOnClickListener(this);

		mBankName = (EditText) $(R.id.edit_account_bank_name);

		mBankAccount = (TextView) $(R.id.tv_bank_account);

		mBankNo = (EditText) $(R.id.edit_account_bank_number);
		mBankCode = (EditText) $(R.id.edit_bank_account_code);
		mRelativeLayout = (RelativeLayout) $(R.id.rl_card);

		mRelativeLayout.setOnClickListener(this);

		mWeiXinName = (EditText) $(R.id.edit_account_weixin_name);
		mWeiXinCode = (EditText) $(R.id.edit_weixin_account_code);

		mZfbName = (EditText) $(R.id.edit_account_zfb);
		mZfbCode = (EditText) $(R.id.edit_zfb_account_code);

		initDate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			// Only a countdown in progress leaves TIME below 60; the removed messages will never
			// reach the reset branch, so the static flag is cleared here to let another instance
			// request a code.
			if (TIME < 60) {
				isVerificationCode = false;
			}
		}
	}

	/**
	 * Hides all three forms, then shows the one matching status; a status outside 0 to 2 leaves
	 * all forms hidden while Commit stays visible.
	 */
	private void initDate() {
		mBank.setVisibility(View.GONE);
		mWeiXin.setVisibility(View.GONE);
		mZfb.setVisibility(View.GONE);
		if (status == 0) {
			mBank.setVisibility(View.VISIBLE);
			mTextView.setText("请绑定持卡人本人银行卡");
			// Only the bank form needs card types, and they are requested again each time this
			// runs.
			getInitAdd();
		} else if (2 == status) {
			mWeiXin.setVisibility(View.VISIBLE);
			mTextView.setText("请绑定本人微信账号");
		} else if (1 == status) {
			mZfb.setVisibility(View.VISIBLE);
			mTextView.setText("请绑定本人支付宝账号");
		}

		mCommit.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.rl_card:

			// The picker opens only after the card-type list has loaded at least one entry.
			if (pickers != null && pickers.size() > 0) {
				showPopupWindow(v);
			}

			break;

		case R.id.mirinix_bank_get_validation:

			// The countdown starts at once, without waiting for the server reply, so the button is
			// locked for the full countdown either way.
			if (!isVerificationCode) {
				getSMS();
				mView = mBankValidation;
				mHandler.sendEmptyMessage(0);
			} else {
				setHintDialog(tipDialog, 0, "请勿重复获取验证码", null, null);
			}

			break;

		case R.id.mirinix_weixin_get_validation:

			if (!isVerificationCode) {
				getSMS();
				mView = mWeiXinValidation;
				mHandler.sendEmptyMessage(0);
			} else {
				setHintDialog(tipDialog, 0, "请勿重复获取验证码", null, null);
			}

			break;

		case R.id.mirinix_zfb_get_validation:
			if (!isVerificationCode) {
				getSMS();
				mView = mZfbValidation;
				mHandler.sendEmptyMessage(0);
			} else {
				setHintDialog(tipDialog, 0, "请勿重复获取验证码", null, null);
			}

			break;

		case R.id.commit:

			ckeckData();

			break;

		default:
			break;
		}
	}

	/**
	 * Validates the form for the current status, stopping at the first empty field with a tip,
	 * then submits through getAdd.
	 */
	private void ckeckData() {

		switch (status) {
		case 0:// 银行

			if (mBankName.getText().toString() == null
					|| "".equals(mBankName.getText().toString())) {
				setHintDialog(tipDialog, 0, "请输入持卡人姓名", null, null);
				return;
			}

			// The placeholder text also counts as no card chosen.
			if (mBankAccount.getText().toString() == null
					|| "".equals(mBankAccount.getText().toString())
					|| "请选择".equals(mBankAccount.getText().toString())) {
				setHintDialog(tipDialog, 0, "请选择银行卡", null, null);
				return;
			}

			// Spaces are stripped, so a number typed as 1234 5678 is checked and sent as 12345678.
			if (mBankNo.getText().toString().replace(" ", "") == null
					|| "".equals(mBankNo.getText().toString().replace(" ", ""))) {
				setHintDialog(tipDialog, 0, "请输入持卡人卡号", null, null);
				return;
			}

			if (mBankCode.getText().toString() == null
					|| "".equals(mBankCode.getText().toString())) {
				setHintDialog(tipDialog, 0, "请输入验证码", null, null);
				return;
			}

			// typeId comes from the picker's Complete button; remark and identity are sent empty.
			getAdd(typeId, mBankNo.getText().toString().replace(" ", ""),
					mBankName.getText().toString(), "", "", mBankCode.getText()
							.toString());

			break;

		case 1:// 支付宝

			if (mZfbName.getText().toString() == null
					|| "".equals(mZfbName.getText().toString())) {
				setHintDialog(tipDialog, 0, "请输入支付宝账号", null, null);
				return;
			}
			if (mZfbCode.getText().toString() == null
					|| "".equals(mZfbCode.getText().toString())) {
				setHintDialog(tipDialog, 0, "请输入验证码", null, null);
				return;
			}

			// Zfb binding uses the fixed typeId 1 and sends the entered account as both cardNumber
			// and name.
			getAdd("1", mZfbName.getText().toString(), mZfbName.getText()
					.toString(), "", "", mZfbCode.getText().toString());

			break;

		case 2:// 微信

			if (mWeiXinName.getText().toString() == null
					|| "".equals(mWeiXinName.getText().toString())) {
				setHintDialog(tipDialog, 0, "请输入微信号/手机号", null, null);
				return;
			}
			if (mWeiXinCode.getText().toString() == null
					|| "".equals(mWeiXinCode.getText().toString())) {
				setHintDialog(tipDialog, 0, "请输入验证码", null, null);
				return;
			}

			// WeiXin binding uses the fixed typeId 2 and sends the entered id as cardNumber with
			// an empty name.
			getAdd("2", mWeiXinName.getText().toString(), "", "", "", mWeiXinCode.getText().toString());

			break;

		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void showPopupWindow(View view) {

		// Builds a new popup only when none is showing, so repeated taps do not stack windows.
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			View contentView = ((Activity) mContext).getLayoutInflater()
					.inflate(R.layout.layout_bank_account, null, false);
			// Height is four tenths of the screen using integer division: a 1920-pixel screen
			// gives 1920 / 10 * 4 = 768.
			mPopupWindow = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, Util.getScreenHeight(mContext)
							/ 10 * 4);
			mPopupWindow.setFocusable(false); // PopupWindow不获取焦点
			WindowManager.LayoutParams params = getActivity().getWindow()
					.getAttributes();
			// Dims the activity window behind the popup; Cancel and Complete both restore alpha
			// 1.0.
			params.alpha = 0.7f;
			getActivity().getWindow().setAttributes(params);
			mPopupWindow.setAnimationStyle(R.style.Popupwindow);
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);

			TextView mCancel = (TextView) contentView
					.findViewById(R.id.tv_cancel);
			TextView mComplete = (TextView) contentView
					.findViewById(R.id.tv_complete);

			mPickerScrollView = (PickerScrollView) contentView
					.findViewById(R.id.pickerscrlllview);

			mPickerScrollView.setOnSelectListener(pickerListener);
			mPickerScrollView.setData(pickers);
			mPickerScrollView.setSelected(0);

			mCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						// Nulling the field lets the next tap on the card row build a fresh popup.
						mPopupWindow = null;
						WindowManager.LayoutParams params = getActivity()
								.getWindow().getAttributes();
						params.alpha = 1.0f;
						getActivity().getWindow().setAttributes(params);
					}

					// Without a completed choice, an empty label falls back to the placeholder
					// that ckeckData rejects.
					if (!isComplete) {
						if ((mBankAccount.getText().toString() == null
								|| "".equals(mBankAccount.getText().toString()) || "请选择"
									.equals(mBankAccount.getText().toString()))) {
							mBankAccount.setText("请选择");
						}
					}
					isComplete = false;
				}
			});

			mComplete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
						WindowManager.LayoutParams params = getActivity()
								.getWindow().getAttributes();
						params.alpha = 1.0f;
						getActivity().getWindow().setAttributes(params);
					}

					// Copies the picked entry's id and text; bean stays null until card types load
					// or the listener reports a choice.
					if (bean != null) {
						typeId = bean.getShowId();
						mBankAccount.setText(bean.getShowConetnt());
					}
					// Tells the next Cancel that a choice was made; Cancel clears it again.
					isComplete = true;

				}
			});
		}

	}

	/**
	 * Only records the entry scrolled to; nothing is applied until Complete.
	 */
	PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {

		@Override
		public void onSelect(Pickers pickers) {
			bean = pickers;
		}
	};

	/**
	 * Each what-0 message ticks once and schedules the next a second later, so from 60 the button
	 * shows 59 at once and reaches 0 about 59 seconds later, when the next tick restores the
	 * button text, re-enables it and clears the flag.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (TIME > 0) {
					TIME--;
					((TextView) mView).setText(TIME
							+ getString(R.string.quadanix_login_hou_code));
					mHandler.sendEmptyMessageDelayed(0, 1000);
					((TextView) mView).setEnabled(false);
					isVerificationCode = true;
				} else {
					TIME = 60;
					((TextView) mView)
							.setText(getString(R.string.quadanix_login_again_code));
					((TextView) mView).setEnabled(true);
					isVerificationCode = false;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Requests the card-type list with the stored token; the reply arrives as flag 1.
	 */
	private void getInitAdd() {
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token",
				SPUtils.get(mContext, "token", "").toString());
		requestParams.addBodyParameter("cusType", "0");
		clientUtils.sendHttpRequest(mContext, HttpConfig.Mirinix_Get_InitAdd,
				requestParams, this, 1);
	}

	/**
	 * Shows the loading dialog and posts the binding with the stored token and phone; the reply
	 * arrives as flag 2, and the dialog is dismissed in whichever callback fires.
	 */
	private void getAdd(String typeId, String cardNumber, String name,
			String ramark, String identity, String verificationCode) {
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("token",
				SPUtils.get(mContext, "token", "").toString());
		requestParams.addBodyParameter("cusType", "0");
		requestParams.addBodyParameter("typeId", typeId);
		requestParams.addBodyParameter("cardNumber", cardNumber);
		requestParams.addBodyParameter("name", name);
		requestParams.addBodyParameter("ramark", ramark);
		requestParams.addBodyParameter("tel",
				SPUtils.get(mContext, "tel", "").toString());
		requestParams.addBodyParameter("identity", identity);
		requestParams.addBodyParameter("verificationCode", verificationCode);
		clientUtils.sendHttpRequest(mContext, HttpConfig.Mirinix_Get_Add,
				requestParams, this, 2);
	}

	/**
	 * Asks for a code sent to the stored phone with type 3; the reply arrives as flag 3.
	 */
	private void getSMS() {
		loadingDialog.show();
		HttpClientUtils clientUtils = HttpClientUtils.getInstance();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("tel",
				SPUtils.get(mContext, "tel", "").toString());
		requestParams.addBodyParameter("type", "3");
		clientUtils.sendHttpRequest(mContext,
				HttpConfig.Mirinix_Get_VerificationCode, requestParams, this, 3);
	}

	@Override
	public void requestSuccess(String data, long flag) {

		// Dismissed for every flag, including flag 1, whose request never showed it.
		loadingDialog.dismiss();

		switch ((int) flag) {
		case 1:
			BlankTypeListBean listBean = JSON.parseObject(data,
					BlankTypeListBean.class);
			// Both lists are cleared before refilling, so a reply with no blanks leaves the picker
			// empty and the card row inert.
			if (listBean != null) {
				list.clear();
				pickers.clear();
				if (listBean.items != null) {
					if (listBean.items.blanks != null
							&& listBean.items.blanks.size() > 0) {

						// list now refers to the parsed list itself rather than holding copies in
						// the old one.
						list = listBean.items.blanks;

						for (int i = 0; i < list.size(); i++) {
							pickers.add(new Pickers(list.get(i).name,
									list.get(i).typeId));
						}
						if (pickers.size() > 0) {
							// Preselects the first type so Complete works without scrolling.
							bean = pickers.get(0);
						}
					}
				}
			}
			break;
		case 2:
			// Only this tip hands the fragment in as callback, which is how the success path links
			// to know.
			setHintDialog(tipDialog, 0, "账户绑定成功", this, null);
			break;

		case 3:
			setHintDialog(tipDialog, 0,
					getString(R.string.quadanix_login_hint_send_verifi), null,
					null);
			break;
		}

	}

	@Override
	public void requestFail(String errmsg, String code, long flag) {
		// Shows the server's message; a countdown already started keeps running.
		loadingDialog.dismiss();
		setHintDialog(tipDialog, 0, errmsg, null, null);
	}

	@Override
	public void requestError(String msg) {
		loadingDialog.dismiss();
		setHintDialog(tipDialog, 0, msg, null, null);
	}

	/**
	 * Tip-dialog callback that opens MyProfitActivity.
	 */
	@Override
	public void know() {
		startActivity(new Intent(mContext, MyProfitActivity.class));
	}

	@Override
	public void mTipcancle() {

	}
}
