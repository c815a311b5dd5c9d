package com.quadanix.mirinix.bean;

/**
 * @ClassName: MyProfitBean
 * @Description: 我的分享
 */
public class MyProfitBean extends BaseBean {

    /**
     * The sample below sends cusId as a number and amounts as two-decimal strings; every field
     * here is a String.
     */
    public Items items;

    public class Items {
        public String amount; // 昨日收益
        /**
         * Per its note, cusId carries a total amount, not an id.
         */
        public String cusId; // 收益总额有订单金额
        public String settmentAmount; // 已结算的收益
        public String lowLevel; // 下级多少徒弟 底圈综合
    }

    // {"items":{"amount":"106.00","cusId":23,"lowLevel":"0","settmentAmount":"0.00"},"result":1}
}
