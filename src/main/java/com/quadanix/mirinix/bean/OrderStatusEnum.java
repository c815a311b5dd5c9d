/*
 * Maps numeric order-state codes to display names; getStatus scans the constants for the matching
 * index.
 */
package com.quadanix.mirinix.bean;

//订单状态
public enum OrderStatusEnum {
	Zero("下单成功",0), ONE("完成支付",1), Two("开始配送",2),Three("已评价",3),
	Four("订单结束",4), Five("订单作废",5),Six("司机已送达",6) ,Eight("待退款",8),
	Nine("挂单",9),Ten("司机已拒单",10),Eleven("订单已取消",11),Twelve("支付宝退款中",12),
	Thirteen("加油中",13) ,Fourteen("下单成功",14);

	private String name;
	private int index;

	private OrderStatusEnum(String name, int index){
		this.name = name;
		this.index =index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns the first match, so 0 and 14 give the same text. A code with no constant, such as 7,
	 * returns an empty string.
	 */
	public static String getStatus(int index) {
		for (OrderStatusEnum  status:OrderStatusEnum.values()) {
			if (index == status.getIndex()) {
				return status.getName();
			}
		}
		return "";
	}
}
