/*
 * Shows the user's balance and a grid of recharge options loaded from the server, then lets the
 * user pick a fixed denomination or type a custom amount, pick a payment method and start a
 * recharge request. Every server reply comes back through requestSuccess, requestFail or
 * requestError, and the numeric flag passed with each request selects the branch that handles it.
 * The fields rechargeList, typeList, denominationid, activityType and type are shared between the
 * grid click, the text watcher and the recharge button. The Y-pay result arrives as Handler
 * message 20, and a successful payment flagged in isPaySuccess is shown in onResume. Confirming a
 * success dialog finishes the activity through know().
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.savelo.wxapi.WXPayEntryActivity;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.PayBean;
import com.quadanix.mirinix.bean.RecharBean;
import com.quadanix.mirinix.bean.RechargeBean;
import com.quadanix.mirinix.bean.YPayBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.UpDateViewImp;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.PayResult;
import com.quadanix.mirinix.utils.PayUtils;
import com.quadanix.mirinix.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the listener for clicks, grid item clicks, HTTP callbacks and tip-dialog
 * callbacks, so each of those lands in one of the overridden methods below.
 */
@SuppressLint({"InflateParams", "ViewHolder"})
public class RechargeActivity extends BaseActivity implements View.OnClickListener, UpDateViewImp, YdRequestCallback, AdapterView.OnItemClickListener, TipDialog.TipCallBack {
    private TextView mHdText;
    // The three payment checkboxes act as one choice: each click clears all three through
    // setNullCheckBox and then checks only the tapped one.
    private CheckBox mQuadanixYPay;//Y付
    private CheckBox mQuadanixWchatPay;//微信
    private CheckBox mQuadanixCardPay;
    private GridView mGridView;
    private RechargeGridAdapter gridAdapter;
    private LayoutInflater layoutInflater;
    // Created during field initialisation on the thread that builds the activity, so the messages
    // it handles run there even when sendYPay's worker thread sends them.
    private RechargeHandler rechargeHandler = new RechargeHandler();
    // Backs the grid. It holds the entries whose activityType is "1", followed by exactly one
    // trailing "other amount" entry once a load has finished.
    private List<RecharBean> rechargeList = new ArrayList<RecharBean>();
    // Entries whose activityType isn't "1". Their sectionAmount range ("start-end") is what
    // checkMoney matches a typed amount against.
    private List<RecharBean> typeList = new ArrayList<RecharBean>();//自定义金额
    // Set by onClick: "1" for WeChat, "2" for Y-pay, "3" for card.
    private String type = "1";//默认微信
    // Set from the clicked grid entry in onItemClick and read when the recharge button is pressed.
    private String denominationid;
    private String inputMoney = "";
    private EditText mEditText;
    private TextView mTextViewPay;
    private TextView mTextViewGift;
    private TextView mTextViewMoney;
    private InputMethodManager inputMethodManager;
    // Stays empty until a grid item is clicked, and onClick's validation treats empty like "1".
    private String activityType = "";//面额为1，其他金额为2
    // Static, so it can be set without a reference to this instance. onResume shows the success
    // dialog once and then clears the flag, so the dialog isn't shown again on later resumes.
    public static boolean isPaySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirinix_recharge);
        initView();
    }

    /**
     * 控件
     */
    private void initView() {
        // Views and the adapter are bound before loadRechargePre runs, because the response
        // handler writes into the balance view and notifies gridAdapter.
        layoutInflater = getLayoutInflater();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
        findViewById(R.id.quadanix_recharge).setOnClickListener(this);
        findViewById(R.id.quadanix_recharge_ypay).setOnClickListener(this);
        findViewById(R.id.quadanix_recharge_wchat).setOnClickListener(this);
        findViewById(R.id.quadanix_credit_card).setOnClickListener(this);
        mHdText = (TextView) findViewById(R.id.quadanix_recharge_hd_text);
        mGridView = (GridView) findViewById(R.id.quadanix_recharge_gridview);
        // The grid's own press highlight is hidden, so selection is shown only by the
        // isselect-driven backgrounds in getView.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridAdapter = new RechargeGridAdapter();
        mGridView.setAdapter(gridAdapter);
        mGridView.setOnItemClickListener(this);
        ((TextView) findViewById(R.id.mirinix_common_title)).setText(getString(R.string.quadanix_recharge_title));
        mQuadanixYPay = (CheckBox) findViewById(R.id.quadanix_recharge_ypay_ck);
        mQuadanixWchatPay = (CheckBox) findViewById(R.id.quadanix_recharge_wchat_ck);
        mQuadanixCardPay = (CheckBox) findViewById(R.id.quadanix_credit_card_ck);
        // Matches the default value of type, which is "1".
        mQuadanixWchatPay.setChecked(true);
        ((TextView) findViewById(R.id.quadanix_balance)).setText("￥" + SPUtils.get(RechargeActivity.this, "balance", "").toString());
        mEditText = (EditText) findViewById(R.id.edit_pay_money);
        mTextViewPay = (TextView) findViewById(R.id.tv_pay_money);
        mTextViewGift = (TextView) findViewById(R.id.tv_gift_Money);
        mTextViewMoney = (TextView) findViewById(R.id.tv_Money);
        mEditText.addTextChangedListener(new EditChangedListener());
        mTextViewPay.setText("0");
        mTextViewGift.setText("0");
        mTextViewMoney.setText("0.0");
        loadRechargePre();
    }

    /**
     * 预加载
     */
    private void loadRechargePre() {
        // The loading dialog is dismissed by whichever of requestSuccess, requestFail or
        // requestError handles the reply.
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
        clientUtils.sendHttpRequest(RechargeActivity.this, HttpConfig.Mirinix_Recharge_List, params, RechargeActivity.this, 1);
    }


    // Clears all three boxes so the caller can check exactly one of them.
    private void setNullCheckBox() {
        mQuadanixWchatPay.setChecked(false);
        mQuadanixYPay.setChecked(false);
        mQuadanixCardPay.setChecked(false);
    }

    /**
     * 去充值
     */
    private void loadRechargeData(String money, String denominationid, String type, String activityType) {
        // money is empty when a fixed denomination is charged by id, and denominationid is empty
        // when a custom amount falls in no range.
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
        params.addBodyParameter("money", money);
        params.addBodyParameter("denominationid", denominationid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("activityType", activityType);
        // Request flag 2 sends the response to the WeChat branch of requestSuccess and flag 3 to
        // the Y-pay branch. The card type has no request, so its dialog is closed again.
        if (type == "1") {
            clientUtils.sendHttpRequest(RechargeActivity.this, HttpConfig.Mirinix_Recharge, params, RechargeActivity.this, 2);
        } else if (type == "2") {
            clientUtils.sendHttpRequest(RechargeActivity.this, HttpConfig.Mirinix_Recharge, params, RechargeActivity.this, 3);
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumed here so the success dialog appears when the user returns to this screen after
        // paying.
        if (isPaySuccess) {
            tipDialog.setTipText(RechargeActivity.this.getString(R.string.quadanix_recharge_success));
            tipDialog.setTipCallBack(this);
            tipDialog.show();
            isPaySuccess = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mirinix_common_back:
                finish();
                break;
            case R.id.quadanix_recharge_wchat:
                setNullCheckBox();
                mQuadanixWchatPay.setChecked(true);
                type = "1";
                break;
            case R.id.quadanix_recharge_ypay:
                setNullCheckBox();
                mQuadanixYPay.setChecked(true);
                type = "2";
                break;
            case R.id.quadanix_credit_card:
                setNullCheckBox();
                mQuadanixCardPay.setChecked(true);
                type = "3";
                break;
            case R.id.quadanix_recharge:
                // Text that is empty, "0.00" or not a number leaves money at 0, which the
                // activityType "2" check below rejects.
                inputMoney = mEditText.getText().toString();
                double money = 0.0d;
                if (null != inputMoney && !"".equals(inputMoney) && !"0.00".equals(inputMoney)) {
                    try {
                        money = Double.valueOf(inputMoney);
                    } catch (NumberFormatException e) {
                        money = 0.0d;
                    }
                }
                // A fixed entry (or no click yet) needs a denomination id. The custom entry needs
                // a non-zero typed amount.
                if ("1".equals(activityType) || "".equals(activityType)) {
                    if (null == denominationid || "".equals(denominationid)) {
                        tipDialog.setTipText("请选择或输入金额");
                        tipDialog.setTipCallBack(null);
                        tipDialog.show();
                        return;
                    }
                } else if ("2".equals(activityType) || "".equals(activityType)) {
                    if (0.0 == money) {
                        tipDialog.setTipText("请选择或输入金额");
                        tipDialog.setTipCallBack(null);
                        tipDialog.show();
                        return;
                    }
                }
                // Example: if a fixed entry has payAmount "100.00" and the user types "100" in the
                // custom field, the loop finds 100.0 == 100.0 and charges that rechargeId as type
                // "1" with an empty money value.
                if (null != activityType && "1".equals(activityType)) {//面额类型 活动类型为1
                    loadRechargeData("", (null != denominationid && !"".equals(denominationid)) ? denominationid : "", type, activityType);//充值面额id
                } else if (null != activityType && "2".equals(activityType)) {//其他金额类型
                    for (int i = 0; i < rechargeList.size(); i++) {
                        RecharBean vo = rechargeList.get(i);
                        double fixedMoney = 0.0f;
                        if (null != vo.payAmount && !"".equals(vo.payAmount) && !"0.00".equals(vo.payAmount)) {
                            fixedMoney = Double.valueOf(vo.payAmount);
                        }
                        if (money == fixedMoney) {//判断输入框内金额与固定面额是否相同
                            loadRechargeData("", (null != vo.rechargeId && !"".equals(vo.rechargeId)) ? vo.rechargeId : "", type, "1");//按固定面额充值
                            return;
                        }
                    }
                    // When no fixed amount matches, a typed 250 against a range "200-500" sends
                    // 250 with that range's rechargeId and activityType "2". With no range match
                    // it sends 250 with an empty id and an empty activityType.
                    Map<Object, Object> map = checkMoney(money);
                    if (null == map || map.size() <= 0) {
                        loadRechargeData(inputMoney, "", type, "");
                        return;
                    } else {
                        RecharBean vo = (RecharBean) map.get("vo");
                        loadRechargeData(inputMoney, (null != vo.rechargeId && !"".equals(vo.rechargeId)) ? vo.rechargeId : "", type, activityType);//充值面额id
                    }
                }
                break;
        }
    }

    /**
     * 校验金额是否在自定义金额的区间内
     */
    public Map<Object, Object> checkMoney(double inputMoney) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        String startStr = "";
        String endStr = "";
        for (int i = 0; i < typeList.size(); i++) {
            RecharBean vo = typeList.get(i);
            if (null != vo.sectionAmount && !"".equals(vo.sectionAmount)) {
                boolean isFlag = vo.sectionAmount.indexOf("-") != -1;
                int index = vo.sectionAmount.indexOf("-");
                if (isFlag) {
                    startStr = vo.sectionAmount.substring(0, vo.sectionAmount.indexOf("-"));
                    endStr = vo.sectionAmount.substring(index + 1);
                }
                double startDouble = 0.0d;
                if (null != startStr && !"".equals(startStr)) {
                    startDouble = Double.valueOf(startStr);
                }
                double endDouble = 0.0d;
                if (null != endStr && !"".equals(endStr)) {
                    endDouble = Double.valueOf(endStr);
                }
                if (inputMoney >= startDouble && inputMoney <= endDouble) {
                    map.put("vo", vo);//符合范围的对象
                    map.put("giftMoney", vo.giftMoney);//赠送的面额
                    return map;
                }
            }
        }
        return map;
    }

    /**
     * 签名类型
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Y付
     */
    private void sendYPay(final String orderInfo) {
        // PayTask.pay blocks until the payment flow ends, so it runs on a new thread. Its raw
        // result string is passed back as message 20 to rechargeHandler, where the dialogs are
        // shown.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                String result = alipay.pay(orderInfo, true);
                System.out.println(result);
                Message msg = new Message();
                msg.what = 20;
                msg.obj = result;
                rechargeHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void upDateView(String msg) {

    }

    @Override
    public void requestSuccess(String msg, long flag) {
        loadingDialog.dismiss();
        switch ((int) flag) {
            case 1:
                RechargeBean rechargeBean = JSON.parseObject(msg, RechargeBean.class);
                ((TextView) findViewById(R.id.quadanix_balance)).setText("￥" + rechargeBean.items.balance);
                // Both lists are cleared first, so reloading does not duplicate grid entries.
                typeList.clear();
                rechargeList.clear();
                List<RecharBean> list = rechargeBean.items.rechargelist;
                for (int i = 0; i < list.size(); i++) {
                    RecharBean recharBean = list.get(i);
                    // Null entries and entries with no activityType are dropped. Type "1" goes to
                    // the grid and every other type goes to the range list.
                    if (null != recharBean && null != recharBean.activityType) {
                        if ("1".equals(recharBean.activityType)) {
                            rechargeList.add(recharBean);
                        } else {
                            typeList.add(recharBean);
                        }
                    }
                }
                // The grid always ends with one custom-amount entry: the first range entry, or a
                // placeholder with activityType "2" when the server sent none.
                if (null == typeList || typeList.size() == 0) {
                    rechargeList.add(new RecharBean("", "", "", "", "", "", "2", false));
                } else {
                    rechargeList.add(typeList.get(0));
                }
                gridAdapter.notifyDataSetChanged();
                break;
            case 2:
                // The parsed order is handed to PayUtils.sendPay. CHANGETYPE is set on
                // WXPayEntryActivity after that call.
                PayBean payBean = JSON.parseObject(msg, PayBean.class);
                PayUtils.sendPay(payBean, this);//微信
                WXPayEntryActivity.CHANGETYPE = 2;
                break;
            case 3:
                YPayBean yPayBean = JSON.parseObject(msg, YPayBean.class);
                String orderInfo = PayUtils.getOrderInfo(yPayBean);
                // The signature is wrapped in double quotes and followed by the sign_type pair,
                // giving "...&sign=\"<sign>\"&sign_type=\"RSA\"".
                orderInfo += "&sign=" + "\"" + yPayBean.items.sign + "\"" + "&" + getSignType();
                sendYPay(orderInfo);
                break;
        }
    }

    @Override
    public void requestFail(String msg, String errcode, long flag) {
        Toast.makeText(this, "errmsg" + msg + "  code" + errcode, Toast.LENGTH_LONG).show();
        loadingDialog.dismiss();
        tipDialog.setTipText(msg);
        tipDialog.setTipCallBack(null);
        tipDialog.show();
        // Only a failed list load adds the placeholder, and only into an empty grid, so the user
        // can still enter a custom amount.
        if (flag == 1) {
            if (null == rechargeList || rechargeList.size() == 0) {
                rechargeList.add(new RecharBean("", "", "", "", "", "", "2", false));
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void requestError(String error) {
        loadingDialog.dismiss();
        // Unlike requestFail, the placeholder is added whatever request failed, though still only
        // into an empty grid.
        if (null == rechargeList || rechargeList.size() == 0) {
            rechargeList.add(new RecharBean("", "", "", "", "", "", "2", false));
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing the edit text fires afterTextChanged, which hides the promo line and sets the
        // labels to "0.0" before they are blanked here. The code below then sets them again.
        cleanText();
        for (int i = 0; i < rechargeList.size(); i++) {
            rechargeList.get(i).isselect = false;
        }
        rechargeList.get(position).isselect = true;
        gridAdapter.notifyDataSetChanged();
        denominationid = rechargeList.get(position).rechargeId;
        activityType = rechargeList.get(position).activityType;
        // The promo line appears only when giftMoney parses above 0. Fixed entries quote payAmount
        // and the custom entry quotes its sectionAmount range.
        if (null != rechargeList.get(position).giftMoney && !"".equals(rechargeList.get(position).giftMoney) && Double.valueOf(rechargeList.get(position).giftMoney) > 0) {
            mHdText.setVisibility(View.VISIBLE);
            if (null != rechargeList.get(position).activityType && "1".equals(rechargeList.get(position).activityType)) {
                mHdText.setText("充" + rechargeList.get(position).payAmount + "元送" + rechargeList.get(position).giftMoney + "，多充多送");
            } else if (null != rechargeList.get(position).activityType && "2".equals(rechargeList.get(position).activityType)) {
                mHdText.setText("充" + rechargeList.get(position).sectionAmount + "元送" + rechargeList.get(position).giftMoney + "，多充多送");
            }
        } else {
            mHdText.setVisibility(View.GONE);
        }
        // The custom entry swaps the fixed-amount label for the edit field and opens the keyboard
        // on it. Its totals start at "0.0" until the text watcher fills them.
        if (null != rechargeList.get(position).activityType && "2".equals(rechargeList.get(position).activityType)) {
            mTextViewPay.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            inputMethodManager.showSoftInput(mEditText, 0);
            mTextViewGift.setText("0.0");
            mTextViewMoney.setText("0.0");
            // The field loses focus one second later while staying visible.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mEditText.clearFocus();
                }
            }, 1000);
        } else {
            mTextViewPay.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.GONE);
            mTextViewPay.setText((null != rechargeList.get(position).payAmount && !"".equals(rechargeList.get(position).payAmount)) ? rechargeList.get(position).payAmount : "");
            mTextViewGift.setText((null != rechargeList.get(position).giftMoney && !"".equals(rechargeList.get(position).giftMoney)) ? rechargeList.get(position).giftMoney : "");
            // Example: payAmount "100" and giftMoney "20" show 100, 20 and a total of "120.0". If
            // either value is missing, the total is blank.
            if (null != rechargeList.get(position).payAmount && !"".equals(rechargeList.get(position).payAmount) && null != rechargeList.get(position).giftMoney && !"".equals(rechargeList.get(position).giftMoney)) {
                double doubleValue = Double.valueOf(rechargeList.get(position).payAmount);
                Double money = Double.valueOf(rechargeList.get(position).giftMoney) + doubleValue;
                mTextViewMoney.setText(String.valueOf(money));
            } else {
                mTextViewMoney.setText("");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // Compares the event's coordinates with the view's rectangle in window coordinates, and the
    // edges count as outside. A null view or a view that isn't an EditText never asks for the
    // keyboard to be hidden.
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // Blanks the custom field and the three amount labels before a new grid entry fills them.
    private void cleanText() {
        mEditText.setText("");
        mTextViewPay.setText("");
        mTextViewGift.setText("");
        mTextViewMoney.setText("");
    }

    // Caps the custom amount at charMaxNum characters and keeps the promo line, gift and total
    // labels in step with the typed value.
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 10;//最大输入长度

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor positions are read after the edit has been applied.
            editStart = mEditText.getSelectionStart();
            editEnd = mEditText.getSelectionEnd();
            // When over the limit, it deletes the character just before the cursor, writes the
            // text back (which runs this watcher again) and restores the cursor to where the edit
            // started.
            if (temp.length() > charMaxNum) {
                Toast.makeText(RechargeActivity.this, "超过输入金额限制", Toast.LENGTH_LONG).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mEditText.setText(s);
                mEditText.setSelection(tempSelection);
            }
            // Text that can't be parsed, such as ".", throws inside this block and is caught, so
            // the labels keep their earlier values.
            try {
                double giftMoney = 0;
                if (null != s && !"".equals(s.toString())) {
                    // Example: typing "300" with a range "200-500" whose giftMoney is "50" shows
                    // gift 50.0, total 350.0 and the promo line. With no matching range, the gift
                    // is 0.0 and the promo line is hidden.
                    Map<Object, Object> map = checkMoney(Double.valueOf(s.toString()));//赠送的金额
                    if (null != map && map.size() > 0) {
                        String giftMoneyStr = (String) map.get("giftMoney");
                        giftMoney = (null != giftMoneyStr && !"".equals(giftMoneyStr)) ? Double.valueOf(giftMoneyStr) : 0.0d;
                    }
                    if (giftMoney > 0) {
                        mHdText.setVisibility(View.VISIBLE);
                        mHdText.setText("充" + s.toString() + "元送" + giftMoney + "，多充多送");
                    } else {
                        mHdText.setVisibility(View.GONE);
                    }
                    mTextViewGift.setText(giftMoney + "");
                    Double money = Double.valueOf(s.toString()) + giftMoney;
                    mTextViewMoney.setText(String.valueOf(money));
                } else {
                    mHdText.setVisibility(View.GONE);
                    mTextViewGift.setText("0.0");
                    mTextViewMoney.setText("0.0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Getting an item or item id returns nothing useful, so click handling reads rechargeList by
    // position instead.
    class RechargeGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rechargeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row, so every row's colours and visibility are set from its
            // entry alone and never carry over from a reused view.
            View view = layoutInflater.inflate(R.layout.quadanix_recharge_griditem, null);
            TextView mGridAmount = (TextView) view.findViewById(R.id.quadanix_recharge_amount);
            TextView mGridSong = (TextView) view.findViewById(R.id.quadanix_recharge_song);
            TextView mGridSendAmount = (TextView) view.findViewById(R.id.quadanix_recharge_send_amount);
            TextView mGridRemainNumber = (TextView) view.findViewById(R.id.quadanix_recharge_hd_remain_number);
            LinearLayout mGridBg = (LinearLayout) view.findViewById(R.id.quadanix_recharge_bg);
            if (rechargeList.get(position).isselect) {
                mGridAmount.setTextColor(getResources().getColor(R.color.mirinix_write));
                mGridSendAmount.setTextColor(getResources().getColor(R.color.mirinix_write));
                mGridSong.setTextColor(getResources().getColor(R.color.mirinix_write));
                mGridRemainNumber.setTextColor(getResources().getColor(R.color.mirinix_write));
                mGridBg.setBackgroundResource(R.drawable.mirinix_person_button_selected_bg);
            } else {
                mGridAmount.setTextColor(getResources().getColor(R.color.mirinix_gray));
                mGridSendAmount.setTextColor(getResources().getColor(R.color.mirinix_red));
                mGridSong.setTextColor(getResources().getColor(R.color.mirinix_gray));
                mGridRemainNumber.setTextColor(getResources().getColor(R.color.mirinix_font_color));
                mGridBg.setBackgroundResource(R.drawable.mirinix_person_button_bg);
            }
            // The custom entry reads "其他金额" instead of an amount.
            if (null != rechargeList.get(position).activityType && "2".equals(rechargeList.get(position).activityType)) {
                mGridAmount.setText("其他金额");
            } else {
                mGridAmount.setText(rechargeList.get(position).payAmount + getString(R.string.quadanix_yuan));
            }
            mGridSendAmount.setText(rechargeList.get(position).giftMoney);
            // A count that is null, the string "null" or "0" hides the remaining line. "1000000"
            // shows the unlimited text. Any other value shows the remain text followed by the
            // count.
            if (null != rechargeList.get(position).count && !"null".equals(rechargeList.get(position).count) && !rechargeList.get(position).count.equals("0")) {
                if (null != rechargeList.get(position).count && !"null".equals(rechargeList.get(position).count) && !rechargeList.get(position).count.equals("1000000")) {
                    mGridRemainNumber.setText(view.getContext().getString(R.string.quadanix_recharge_remain) + rechargeList.get(position).count);
                } else {
                    mGridRemainNumber.setText(view.getContext().getString(R.string.quadanix_unlimited));
                }
            } else {
                mGridRemainNumber.setVisibility(View.GONE);
            }
            return view;
        }
    }

    // Turns the Y-pay result string from sendYPay into a dialog on the thread that owns this
    // handler.
    class RechargeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 shows the success text, 8000 shows the raw status, and 6001
                    // shows no dialog. Any other status shows the failure text with the status
                    // appended. Every dialog shown here has this activity as its callback.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        tipDialog.setTipText(RechargeActivity.this.getString(R.string.quadanix_pay_success));
                        tipDialog.setTipCallBack(RechargeActivity.this);
                        tipDialog.show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        tipDialog.setTipText(resultStatus);
                        tipDialog.setTipCallBack(RechargeActivity.this);
                        tipDialog.show();
                    } else if (!TextUtils.equals(resultStatus, "6001")) {
                        tipDialog.setTipText(RechargeActivity.this.getString(R.string.quadanix_pay_fail) + resultStatus);
                        tipDialog.setTipCallBack(RechargeActivity.this);
                        tipDialog.show();
                    }
                    break;
            }
            // Runs for every message, whatever its status.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void know() {
        finish();
        Intent intent = new Intent("updata_person_data");
        sendBroadcast(intent);
    }

    @Override
    public void mTipcancle() {

    }
}
