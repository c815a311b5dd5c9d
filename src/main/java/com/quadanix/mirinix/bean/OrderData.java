/*
 * Serializable record for one listed order. It holds customer, driver and payer details, times,
 * amounts and state as strings, plus a boolean telling whether to show the time.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * 
 * @ClassName: OrderData
 * @Description: 订单详情类
 */
public class OrderData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String orderId;
	public String name;
	public String tel;
	public String creatime;
	public String total;
	public String endDate;
	/**
	 * Kept as a string, so it must be parsed to an int before OrderStatusEnum.getStatus can map
	 * it.
	 */
	public String orderState;
	public String orderType;
	public String payAmount; // 支付金额
	public String address;
	public String description;
	public String evaluate;
	public String integral; // 积分

	public String startTime; // 预约时间
	public String serviceTime; // 预约服务时间时间
	public boolean reservation; // 是否显示时间

	public String driverName; // 司机名字
	public String driverTel; // 司机手机
	public String orderPeople; // 订单数量
	public String uTel;

	public String draweeName; // 代付姓名
	public String draweeTel; // 代付电话
}
