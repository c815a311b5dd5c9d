package com.quadanix.mirinix.bean;

public class LoginBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * This is a non-static inner class; PersonBean.Items repeats most of these fields.
	 */
	public  class Items {

		public String tel; // 电话
		public String token; // 成功返回 token
		public String fillAmount; // 油费
		public String freezingAmount; // 冻结金额
		public String balance;  // 账户金额
		/**
		 * Per its note, nickName holds a plate number here, while PersonBean uses it for a name.
		 */
		public String nickName; // 车牌号
		public String encryptionTim; // 时间
		public String level; // 用户等级
		/**
		 * isUpdate is "0", "1" or "2" as text.
		 */
		public String isUpdate; // 用户等级变化 0不变，1升级2降级
		public String availableBalance; // 可用余额
		public String isPayPassword; // 是否设置支付密码 0否1设置支付密码
		public String lastOrderPhone; // 最后一位服务司机电话
		public String lastOrderName; // 最近服务司机姓名
	}

	public Items items;
}
