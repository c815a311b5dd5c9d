/*
 * Wraps report figures as strings: recharge count, order count, level, QR-code payment total and
 * fuel cost.
 */
package com.quadanix.mirinix.bean;

public class ReportBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public ReportData items;

    public class ReportData {
        public String recharge_times;    //充值次数
        public String order_count;    //下单次数
        public String level;    //会员等级
        public String recharge_pay;    //总二维码付款
        public String oil_cost;    //已加油价
    }
}
