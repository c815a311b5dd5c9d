/*
 * Shows a confirmation screen for a fuel delivery order built from a PerfectBean passed in the
 * intent, then submits it to the server. initView fills the fields from the bean's items and wires
 * the submit button to saveOrder. saveOrder posts the same values, except that the address is
 * taken from the text already shown on screen. requestSuccess opens MainActivity only when the
 * server reports result "success" with a non-empty orderId; requestFail shows the server's
 * message, and requestError only closes the loading dialog.
 */
package com.quadanix.mirinix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.CommitOrderBean;
import com.quadanix.mirinix.bean.PerfectBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

public class VipConfirmActivity extends BaseActivity implements View.OnClickListener,
        YdRequestCallback {
    /**
     * Set only in initView from the "OrderDetails" extra; saveOrder reads it, so initView must
     * have run first.
     */
    private PerfectBean mVipOrderBean = null;
    private TextView mVipOrderAddress;
    public boolean isPayFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirinix_confirm_order_fra);
        initView();
    }

    private void initView() {
        TextView mTextView = (TextView) this.findViewById(R.id.mirinix_common_title);
        mTextView.setText(getString(R.string.quadanix_vip_confirm_title));
        this.findViewById(R.id.mirinix_common_back).setOnClickListener(this);

        TextView mVipOrderMoney = (TextView) this.findViewById(R.id.quadanix_vip_oil_amount);
        TextView mVipOrderTime = (TextView) this.findViewById(R.id.quadanix_vip_oil_time);
        mVipOrderAddress = (TextView) this.findViewById(R.id.quadanix_vip_oil_address);
        TextView mVipOrderPhone = (TextView) this.findViewById(R.id.quadanix_vip_callphone);
        TextView mVipOrderNote = (TextView) this.findViewById(R.id.quadanix_vip_note);
        TextView mVipServiceTime = (TextView) this.findViewById(R.id.quadanix_vip_serviceTime);

        TextView quadanix_gbcode_value = (TextView) findViewById(R.id.quadanix_gbcode_value);
        TextView ydao_price_value = (TextView) findViewById(R.id.quadanix_price_value);
        TextView mTextView2 = (TextView) findViewById(R.id.tv_amount);
        // If the extra is missing, mVipOrderBean stays null and the lines below dereference it, so
        // callers must pass a PerfectBean under "OrderDetails".
        if (getIntent() != null && (PerfectBean) getIntent().getSerializableExtra("OrderDetails") != null) {
            mVipOrderBean = (PerfectBean) getIntent().getSerializableExtra("OrderDetails");
        }
        String num = "";
        // A missing items object or price yields "", which selects the pending-settlement text
        // instead of an estimated amount.
        num = (mVipOrderBean.items != null && mVipOrderBean.items.price != null) ? mVipOrderBean.items.price : "";
        if ("".equals(num)) {//服务未完成待结算
            mVipOrderMoney.setText("服务未完成待结算");
        } else {
            mVipOrderMoney.setText(
                    new StringBuilder()
                            .append("预估加油金额")
                            .append(mVipOrderBean.items != null && mVipOrderBean.items.price != null ? mVipOrderBean.items.price : "")
                            .append("元").toString());
        }
        quadanix_gbcode_value.setText(//国标码
                mVipOrderBean.items != null && mVipOrderBean.items.oilType != null ? mVipOrderBean.items.oilType : "");
        ydao_price_value.setText(//参考价格
                mVipOrderBean.items != null && mVipOrderBean.items.oilPrice != null ? mVipOrderBean.items.oilPrice + getString(R.string.quadanix_unit) : "");

        mVipOrderTime.setText(//服务时间
                mVipOrderBean.items != null && mVipOrderBean.items.serviceTime != null ? mVipOrderBean.items.serviceTime : "");
        //服务地址
        mVipOrderAddress.setText(mVipOrderBean.items.city + mVipOrderBean.items.area + mVipOrderBean.items.address);
        mVipOrderPhone.setText(//电话
                mVipOrderBean.items != null && mVipOrderBean.items.userTel != null ? mVipOrderBean.items.userTel : "");
        // An absent or empty remark shows a fixed hint string instead; the inner null check
        // repeats the outer one.
        if (mVipOrderBean.items != null && mVipOrderBean.items.remark != null
                && !mVipOrderBean.items.remark.equals("")) {
            mVipOrderNote.setText(//备注
                    mVipOrderBean.items != null && mVipOrderBean.items.remark != null ? mVipOrderBean.items.remark : "");
        } else {
            mVipOrderNote.setText(getString(R.string.quadanix_vip_confirm_remark));
        }
        // Freight is shown in the view named serviceTime, wrapped in the freight label; a missing
        // freight leaves the number blank between the label and the unit.
        mVipServiceTime.setText("(运费：" + (mVipOrderBean.items != null && mVipOrderBean.items.freightPrice != null
                ? mVipOrderBean.items.freightPrice : "") + "元)");
        // A missing minimum order amount is shown as "0".
        mTextView2.setText("*温馨提示：本次下单最低金额为"
                + (mVipOrderBean.items != null && mVipOrderBean.items.orderAmount != null
                ? mVipOrderBean.items.orderAmount : "0") + "元");
        this.findViewById(R.id.mirinix_vip_confirm_commit).setOnClickListener(
                new NoDoubleClickListener() {

                    @Override
                    protected void onNoDoubleClick(View v) {
                        saveOrder();
                    }
                });
    }

    /**
     * Merges city and area into a free-text address according to which of the markers 市, 区 and 省
     * it already contains. With 市 but no 区, area goes right after the first 市, so "A市B" with area
     * "Z" becomes "A市ZB". With 区 but no 市, city goes after the 省 prefix, or in front when there is
     * no 省. With neither marker, city and area go after 省, or in front.
     */
    private static String getAdress(String add, String city, String area) {
        String spStr = "";
        String spStr2 = "";
        if ((-1 != add.indexOf("市")) || (-1 != add.indexOf("区"))) {
            if ((-1 != add.indexOf("市")) && ((-1 == add.indexOf("区")))) {
                spStr = add.substring(0, add.indexOf("市") + 1);
                spStr2 = add.substring(add.indexOf("市") + 1, add.length());
                add = spStr + area + spStr2;
            } else if ((-1 == add.indexOf("市")) && ((-1 != add.indexOf("区")))) {
                spStr = add.substring(0, add.indexOf("省") + 1);
                // replaceAll treats spStr as a regular expression, so characters with regex
                // meaning in it are not matched literally; without 省, spStr is "" and spStr2
                // equals add.
                spStr2 = add.replaceAll(spStr, "");
                if (-1 != add.indexOf("省")) {
                    add = spStr + city + spStr2;
                } else {
                    add = city + spStr2;
                }

            } else if ((-1 != add.indexOf("市")) && (-1 != add.indexOf("区"))) {
                spStr = add.substring(0, add.indexOf("省") + 1);
                spStr2 = add.replaceAll(spStr, "");
                spStr2 = spStr2.replaceAll(area, "");
                if (-1 != spStr2.indexOf("区")) {
                    if (-1 != add.indexOf("省")) {
                        add = spStr + spStr2;
                    } else {
                        add = spStr2;
                    }

                } else {
                    spStr = spStr2.substring(0, spStr2.indexOf("市") + 1);
                    spStr2 = spStr2.substring(spStr2.indexOf("市") + 1, spStr2.length());
                    add = spStr + area + spStr2;
                }
            }
        } else {
            if (-1 != add.indexOf("省")) {
                add = add.substring(0, add.indexOf("省") + 1) + city + area + add.substring(add.indexOf("省") + 1, add.length());
            } else {
                add = city + area + add;
            }

        }
        return add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mirinix_common_back:
                finish();
                break;
        }
    }

    /**
     * Posts the order fields from mVipOrderBean.items under flag 1; city and area are sent as
     * separate parameters besides the combined address.
     */
    protected void saveOrder() {
        loadingDialog.show();
        HttpClientUtils clientUtils = HttpClientUtils.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(VipConfirmActivity.this, "token", "").toString());
        params.addBodyParameter("city", mVipOrderBean.items.city);//市

        params.addBodyParameter("limitArea", mVipOrderBean.items.area);//区域

        params.addBodyParameter("address", mVipOrderAddress.getText().toString());//地址
        params.addBodyParameter("oilTypeId", mVipOrderBean.items.oilTypeId);//国标码
        params.addBodyParameter("time", mVipOrderBean.items.serviceTime);//时间
        params.addBodyParameter("tel", mVipOrderBean.items.userTel);//电话号
        params.addBodyParameter("remark", mVipOrderBean.items.remark);//备注
        params.addBodyParameter("lon", mVipOrderBean.items.lon);//经度
        params.addBodyParameter("lat", mVipOrderBean.items.lat);//纬度
        params.addBodyParameter("name", mVipOrderBean.items.name);//姓名
        params.addBodyParameter("oilPrice", mVipOrderBean.items.oilPrice);//参考价格
        // The estimated amount goes out as "inputPrice" alongside the reference oil price.
        params.addBodyParameter("inputPrice", mVipOrderBean.items.price);//预估金额
        params.addBodyParameter("freightPrice", mVipOrderBean.items.freightPrice);//运费
        clientUtils.sendHttpRequest(this, HttpConfig.Mirinix_Commit_SaveOrder, params, this, 1L);
    }

    @Override
    public void requestSuccess(String data, long flag) {
        loadingDialog.dismiss();
        CommitOrderBean orderBean = JSON.parseObject(data, CommitOrderBean.class);
        // Navigation happens only when result equals "success" and orderId is non-empty; any other
        // body only closes the loading dialog and shows no message.
        if (orderBean != null && orderBean.items != null && orderBean.items.result != null && !"".equals(orderBean.items.result) && "success".equals(orderBean.items.result)
                && orderBean.items.orderId != null && !"".equals(orderBean.items.orderId)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("switch_flag", 2);
            intent.putExtra("orderStatus", "0");
            startActivity(intent);
            // finish() is called before startCountDown, so the countdown starts on an activity
            // that is already finishing.
            finish();
            startCountDown();
        }
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
        loadingDialog.dismiss();
        // Failures reuse the shared tipDialog with the server's message text.
        tipDialog.setTipText(errmsg);
        tipDialog.show();
    }

    @Override
    public void requestError(String msg) {
        // Only closes the loading dialog; no message is shown and the screen stays open for
        // another attempt.
        loadingDialog.dismiss();
    }
}
