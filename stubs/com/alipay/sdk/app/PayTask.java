// Stand-in for the Alipay SDK PayTask (billing service, not rebuilt): payments answer unpaid (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.content.Context;

public class PayTask {

    /** Only test code may set this; the app never does. Default: unpaid. */
    public static boolean paidInTestsOnly = false;

    public PayTask(Context context) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paidInTestsOnly) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
