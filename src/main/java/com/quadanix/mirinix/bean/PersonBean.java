package com.quadanix.mirinix.bean;

/**
 * @ClassName: PersonBean
 * @Description: 个人中心实体类
 * <p>
 * {"items":{"availableBalance":"0.00","balance":0,"fillAmount":0,
 * "freezingAmount":0, "isPayPassword":"0","isUpdate":"1","lastOrderName":"",
 * "lastOrderPhone":"","level":3,"nickName":""},"result":1}
 */
public class PersonBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public Items items;

    /**
     * Overlaps LoginBean.Items. nickName holds a user name here but a plate number there, per
     * their notes.
     */
    public class Items {
        public String lastOrderPhone;
        /**
         * The sample sends balance as the number 0 and availableBalance as "0.00"; both are read
         * as String.
         */
        public String balance; // 用户余额
        public String fillAmount; // 油费
        public String level; // 用户等级
        public String isUpdate; // 用户等级变化 0不变，1升级2降级
        public String nickName; // 用户名称
        public String lastOrderName; // 司机名字
        public String isPayPassword; // 是否设置支付密码 0否1设置支付密码
        public String availableBalance; // 可用余额
        public String freezingAmount; // 冻结金额

        public String headImg; // 头像
        /**
         * marketingLevel is "1" to "4" and marketingStatus is "1" or "2" as text; status 3 is
         * noted as not implemented.
         */
        public String marketingLevel; // 营销级别 1、2、3、4
        public String marketingStatus; // 营销状态 1、2 正常 状态还3没实现
        public String marketingAmount; // 营销金额
        /**
         * orders is the unread order count as text, not a list.
         */
        public String orders; // 用户未读订单数

    }
}
