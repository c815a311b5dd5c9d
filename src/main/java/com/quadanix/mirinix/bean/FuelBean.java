/*
 * Serializable fuel option for an area, with an oil type and id, a minimum order amount, two
 * multi-line rule texts in backImg and justImg, and a price.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

/***
 * {"areaId":"1","id":"1","justImg":"同时满足以下其中之一：\r\n普通用户\r\n已有1张有效期内会员卡\r\n活动期间新用户","minOrderAmount":"100","oilType":"#90","oilTypeId":"1","backImg":"满足前继续在基卡基础上叠加享受以下优惠之一\r\n折扣优惠\r\n会员期内有效期内，选择车辆在加油时将享受相应的车型折扣优惠。\r\n赠送原价优惠\r\n用户充值后，赠送相应的优惠卡，用于自助或陪同加油宝，费用可使用原价抵扣。\r\n送折扣优惠券\r\n会员期内，会赠送给会员用户若干折扣/赠送券用于使用。","price":8.5}
 */
public class FuelBean implements Serializable {
	private static final long serialVersionUID = 7535238344845370394L;

	public String areaId;
	public String backImg;
	public String justImg;
	public String minOrderAmount;
	public String oilType;
	public String oilTypeId;
	/**
	 * A boxed Double, so it is null when unset, and unboxing it then throws NullPointerException.
	 */
	public Double price;
}
