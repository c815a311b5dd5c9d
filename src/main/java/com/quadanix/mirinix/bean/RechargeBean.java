/*
 * Wraps the recharge screen data: items holds a message string, a balance string and the list of
 * RecharBean options.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

/**
 * ****************************************************************************
 * Description: 充值详情的贝恩类
 */
public class RechargeBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public Item items;

	public class Item {

	    //{"activityMsg":"","rechargelist":[{"sectionAmount":20000.00,"giftMoney":1000,"payAmount":19000.00,
	    // "rechargeId":12,"rechargeMoney":20000.00,"temp":500},{"sectionAmount":5000.00,"giftMoney":500,
	    // "payAmount":4500.00,"rechargeId":11,"rechargeMoney":5000.00,"temp":500},
	    // {"giftMoney":1000,"payAmount":1000,"rechargeId":2,"rechargeMoney":1000}]}

         public String activityMsg; //背景显示的字符
         public String balance; //余额显示的接口
         /**
          * The sample payload sends amounts as numbers and includes a temp key. RecharBean stores
          * amounts as strings and has no temp field.
          */
         public List<RecharBean> rechargelist;
	}

}
