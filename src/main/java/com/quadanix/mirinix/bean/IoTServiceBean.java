/*
 * Carries a device-service fee response. items holds groups, and each group has a total fee, a
 * next-page flag and a list of per-device fee rows.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：物联网智能设备服务 <br>
 */
public class IoTServiceBean extends BaseBean {
	// {"result":1,"owner":2,"errorCode":"","errMsg":"","items":[{"totalMoney":100,"list":[{"id":14,"model":"50T","brand":"徐工","repairMoney":100.0}]}]}
	public List<ItemsBean> items;

	/**
	 * Static nested, so it can be created without an enclosing IoTServiceBean.
	 */
	public static class ItemsBean{
		public String totalMoney;// 总动保费
		public List<ListBean> list;
		public String hasPrePage; // 是否有下页

		public static class ListBean  implements Serializable  {
			private static final long serialVersionUID = 1L;

			public String id;// 主键id
			public String model; // 型号
			public String brand; // 品牌
			public String repairMoney; // 动保费
		}

	}

}
