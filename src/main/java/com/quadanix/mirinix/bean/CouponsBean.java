package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * {
 result: "0",
 errorCode: "0",
 items: [ {
 id: "医1",
 couponsTypes: "1",
 couponsCondition: "100",
 couponsValue: "20",
 startTimes: " 05-01",
 endTimes: "07-01",
 remark: " 描述",
 is_check: false
 }, {
 id: "2",
 couponsTypes: "1",
 couponsCondition: "200",
 couponsValue: "20",
 startTimes: " 05-01",
 endTimes: "07-01",
 remark: " 正文描述",
 is_check: false
 }, {
 id: "3",
 couponsTypes: "2",
 couponsCondition: "0",
 couponsValue: "20",
 startTimes: " 05-01",
 endTimes: "07-01",
 remark: " 描述",
 is_check: false
 } ],
 errMsg: "返回数据"
 }
 */
public class CouponsBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	public List<Item> items;
	
	public class Item implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String couponsTypes;
		public String couponsCondition;
		public String couponsValue;
		public String startTimes;
		public String endTimes;
		public String remark;
		/**
		 * Starts false on each new Item. Ids, amounts and dates are all text, e.g.
		 * couponsCondition "100" and couponsValue "20". A sample date such as " 05-01" keeps its
		 * leading space.
		 */
		public boolean is_check = false;
	}
	
	
}
