package com.quadanix.mirinix.bean;

/**
 * @ClassName: OrderDetailsBean
 * @Description: 个人中心订单详情类, //订单状态 4:完成支付12:支付退款中2:开始配送1:请付款9:挂担6:司机已送达
 *               [奇葩的状态] 务必注意此bean类的参数问题~!!!
 * 
 */
public class OrderDetailsBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public Item items;

	public class Item {
		public String creatime; // 下单时间
		public String orderId; // 订单id
		/**
		 * The class note and this field give different meanings for the same codes, for example 1
		 * and 4. Check the response before adding a branch on orderState.
		 */
		public String orderState; // 订单状态 {"0":"平台删除订单", "1":"拒绝接单","2": "司机接单",
									// "3":"配送中","4":"订单结束"
									// ,"5","平台删除订单","6":"司机已送达"}
		public String total; // 总价
		/**
		 * img uses 12 for diesel and 13 for gasoline, while oilType uses "0" and "1" for the same
		 * split.
		 */
		public String img; // 柴油12 汽油13
		public String oilPrice; // 挂担价格
		public String sureAmount; // 挂担数量
		public String imgNum;
		public String oilType; // {"0":"柴油","1":"汽油"}
		public String invoices;
		public String isFill; // 是否可以申请发票
		/**
		 * openInvoice and OpenInvoice are two distinct fields that differ only in case; each maps
		 * its own key.
		 */
		public String openInvoice; // 公开发票
		public String OpenInvoice;
		public String endDate; // 订单完成时间
		public boolean reservation; // 是否显示时间

		public String startTime; // 预计到达时间

		public String tankerTel; // 车主电话
		public String evaluate; // 评价内容
		public String description; // 描述
		public String remark; // 备注
		public String address; // 地址
		public String serviceTime; // 预计送达时间
		public String carNumber; // 车牌号
		public String discount; // 优惠

		public String integral; // 积分
		public String couponRemark; // 优惠券备注
		public String draweeTel; // 代付电话
		public String draweeName; // 代付人名字
		public String sum; // 余额
		public String draweeState;
		/**
		 * The coordinates here are named lon and lat, while the IoT beans use lng and lat.
		 */
		public String lon;
		public String lat;
		public String userTel;

		public String userName;
		public String driverName; // 司机名字
		public String orderPeople; // 订单人数不限制显示
		public String distance; // 距离
		public String orderType; // 订单类型0默认，投诉2，转账3，电子订单车联网4

	}

}
