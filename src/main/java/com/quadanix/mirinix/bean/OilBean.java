package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: OilBean
 * @Description: 加油价格表
 */
public class OilBean extends BaseBean {

	public Item items;

	/**
	 * 作为上一个类内部元素
	 * 
	 * @ClassName: Item
	 * @Description: 列表的内容
	 */
	public class Item implements Serializable {
		// ,"list":[{"areaId":420100,"oilTypeId":1,"price":"6.32","oilType":"90#"},
		// {"areaId":420100,"oilTypeId":2,"price":"6.93","oilType":"93#"},
		// {"areaId":420100,"oilTypeId":3,"price":"7.39","oilType":"97#"},
		// {"areaId":420100,"oilTypeId":4,"price":"5.12","oilType":"0#"}]}

		public ArrayList<Oil> list;

		/**
		 * Oil is a non-static inner class, so serializing an Oil also serializes its enclosing
		 * Item.
		 */
		public class Oil implements Serializable {

			public String areaId; // 区域id
			public String oilTypeId; // 油类型Id
			public String oilType; // 油的类型
			/**
			 * price is a Double even though the sample sends "6.32" as a string; the other fields
			 * stay String.
			 */
			public Double price; // 价格
		}

	}
}
