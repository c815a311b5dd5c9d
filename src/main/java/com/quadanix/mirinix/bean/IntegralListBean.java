/*
 * Standalone sign-in calendar response. items sums up current points, today's gain, the count of
 * consecutive days and today's status, and its list gives each day's sign-in state and points.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class IntegralListBean {
    public String result;//返回0表示成功
    public String errorCode;
    public String errMsg;
    public Items items;

    public class Items {
        public String curr_date;//当前日期
        public String curr_integration;//当前积分
        public String today_integral;//今日所得积分
        public String several_days;//连续签到几天
        /* 今日是否签到1-已签到 0-未签到*/
        public String status;
        public List<Signinfo> list;

        public class Signinfo {
            public String select_day;//选择签到日
            public String day_integration;//日签到送积分
            /* 签到状态，1：已签到，0：未签到*/
            public String sign_status;
        }
    }
}
