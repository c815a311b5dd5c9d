/*
 * Standalone points response; each entry in its items list gives a sign-in status and the current
 * points as strings.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class IntegralBean {
    public String result;//返回0表示成功
    public String errorCode;
    public String errMsg;
    public List<Items> items;

    public class Items {
        public String sign_status;//签到状态（1：已签到；0：未签到）

        public String curr_integration;//当前积分


    }
}
