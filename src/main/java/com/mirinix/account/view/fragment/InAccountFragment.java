/*
 * Provides the screen for adding a new income record or editing an existing one. The constructor
 * picks the mode: the no-argument one starts a blank record that initData fills with the current
 * GMT+8 date, and the other copies a given record and works out its timeKey. Button clicks go to
 * checkInput, which builds the record in saveData and passes it to the presenter's onSave, onEdit
 * or onDelete. The presenter reports back through saveSuccess, saveFailed, editSuccess and
 * deleteSuccess. The date dialog reports through onSelected, and setResult, setUseType and
 * setMoneyType apply values chosen in the dialogs and activities this screen opens.
 */
package com.mirinix.account.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinix.account.R;
import com.mirinix.account.bean.AccountItemBean;
import com.mirinix.account.bean.AccountMoneyTypeBean;
import com.mirinix.account.bean.AccountTypeBean;
import com.mirinix.account.bean.AccountUseTypeBean;
import com.mirinix.account.presenter.IAccountAddPresenter;
import com.mirinix.account.presenter.impl.AccountAddPresenter;
import com.mirinix.account.view.activity.MyCalculatorActivity;
import com.mirinix.account.view.activity.SelectInActivity;
import com.mirinix.account.view.activity.SelectMoneyTypeActivity;
import com.mirinix.account.view.dialog.DateAndTimeDialog;
import com.mirinix.account.view.dialog.InputDialog;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 记账-收入页面
 */
public class InAccountFragment extends BaseFragment implements IAccountAddPresenter.ViewPresenter,
		DateAndTimeDialog.callBack, InputDialog.calculatorCallBack {
	/**
	 * Used both as the account type id written into every record and, parsed to the int 1, as the
	 * request code for every activity this fragment starts.
	 */
	public static final String IN = "1";
	private Button btnDelete, btnSave, btnSaveAndAdd, btnSaveEdit;
	private TextView etAccountMoney;
	private EditText etAccountRemark;
	private LinearLayout linearAccountUse, linearAccountMoney, linearSave, linearEdit, linearAlarm;
	/**
	 * isEdit chooses which button row is shown and whether setUpViews runs syncData or initData;
	 * isNeedExit is set on each save click and read in saveSuccess.
	 */
	private boolean isEdit = false;
	private boolean isNeedExit = false;
	private boolean isNeedSyncIcon = false;
	private ImageView ivUseType, ivMoneyType;
	private TextView tvAlarmDate, tvUseType, tvMoneyType;
	private DateAndTimeDialog dateAndTimeDialog;
	private InputDialog inputDialog;
	/**
	 * Year followed by a two-digit month, e.g. year "2024" with month "3" gives "202403". Only the
	 * edit constructor sets it, so in add mode it stays empty; it is passed to onEdit and
	 * onDelete.
	 */
	private String timeKey = "";

	private AccountTypeBean mAccountTypeBean;
	private AccountUseTypeBean mAccountUseTypeBean;
	private AccountMoneyTypeBean mAccountMoneyTypeBean;
	/**
	 * The record handed to the presenter. saveData attaches the three beans above to it again
	 * before every save, so they must stay the current selections.
	 */
	private AccountItemBean mItemBean;

	/**
	 * 透传presenter指针
	 */
	private IAccountAddPresenter.Presenter presenter;

	/**
	 * 普通新增
	 */
	public InAccountFragment() {
		super();
		mAccountTypeBean = new AccountTypeBean();
		mAccountUseTypeBean = new AccountUseTypeBean();
		mAccountMoneyTypeBean = new AccountMoneyTypeBean();
		mAccountTypeBean.setAccountTypeId(IN);
		mAccountTypeBean.setAccountName("收入");
		mItemBean = new AccountItemBean();
		this.isEdit = false;
	}

	/**
	 * 编辑收入
	 */
	public InAccountFragment(AccountItemBean itemBean, boolean isNeedIcon) {
		// The type, use and money beans are new objects, so later changes to them leave the
		// caller's nested beans as they were.
		super();
		this.isEdit = true;
		this.isNeedSyncIcon = isNeedIcon;
		// 类型
		mAccountTypeBean = new AccountTypeBean();
		mAccountTypeBean.setAccountTypeId(IN);
		mAccountTypeBean.setMoney(itemBean.getAccountTypeBean().getMoney());
		mAccountTypeBean.setAccountName("收入");
		// 用途
		mAccountUseTypeBean = new AccountUseTypeBean();
		mAccountUseTypeBean.setUseTypeId(itemBean.getAccountUseTypeBean().getUseTypeId());
		mAccountUseTypeBean.setUseTypeName(itemBean.getAccountUseTypeBean().getUseTypeName());
		// 货币类型
		mAccountMoneyTypeBean = new AccountMoneyTypeBean();
		mAccountMoneyTypeBean.setMoneyTypeId(itemBean.getAccountMoneyTypeBean().getMoneyTypeId());
		mAccountMoneyTypeBean.setMoneyTypeName(itemBean.getAccountMoneyTypeBean().getMoneyTypeName());
		// 此条记录
		mItemBean = new AccountItemBean();
		mItemBean.setAccountId(itemBean.getAccountId());
		mItemBean.setAccountMoneyTypeBean(mAccountMoneyTypeBean);
		mItemBean.setAccountTypeBean(mAccountTypeBean);
		mItemBean.setAccountUseTypeBean(mAccountUseTypeBean);
		mItemBean.setCreateTime(itemBean.getCreateTime());
		mItemBean.setDay(itemBean.getDay());
		mItemBean.setImgs(itemBean.getImgs());
		mItemBean.setMonth(itemBean.getMonth());
		mItemBean.setRemark(itemBean.getRemark());
		mItemBean.setTime(itemBean.getTime());
		mItemBean.setWeek(itemBean.getWeek());
		mItemBean.setYear(itemBean.getYear());
		// Integer.valueOf strips any padding, so month "03" and "3" both give 3 and then "2024" +
		// "0" + 3; a non-numeric month throws NumberFormatException.
		int month = Integer.valueOf(itemBean.getMonth());
		timeKey = month > 9 ? itemBean.getYear() + itemBean.getMonth() : (itemBean.getYear() + "0" + month);
	}

	@Override
	public int initLayou() {
		return R.layout.fragment_add_account;
	}

	@Override
	public void intiView() {
		etAccountMoney = (TextView) $(R.id.et_account_money);
		linearAccountUse = (LinearLayout) $(R.id.linear_account_use);
		ivUseType = (ImageView) $(R.id.iv_use_type_img);
		tvUseType = (TextView) $(R.id.tv_use_type_name);
		linearAccountMoney = (LinearLayout) $(R.id.linear_account_money);
		ivMoneyType = (ImageView) $(R.id.iv_money_type_img);
		tvMoneyType = (TextView) $(R.id.tv_money_type_name);
		etAccountRemark = (EditText) $(R.id.et_account_remark);
		tvAlarmDate = (TextView) $(R.id.tv_alarm_date);
		btnSave = (Button) $(R.id.btn_account_save);
		btnSaveAndAdd = (Button) $(R.id.btn_account_save_and_add);
		linearSave = (LinearLayout) $(R.id.linear_account_save);
		linearEdit = (LinearLayout) $(R.id.linear_account_edit);
		btnSaveEdit = (Button) $(R.id.btn_account_save_edit);
		linearAlarm = (LinearLayout) $(R.id.linear_account_alarm);
		btnDelete = (Button) $(R.id.btn_account_delete);
		// The presenter is not stored here; the presenter field stays null until setPresenter is
		// called, and checkInput and delete clicks need it.
		new AccountAddPresenter(mContext, this);
	}

	@Override
	public void setUpViews() {
		// Limits the remark to 10 characters.
		etAccountRemark.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		int colors = getResources().getColor(R.color.text_green);

		if (isEdit) {
			linearEdit.setVisibility(View.VISIBLE);
			linearSave.setVisibility(View.GONE);
			syncData();
		} else {
			linearSave.setVisibility(View.VISIBLE);
			linearEdit.setVisibility(View.GONE);
			initData();
		}

		etAccountMoney.setTextColor(colors);
		etAccountMoney.setHintTextColor(colors);

		btnSave.setOnClickListener(this);
		btnSaveEdit.setOnClickListener(this);
		btnSaveAndAdd.setOnClickListener(this);
		linearAlarm.setOnClickListener(this);
		etAccountMoney.setOnClickListener(this);
		linearAccountUse.setOnClickListener(this);
		linearAccountMoney.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Reading the fields through a GMT+8 calendar makes the stored date follow that zone
		// whatever the device zone is.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		Date currentTime = new Date();
		calendar.setTimeInMillis(currentTime.getTime());
		// 详细分类
		tvUseType.setTag("1");
		tvUseType.setText("工程款");
		ivUseType.setImageResource(R.drawable.in_1);
		// 货币分类
		mAccountMoneyTypeBean.setMoneyTypeId("1");
		// The money type name is whatever tvMoneyType shows from the layout at this point, while
		// the id is fixed to "1".
		mAccountMoneyTypeBean.setMoneyTypeName(tvMoneyType.getText().toString());
		// 星期
		// 2代表星期一，其他以此类推
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (2 == dayOfWeek) {
			mItemBean.setWeek("星期一");
		} else if (3 == dayOfWeek) {
			mItemBean.setWeek("星期二");
		} else if (4 == dayOfWeek) {
			mItemBean.setWeek("星期三");
		} else if (5 == dayOfWeek) {
			mItemBean.setWeek("星期四");
		} else if (6 == dayOfWeek) {
			mItemBean.setWeek("星期五");
		} else if (7 == dayOfWeek) {
			mItemBean.setWeek("星期六");
		} else if (1 == dayOfWeek) {
			mItemBean.setWeek("星期日");
		}
		// 年
		int year = calendar.get(Calendar.YEAR);
		// 月(月份是从零开始的，所以得加一)
		int m = calendar.get(Calendar.MONTH) + 1;
		// 日
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// 小时
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// 分钟
		int min = calendar.get(Calendar.MINUTE);
		// Only minutes and the stored month are zero-padded: 9:05 on March 7 stores month "03",
		// day "7", time "9:05" and shows "3-7 9:05".
		String minute = min > 9 ? min + "" : ("0" + min);
		// 详细时间
		mItemBean.setYear(year + "");
		mItemBean.setMonth(m > 9 ? m + "" : ("0" + m));
		mItemBean.setDay(day + "");
		mItemBean.setTime(hour + ":" + minute);
		// 添加时间
		mItemBean.setCreateTime(currentTime.getTime() + "");
		// 提醒时间显示
		tvAlarmDate.setText(m + "-" + day + " " + hour + ":" + minute);
	}

	/**
	 * 数据同步显示
	 */
	public void syncData() {
		etAccountMoney.setText(mItemBean.getAccountTypeBean().getMoney() + "");
		etAccountRemark.setText(mItemBean.getRemark() + "");
		tvAlarmDate.setText(mItemBean.getMonth() + "-" + mItemBean.getDay() + " " + mItemBean.getTime());
		// Without isNeedSyncIcon the copied use type is replaced by the default id "1", so the
		// edit saves that default unless the user picks another.
		if (isNeedSyncIcon) {
			tvUseType.setText(mAccountUseTypeBean.getUseTypeName());
			syncUseIcon(mAccountUseTypeBean.getUseTypeId());
		} else {
			mAccountUseTypeBean.setUseTypeId("1");
			mAccountUseTypeBean.setUseTypeName("工程款");
			tvUseType.setText("工程款");
			ivUseType.setImageResource(R.drawable.in_1);
		}
		syncMoneyIcon(mAccountMoneyTypeBean.getMoneyTypeId());
		tvMoneyType.setText(mAccountMoneyTypeBean.getMoneyTypeName());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Save leaves the screen after success, save-and-add stays to enter another record, and
		// save-edit keeps the record's id and goes through onEdit.
		if (id == R.id.btn_account_save) {
			isNeedExit = true;
			checkInput(true);
		} else if (id == R.id.btn_account_save_and_add) {
			isNeedExit = false;
			checkInput(true);
		} else if (id == R.id.btn_account_save_edit) {
			isNeedExit = true;
			checkInput(false);
		} else if (id == R.id.linear_account_alarm) {
			// Each dialog is created once and reused on later clicks.
			if (null == dateAndTimeDialog) {
				dateAndTimeDialog = new DateAndTimeDialog(getActivity(), this);
			}
			dateAndTimeDialog.show();
		} else if (id == R.id.et_account_money) {
			if (null == inputDialog) {
				inputDialog = new InputDialog(mContext, etAccountMoney, this);
			}
			inputDialog.show();
		} else if (id == R.id.linear_account_use) {
			Intent intentForUse = new Intent(mContext, SelectInActivity.class);
			// Started on the host activity, so the result is delivered to the activity's
			// onActivityResult and not to this fragment's.
			getActivity().startActivityForResult(intentForUse, Integer.valueOf(IN));
		} else if (id == R.id.linear_account_money) {
			Intent intentForMoney = new Intent(mContext, SelectMoneyTypeActivity.class);
			getActivity().startActivityForResult(intentForMoney, Integer.valueOf(IN));
		} else if (id == R.id.btn_account_delete) {
			this.presenter.onDelete(mItemBean.getAccountId(), timeKey);
		}
	}

	/**
	 * 设置详细类型
	 * 
	 * @param accountUseTypeBean
	 */
	public void setUseType(AccountUseTypeBean accountUseTypeBean) {
		mAccountUseTypeBean = accountUseTypeBean;
		tvUseType.setText(mAccountUseTypeBean.getUseTypeName());
		// The tag must follow the selection, because saveData overwrites the use type id and name
		// from this tag and the label text.
		tvUseType.setTag(accountUseTypeBean.getUseTypeId());
		syncUseIcon(accountUseTypeBean.getUseTypeId());
	}

	/**
	 * 详细类型图标切换
	 * @param id
	 */
	public void syncUseIcon(String id) {
		// Only the first character is checked, so id "12" shows in_1 and "5" shows other; unknown
		// first characters keep the old icon, and an empty id throws
		// StringIndexOutOfBoundsException.
		String strId = (id + "").substring(0, 1);
		if (strId.equals("1")) {
			ivUseType.setImageResource(R.drawable.in_1);
		} else if (strId.equals("2")) {
			ivUseType.setImageResource(R.drawable.in_2);
		} else if (strId.equals("3")) {
			ivUseType.setImageResource(R.drawable.in_3);
		} else if (strId.equals("4")) {
			ivUseType.setImageResource(R.drawable.in_4);
		} else if (strId.equals("5")) {
			ivUseType.setImageResource(R.drawable.other);
		}
	}

	/**
	 * 设置货币类型
	 * @param accountMoneyTypeBean
	 */
	public void setMoneyType(AccountMoneyTypeBean accountMoneyTypeBean) {
		mAccountMoneyTypeBean = accountMoneyTypeBean;
		tvMoneyType.setText(mAccountMoneyTypeBean.getMoneyTypeName());
		syncMoneyIcon(accountMoneyTypeBean.getMoneyTypeId());
	}

	/**
	 * 货币类型图标切换
	 * @param id
	 */
	public void syncMoneyIcon(String id) {
		// The whole id is compared here; any id other than "1", "2" or "3" leaves the previous
		// icon in place.
		String strId = id + "";
		if (strId.equals("1")) {
			ivMoneyType.setImageResource(R.drawable.money_1);
		} else if (strId.equals("2")) {
			ivMoneyType.setImageResource(R.drawable.money_2);
		} else if (strId.equals("3")) {
			ivMoneyType.setImageResource(R.drawable.money_3);
		}
	}

	/**
	 * 输入内容检验
	 * @param isNeedResetId
	 */
	public void checkInput(boolean isNeedResetId) {
		// Only the exact texts "", "0.00" and "0" are rejected; any other text goes on to
		// saveData.
		if (etAccountMoney.getText().toString().equals("") || etAccountMoney.getText().toString().equals("0.00") || etAccountMoney.getText().toString().equals("0")) {
			showToast("请输入有效金额");
		} else {
			// true builds a new record with a fresh id for onSave; false keeps the existing id and
			// sends it to onEdit with timeKey.
			if (isNeedResetId) {
				this.presenter.onSave(saveData(isNeedResetId));
			} else {
				this.presenter.onEdit(saveData(isNeedResetId), timeKey);
			}

		}

	}

	/**
	 * 数据整合
	 * @param isNeedResetId
	 * @return
	 */
	public AccountItemBean saveData(boolean isNeedResetId) {
		// 图片集合
		if (isNeedResetId || mItemBean.getImgs() == null) {
			// New records start with an empty image list; edits keep the copied list and replace
			// it only when it is null.
			mItemBean.setImgs(new ArrayList<>());
		}
		// 备注
		mItemBean.setRemark(etAccountRemark.getText().toString());
		// 金额
		mAccountTypeBean.setMoney(Double.valueOf(etAccountMoney.getText().toString()) + "");
		// 详细分类
		if (tvUseType.getTag() != null) {
			mAccountUseTypeBean.setUseTypeId(tvUseType.getTag() + "");
			mAccountUseTypeBean.setUseTypeName(tvUseType.getText().toString() + "");
		}
		mItemBean.setAccountUseTypeBean(mAccountUseTypeBean);
		mItemBean.setAccountTypeBean(mAccountTypeBean);
		mItemBean.setAccountMoneyTypeBean(mAccountMoneyTypeBean);
		if (isNeedResetId) {
			// A fresh UUID on every new save lets save-and-add reuse mItemBean and still create
			// separate records.
			mItemBean.setAccountId(UUID.randomUUID().toString());
		}
		return mItemBean;
	}

	@Override
	public void setPresenter(IAccountAddPresenter.Presenter presenter) {
		this.presenter = presenter;

	}

	@Override
	public void startSave() {
	}

	@Override
	public void saveSuccess() {
		showToast("写入成功");
		// Only the amount is reset, so after save-and-add the use type, money type, remark and
		// date carry over to the next entry.
		etAccountMoney.setText("0.00");
		if (isNeedExit) {
			getActivity().finish();
		}
	}

	@Override
	public void saveFailed() {
		showToast("写入失败");
	}

	@Override
	public void editSuccess() {
		getActivity().finish();
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onSelected(String year, String month, String day, String hour, String minute) {
		// Parsed in GMT+8 to match initData. If parsing fails, createDate keeps the current time
		// set just below.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Date createDate = new Date();
		try {
			createDate = df.parse(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + "00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The text above is parsed in GMT+8, and the weekday is read here in GMT+8 as well.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(createDate.getTime());
		// 星期
		// 2代表星期一，其他以此类推
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (2 == dayOfWeek) {
			mItemBean.setWeek("星期一");
		} else if (3 == dayOfWeek) {
			mItemBean.setWeek("星期二");
		} else if (4 == dayOfWeek) {
			mItemBean.setWeek("星期三");
		} else if (5 == dayOfWeek) {
			mItemBean.setWeek("星期四");
		} else if (6 == dayOfWeek) {
			mItemBean.setWeek("星期五");
		} else if (7 == dayOfWeek) {
			mItemBean.setWeek("星期六");
		} else if (1== dayOfWeek) {
			mItemBean.setWeek("星期日");
		}
		// 提醒时间显示
		tvAlarmDate.setText(month + "-" + day + " " + hour + ":" + minute);
		// 详细时间
		mItemBean.setYear(Integer.valueOf(year) + "");
		int m = Integer.valueOf(month);
		mItemBean.setMonth(m > 9 ? m + "" : ("0" + m));
		mItemBean.setDay(Integer.valueOf(day) + "");
		mItemBean.setTime(hour + ":" + minute);
		// 添加时间
		mItemBean.setCreateTime(createDate.getTime() + "");
	}

	public void setResult(String result) {
		// "Infinity" and an empty display are shown as 0.00. Other results are rounded half up to
		// two places, e.g. "12.345" becomes "12.35".
		etAccountMoney.setText(!result.equals("Infinity") && !result.isEmpty() ? (new BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).toString()) : "0.00");
		// Closes the input dialog after the rounded value is written. The display text must be a
		// number, "Infinity" or empty, because new BigDecimal throws on anything else.
		inputDialog.myDisMiss(false);
	}

	@Override
	public void calculatorBack() {
		Intent intent = new Intent(mContext, MyCalculatorActivity.class);
		// Uses the same request code 1 as the use and money type selectors.
		getActivity().startActivityForResult(intent, Integer.valueOf(IN));

	}

	@Override
	public void deleteSuccess() {
		showToast("删除成功");
		// Leaves the screen once the presenter reports the delete done.
		getActivity().finish();
	}

}
