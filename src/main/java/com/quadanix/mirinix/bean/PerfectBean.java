package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * @ClassName: PerfectBean
 * @Description: 信息完善页面的Bean类
 */
public class PerfectBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public Item items;

	public class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		public String orderId;
		public String creatime ; //下单时间
		/**
		 * sum is the accumulated balance and total the amount paid on the user's behalf, both as
		 * strings.
		 */
		public String sum; // 累计余额
		public String total; // 代付金额
		public String orderState;// 订单状态 {"0":"平台删除订单", "1":"拒绝接单","2": "司机接单",
		// "3":"配送中","4":"订单结束"
		// ,"5","平台删除订单","6":"司机已送达"}
		public String oilTypeId;
		public String orderAmount;
		/**
		 * img uses 10 and 11 here, while OrderDetailsBean.Item uses 12 and 13 for diesel and
		 * gasoline.
		 */
		public String img ; // 商品图片 柴油10 汽油11
		public String imgNum ;
		public String name ; // 商品名字
		public String oilType; // 油的类型
		public String oilPrice;
		public String remark;
		public String time; // 代付时间
		public String serviceTime;
		public String tel; // 电话
		public String address; // 收货地址
		public String endDate;
		public String userTel;
		/**
		 * The field is spelled stratDate, as written.
		 */
		public String stratDate;
		public String openInvoice;
		public String couponsId; // 优惠券id是否有使用优惠券
		public String price; // 优惠券面值
		/**
		 * coupons "1" marks coupon use; price then gives the coupon's face value.
		 */
		public String coupons; // 1是使用优惠券
		public String couponRemark; // 优惠券使用描述
		public String tankerTel; // 车主电话
		public String distance; // 距离
		public String freightPrice;
		public String lon; // 经度
		public String lat; // 纬度
		public String area; // 区域
		public String city; // 城市
		
	}

}
