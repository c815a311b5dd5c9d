/*
 * Collects one expense record (amount, use type, money type, remark and date/time) and hands it to
 * an add presenter to save, edit or delete. The no-argument constructor starts a new entry, and
 * initData fills it with the current time. The other constructor copies an existing record and
 * derives timeKey, which edit and delete both need. setUpViews picks the save row or the edit row
 * and fills the fields. Clicks open the date dialog, the calculator dialog or selection
 * activities, and their results come back through onSelected, setResult, setUseType and
 * setMoneyType. saveData merges the widget values into mItemBean just before the presenter call.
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
import com.mirinix.account.view.activity.SelectMoneyTypeActivity;
import com.mirinix.account.view.activity.SelectOutActivity;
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

public class OutAccountFragment extends BaseFragment implements IAccountAddPresenter.ViewPresenter, DateAndTimeDialog.callBack,
        InputDialog.calculatorCallBack {
    /**
     * Serves two purposes: it is the account type id stored on every record, and, parsed to int 0,
     * it is the request code for each startActivityForResult call here.
     */
    public final static String OUT = "0";
    private TextView etAccountMoney;
    private LinearLayout linearAccountUse;
    private ImageView ivUseType;
    private TextView tvUseType;
    private LinearLayout linearAccountMoney;
    private ImageView ivMoneyType;
    private TextView tvMoneyType;
    private EditText etAccountRemark;
    private TextView tvAlarmDate;
    private Button btnSave;
    private Button btnSaveAndAdd;
    private LinearLayout linearSave;
    private LinearLayout linearEdit;
    private Button btnSaveEdit;
    private LinearLayout linearAlarm;
    private Button btnDelete;
    //是编辑状态
    private boolean isEdit = false;
    /**
     * Read by saveSuccess: true finishes the activity after a save, false keeps the screen open
     * for the next entry.
     */
    private boolean isNeedExit = false;  //是否需要退出
    private IAccountAddPresenter.Presenter presenter;
    private DateAndTimeDialog dateAndTimeDialog;
    private InputDialog inputDialog;
    /**
     * Only matters in edit mode: when false, syncData drops the record's use type and falls back
     * to id "11".
     */
    private boolean isNeedSyncIcon = false;
    /**
     * Year followed by a two-digit month, passed to onEdit and onDelete. For example, month "3"
     * gives the year followed by "03". It stays empty for a new entry.
     */
    private String timeKey = "";

    /**
     * saveData attaches these three beans to mItemBean, so edits to them after a save still change
     * the same objects mItemBean holds.
     */
    private AccountTypeBean mAccountTypeBean;
    private AccountUseTypeBean mAccountUseTypeBean;
    private AccountMoneyTypeBean mAccountMoneyTypeBean;
    private AccountItemBean mItemBean;

    /**
     * New-entry mode; money type, weekday, date and time are filled later by initData once the
     * views exist.
     */
    public OutAccountFragment() {
        mAccountTypeBean = new AccountTypeBean();
        mAccountUseTypeBean = new AccountUseTypeBean();
        mAccountMoneyTypeBean = new AccountMoneyTypeBean();
        mAccountTypeBean.setAccountTypeId(OUT);
        mAccountTypeBean.setAccountName("支出");
        mItemBean = new AccountItemBean();
        isEdit = false;
    }

    /**
     * 编辑构造函数
     */
    public OutAccountFragment(AccountItemBean itemBean, boolean isNeedSync) {
        // Builds fresh type beans from the record's values instead of keeping itemBean's nested
        // beans, then links them into a new mItemBean.
        isEdit = true;
        isNeedSyncIcon = isNeedSync;
        mAccountTypeBean = new AccountTypeBean();
        mAccountTypeBean.setAccountTypeId(OUT);
        mAccountTypeBean.setMoney(itemBean.getAccountTypeBean().getMoney());
        mAccountTypeBean.setAccountName("支出");

        mAccountUseTypeBean = new AccountUseTypeBean();
        mAccountUseTypeBean.setUseTypeId(itemBean.getAccountUseTypeBean().getUseTypeId());
        mAccountUseTypeBean.setUseTypeName(itemBean.getAccountUseTypeBean().getUseTypeName());

        mAccountMoneyTypeBean = new AccountMoneyTypeBean();
        mAccountMoneyTypeBean.setMoneyTypeId(itemBean.getAccountMoneyTypeBean().getMoneyTypeId());
        mAccountMoneyTypeBean.setMoneyTypeName(itemBean.getAccountMoneyTypeBean().getMoneyTypeName());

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
        // Throws NumberFormatException if the stored month is not an integer. Months above 9 use
        // the raw string; smaller ones are re-padded, so "3" or "03" both give the year followed
        // by "03".
        int month = Integer.valueOf(itemBean.getMonth());
        timeKey = (month > 9) ? (itemBean.getYear() + itemBean.getMonth()) : (itemBean.getYear() + "0" + month);
    }

    @Override
    public int initLayou() {
        // The same layout serves both new and edit modes; setUpViews switches between its two
        // button rows.
        return R.layout.fragment_add_account;
    }

    @Override
    public void intiView() {
        etAccountMoney = $(R.id.et_account_money);
        linearAccountUse = $(R.id.linear_account_use);
        ivUseType = $(R.id.iv_use_type_img);
        tvUseType = $(R.id.tv_use_type_name);
        linearAccountMoney = $(R.id.linear_account_money);
        ivMoneyType = $(R.id.iv_money_type_img);
        tvMoneyType = $(R.id.tv_money_type_name);
        etAccountRemark = $(R.id.et_account_remark);

        tvAlarmDate = $(R.id.tv_alarm_date);

        btnSave = $(R.id.btn_account_save);
        btnSaveAndAdd = $(R.id.btn_account_save_and_add);

        linearSave = $(R.id.linear_account_save);
        linearEdit = $(R.id.linear_account_edit);
        btnSaveEdit = $(R.id.btn_account_save_edit);

        linearAlarm = $(R.id.linear_account_alarm);
        btnDelete = $(R.id.btn_account_delete);

        // The presenter field is filled only through the setPresenter callback; every save, edit
        // and delete path dereferences it.
        new AccountAddPresenter(mContext, this);
    }

    @Override
    public void setUpViews() {
        // Limits the remark to 10 characters at input time.
        etAccountRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        int colors = getResources().getColor(R.color.text_red);
        // Edit mode shows only the edit/delete row and loads the record; new mode shows the save
        // rows and loads defaults.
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
     * 参数初始化
     */
    private void initData() {
        // The date is always computed in GMT+8, not in the device's zone, so the stored fields
        // match that zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Date date = new Date();
        calendar.setTimeInMillis(date.getTime());
        ivUseType.setImageResource(R.drawable.out_1);
        // The default use type id is kept as the view tag; saveData copies the tag into the
        // use-type bean.
        tvUseType.setTag("11");

        // The default money type is "1", named with whatever text the layout already shows.
        mAccountMoneyTypeBean.setMoneyTypeId("1");
        mAccountMoneyTypeBean.setMoneyTypeName(tvMoneyType.getText().toString());
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7; each value maps to its Chinese weekday
        // name.
        int week_num = calendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == week_num) {
            mItemBean.setWeek("星期一");
        } else if (Calendar.TUESDAY == week_num) {
            mItemBean.setWeek("星期二");
        } else if (Calendar.WEDNESDAY == week_num) {
            mItemBean.setWeek("星期三");
        } else if (Calendar.THURSDAY == week_num) {
            mItemBean.setWeek("星期四");
        } else if (Calendar.FRIDAY == week_num) {
            mItemBean.setWeek("星期五");
        } else if (Calendar.SATURDAY == week_num) {
            mItemBean.setWeek("星期六");
        } else if (Calendar.SUNDAY == week_num) {
            mItemBean.setWeek("星期日");
        }
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;//Calendar.MONTH 从0开始
        int mDay = calendar.get(Calendar.DATE);
        int mhour = calendar.get(Calendar.HOUR_OF_DAY);//24小时制
        int mMinute = calendar.get(Calendar.MINUTE);
        mItemBean.setYear("" + mYear);
        // The month is padded to two digits to match the timeKey format. The day and hour are not
        // padded, and the minute is. For example, 9:05 on day 7 of month 3 is stored as month
        // "03", day "7" and time "9:05".
        String timeMonth = (mMonth > 9) ? (mMonth + "") : ("0" + mMonth);
        String timeMiniute = (mMinute > 9) ? (mMinute + "") : ("0" + mMinute);
        mItemBean.setMonth(timeMonth);
        mItemBean.setDay("" + mDay);
        mItemBean.setTime(mhour + ":" + timeMiniute);
        // The creation time is stored as epoch milliseconds in a string.
        mItemBean.setCreateTime(date.getTime() + "");
        // The label uses the unpadded month, for example "3-7 9:05".
        tvAlarmDate.setText(mMonth + "-" + mDay + " " + mhour + ":" + timeMiniute);
    }

    public void syncData() {
        // Loads the stored amount and remark into the fields; saveData reads them back on edit.
        etAccountMoney.setText(mItemBean.getAccountTypeBean().getMoney() + "");
        etAccountRemark.setText(mItemBean.getRemark() + "");
        tvAlarmDate.setText(mItemBean.getMonth() + "-" + mItemBean.getDay() + " " + mItemBean.getTime());
        if (isNeedSyncIcon) {
            tvUseType.setText(mAccountUseTypeBean.getUseTypeName());
            syncUseIcon(mAccountUseTypeBean.getUseTypeId());
        } else {
            // Without icon sync, the use type is reset to id "11" with the layout's default name.
            // No tag is set here, so saveData keeps this bean as is.
            mAccountUseTypeBean.setUseTypeId("11");
            mAccountUseTypeBean.setUseTypeName(tvUseType.getText().toString());
            ivUseType.setImageResource(R.drawable.out_1);
        }
        // The money type is always restored from the record, whatever isNeedSyncIcon says.
        syncMoneyIcon(mAccountMoneyTypeBean.getMoneyTypeId());
        tvMoneyType.setText(mAccountMoneyTypeBean.getMoneyTypeName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_account_save:
                //点击保存数据并退出
                isNeedExit = true;
                // true means saveData assigns a new UUID and the presenter's onSave is called.
                checkInput(true);
                break;
            case R.id.btn_account_save_and_add:
                isNeedExit = false;
                checkInput(true);
                //保存数据并继续输入新的数据
                break;
            case R.id.btn_account_save_edit:
                isNeedExit = true;
                // false keeps the record's id and routes to onEdit with timeKey.
                checkInput(false);
                //保存并退出
                break;
            case R.id.linear_account_alarm:
                //打开时间选取dialog
                if (dateAndTimeDialog == null) {
                    // The dialog is created lazily once and reused on later clicks.
                    dateAndTimeDialog = new DateAndTimeDialog(getActivity(), this);
                }
                dateAndTimeDialog.show();
                break;
            case R.id.et_account_money:
                //打开输入计算器dialog
                if (inputDialog == null) {
                    inputDialog = new InputDialog(mContext, etAccountMoney, this);
                }
                inputDialog.show();
                break;
            case R.id.linear_account_use:
                //打开用于选择支出用途的Activity
                Intent intentForUse = new Intent(mContext, SelectOutActivity.class);
                // Started from the host activity, so the result reaches the activity's
                // onActivityResult, not this fragment's. Both selectors share request code 0.
                getActivity().startActivityForResult(intentForUse, Integer.valueOf(OUT));
                break;
            case R.id.linear_account_money:
                //打开资金类型选择
                Intent intentForMoney = new Intent(mContext, SelectMoneyTypeActivity.class);
                getActivity().startActivityForResult(intentForMoney, Integer.valueOf(OUT));
                break;
            case R.id.btn_account_delete:
                // Deletes by the record id and its month key; in new-entry mode timeKey is still
                // empty.
                presenter.onDelete(mItemBean.getAccountId(), timeKey);
                break;
        }
    }


    public void setUseType(AccountUseTypeBean accountUseTypeBean) {
        // Replaces the bean, and also sets the tag so that saveData later copies this id and name
        // back into it.
        mAccountUseTypeBean = accountUseTypeBean;
        tvUseType.setText(mAccountUseTypeBean.getUseTypeName());
        tvUseType.setTag(accountUseTypeBean.getUseTypeId());
        syncUseIcon(accountUseTypeBean.getUseTypeId());
    }

    public void syncUseIcon(String id) {
        // Only the first character of the id picks the icon, so "11" and "15" both show out_1.
        // First characters other than 1–3 leave the icon unchanged, and an empty id makes
        // substring throw.
        String sId = (id + "").substring(0, 1);
        if (sId.equals("1")) {
            ivUseType.setImageResource(R.drawable.out_1);
        } else if (sId.equals("2")) {
            ivUseType.setImageResource(R.drawable.out_2);
        } else if (sId.equals("3")) {
            ivUseType.setImageResource(R.drawable.out_3);
        }
    }

    public void setMoneyType(AccountMoneyTypeBean accountMoneyTypeBean) {
        mAccountMoneyTypeBean = accountMoneyTypeBean;
        tvMoneyType.setText(mAccountMoneyTypeBean.getMoneyTypeName());
        syncMoneyIcon(accountMoneyTypeBean.getMoneyTypeId());
    }

    public void syncMoneyIcon(String id) {
        // Unlike syncUseIcon, the whole id is compared, so only exactly "1", "2" or "3" change the
        // icon.
        String sId = id + "";
        if (sId.equals("1")) {
            ivMoneyType.setImageResource(R.drawable.money_1);
        } else if (sId.equals("2")) {
            ivMoneyType.setImageResource(R.drawable.money_2);
        } else if (sId.equals("3")) {
            ivMoneyType.setImageResource(R.drawable.money_3);
        }
    }


    /**
     * 校验金额是否为空
     */
    public void checkInput(boolean isNeedResetId) {
        // Only these three exact strings are rejected, so "0.0" or "0.000" would still pass this
        // check.
        if (etAccountMoney.getText().toString().equals("") || etAccountMoney.getText().toString().equals("0.00") ||
                etAccountMoney.getText().toString().equals("0")) {
            showToast("请输入有效金额");
        } else {
            // A new record goes to onSave; an existing one goes to onEdit with the month key
            // captured in the constructor.
            if (isNeedResetId) {
                presenter.onSave(saveData(isNeedResetId));
            } else {
                presenter.onEdit(saveData(isNeedResetId), timeKey);
            }
        }
    }

    /**
     * Mutates and returns the same mItemBean on every call rather than building a new one.
     */
    public AccountItemBean saveData(boolean isNeedResetId) {
        // Images are set to an empty list on save when the record has none.
        if (isNeedResetId || mItemBean.getImgs() == null) {
            mItemBean.setImgs(new ArrayList<>());
        }
        mItemBean.setRemark(etAccountRemark.getText().toString());
        // Double.valueOf throws on non-numeric text; otherwise the amount is normalized, so
        // "12.50" is stored as "12.5".
        mAccountTypeBean.setMoney("" + Double.valueOf(etAccountMoney.getText().toString()));
        // The tag is non-null after initData or setUseType. In edit mode without icon sync it
        // stays null, and the bean from syncData is kept.
        if (!(tvUseType.getTag() == null)) {
            mAccountUseTypeBean.setUseTypeId(tvUseType.getTag() + "");
            mAccountUseTypeBean.setUseTypeName(tvUseType.getText().toString() + "");
        }
        mItemBean.setAccountUseTypeBean(mAccountUseTypeBean);
        mItemBean.setAccountTypeBean(mAccountTypeBean);
        mItemBean.setAccountMoneyTypeBean(mAccountMoneyTypeBean);
        // Because mItemBean is reused, save-and-add needs a fresh UUID each time so that each save
        // is a distinct record.
        if (isNeedResetId) {
            String randomId = UUID.randomUUID().toString();
            mItemBean.setAccountId(randomId);
        }
        return mItemBean;
    }


    @Override
    public void setPresenter(IAccountAddPresenter.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void startSave() {
        showToast("开始写入");
    }

    @Override
    public void saveSuccess() {
        showToast("写入成功");
        // The amount is reset so the next save-and-add is blocked until a new amount is entered;
        // the other fields keep their values.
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
        // Edit mode always leaves the screen after a successful edit.
        getActivity().finish();
    }

    /**
     * 选择时间返回的方法，日期时间选择
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onSelected(String year, String month, String day, String hour, String miniute) {
        //创建日期格式
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsed in GMT+8 to match initData. On a ParseException, date stays the current moment
        // and the fields below use it.
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        //新建日期类型时间对象
        Date date = new Date();
        try {
            date = df.parse(year + "-" + month + "-" + day + " " + hour + ":" + miniute + ":00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(date.getTime());
        int week_num = calendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == week_num) {
            mItemBean.setWeek("星期一");
        } else if (Calendar.TUESDAY == week_num) {
            mItemBean.setWeek("星期二");
        } else if (Calendar.WEDNESDAY == week_num) {
            mItemBean.setWeek("星期三");
        } else if (Calendar.THURSDAY == week_num) {
            mItemBean.setWeek("星期四");
        } else if (Calendar.FRIDAY == week_num) {
            mItemBean.setWeek("星期五");
        } else if (Calendar.SATURDAY == week_num) {
            mItemBean.setWeek("星期六");
        } else if (Calendar.SUNDAY == week_num) {
            mItemBean.setWeek("星期日");
        }
        // The label shows the dialog's strings as given, without the padding applied to the stored
        // month.
        tvAlarmDate.setText(month + "-" + day + " " + hour + ":" + miniute);
        mItemBean.setYear("" + Integer.valueOf(year));
        int monthInt = Integer.valueOf(month);
        // Integer.valueOf strips any leading zero before re-padding, so "3" and "03" both store
        // "03".
        String timeMonth = (monthInt > 9) ? (monthInt + "") : ("0" + monthInt);
        mItemBean.setMonth(timeMonth);
        mItemBean.setDay("" + Integer.valueOf(day));
        mItemBean.setTime(hour + ":" + miniute);
        // The creation time follows the chosen moment, not the moment of saving.
        mItemBean.setCreateTime(date.getTime() + "");
    }

    public void setResult(String result) {
        String resultSet;
        // "Infinity" or an empty display becomes "0.00", which checkInput then rejects. Any other
        // input must be a decimal string that BigDecimal accepts.
        if (result.equals("Infinity") || result.isEmpty()) {
            resultSet = "0.00";
        } else {
            // Rounds half up to two places, for example "12.345" becomes "12.35". A non-numeric
            // string makes BigDecimal throw NumberFormatException.
            resultSet = new BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
        etAccountMoney.setText(resultSet);
        // Needs inputDialog to exist, which it does only after the amount field has been clicked
        // at least once.
        inputDialog.myDisMiss(false);
    }

    @Override
    public void calculatorBack() {
        Intent intent = new Intent(mContext, MyCalculatorActivity.class);
        // The calculator reuses request code 0, the same as the use and money-type selectors.
        getActivity().startActivityForResult(intent, Integer.valueOf(OUT));
    }

    @Override
    public void deleteSuccess() {
        // Leaves the screen after a delete, since the record shown no longer exists.
        showToast("删除成功");
        getActivity().finish();
    }
}
