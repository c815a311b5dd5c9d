/*
 * Lets the user type a coupon code and redeem it through one HTTP request. Submitting with an
 * empty field only shows a prompt. Otherwise a loading dialog is shown while the token, a fixed
 * type of "1" and the code are posted. The reply's state picks how the tip dialog behaves. On
 * state "1" this activity becomes the dialog's callback, so confirming closes the screen, and a
 * local "couponRefresh" broadcast is sent. Failures and errors only dismiss the loading dialog.
 */
package com.quadanix.activity.integral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.ExchangeCouponBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.dialog.TipDialog;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

/**
 * 兑换优惠劵
 *
 */
@SuppressLint("NewApi")
public class CouponExchangeActivity extends BaseActivity implements YdRequestCallback, TipDialog.TipCallBack {
    /**
     * Its text is read twice: once to check it is empty and once as the card_code value.
     */
    private EditText etCouponNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_exchange);
        inintView();
    }

    private void inintView() {
        TextView xmCommonTitleTv = (TextView) findViewById(R.id.mirinix_common_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        xmCommonTitleTv.setText("兑换劵码");
        etCouponNum = (EditText) findViewById(R.id.et_coupon_num);
        findViewById(R.id.bt_submit_coupon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_submit_coupon:
                // Only a zero-length code is blocked; a code made only of spaces is sent as typed.
                if (etCouponNum.getText().toString().isEmpty()) {
                   tipDialog.setTipText("请输入优惠劵码");
                    tipDialog.show();
                } else {
                    submitCoupon();
                }
                break;
        }
    }

    private void submitCoupon() {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        // The token comes from shared preferences and defaults to "" when none is stored.
        params.addBodyParameter("token", SPUtils.get(this, "token", "").toString());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("card_code", etCouponNum.getText()
                .toString());
        // The request flag 1 comes back in the callbacks, but requestSuccess does not read it.
        clientUtils.sendHttpRequest(this,
                HttpConfig.QUADANIX_USER_ACCESSC_ARD, params, this, 1);
    }

    @Override
    public void requestSuccess(String data, long flag) {
        loadingDialog.dismiss();
        ExchangeCouponBean parseObject = JSON.parseObject(data, ExchangeCouponBean.class);
        // States "2" to "5" show the server message, while "1" also closes the screen and sends a
        // refresh. Any other state shows the dialog with whatever text it already had.
        switch (parseObject.items.state) {
            case "1":
                tipDialog.setTipText(parseObject.items.msg);
                // Once registered, the dialog's know() calls finish, so confirming the success
                // message leaves this screen.
                tipDialog.setTipCallBack(this);
                Intent mIntent = new Intent("couponRefresh");
                // Sent through LocalBroadcastManager, so only receivers registered in this app for
                // "couponRefresh" get it.
                LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
                break;
            case "2":
                tipDialog.setTipText(parseObject.items.msg);
                break;
            case "3":
                tipDialog.setTipText(parseObject.items.msg);
                break;
            case "4":
                tipDialog.setTipText(parseObject.items.msg);
                break;
            case "5":
                tipDialog.setTipText(parseObject.items.msg);
                break;

        }
        tipDialog.show();
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        // No message is shown; the user sees only the loading dialog close.
        loadingDialog.dismiss();
    }

    @Override
    public void requestError(String msg) {
        loadingDialog.dismiss();
    }

    @Override
    public void know() {
      // Reached only after a state "1" reply registered this activity as the tip dialog's
      // callback.
      finish();
    }

    @Override
    public void mTipcancle() {

    }
}
