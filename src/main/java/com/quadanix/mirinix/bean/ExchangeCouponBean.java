/*
 * Standalone response whose items reports a state string and an accompanying msg.
 */
package com.quadanix.mirinix.bean;

public class ExchangeCouponBean {
    public String errorCode;
    public String errMsg;
    public String result;
    public Items items;
    public class Items {
        public String state;
        public String msg;
    }
}
