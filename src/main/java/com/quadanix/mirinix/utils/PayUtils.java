/*
 * Prepares mobile payments from server-supplied order data. sendPay hands a signed prepay order to
 * the WeChat SDK, and getOrderInfo renders the order fields as quoted key=value pairs joined by
 * ampersands.
 */
package com.quadanix.mirinix.utils;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quadanix.mirinix.bean.PayBean;
import com.quadanix.mirinix.bean.YPayBean;

public class PayUtils {
    /**
     * Registers the app id with the SDK before sending; the partner id, prepay id, nonce,
     * timestamp and sign are passed through from pbs.items unchanged.
     */
    public static void sendPay(PayBean pbs, Context context){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = pbs.items.partnerid;
        req.prepayId = pbs.items.prepayid;
        req.nonceStr = pbs.items.noncestr;
        req.timeStamp = pbs.items.timestamp;
        // Constant package value; only the other request fields vary from one payment to the next.
        req.packageValue ="Sign=WXPay";
        req.sign = pbs.items.sign;
        msgApi.sendReq(req);

    }

    public static String getOrderInfo(YPayBean payBean) {
        // Each value is wrapped in double quotes with no escaping, and a null field becomes the
        // text null inside the quotes; for example, partner abc gives partner="abc".
        String orderInfo = "partner=" + "\"" +payBean.items.partner + "\"";
        orderInfo += "&seller_id=" + "\"" +payBean.items.seller_id+ "\"";
        orderInfo += "&out_trade_no=" + "\"" + payBean.items.out_trade_no+ "\"";
        orderInfo += "&subject=" + "\"" + payBean.items.subject+ "\"";
        orderInfo += "&body=" + "\"" + payBean.items.body+"\"";
        orderInfo += "&total_fee=" + "\""+  payBean.items.total_fee+  "\"";
        orderInfo += "&notify_url=" + "\""+payBean.items.notify_url+ "\"";
        // The remaining entries are constants appended after the order fields, ending with 30m for
        // it_b_pay.
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }
}
