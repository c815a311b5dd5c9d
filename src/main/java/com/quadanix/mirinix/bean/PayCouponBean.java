package com.quadanix.mirinix.bean;

public class PayCouponBean {

    public String result;  //接口返回码  1 返回成功  0 返回失败
    public String errorCode;    //错误码
    public String errMsg;       //错误信息
    public Items items;

    public class Items{
        public String couponCnt;    //优惠券数量
    }
}
