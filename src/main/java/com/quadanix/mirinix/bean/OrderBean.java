/*
 * Wraps a page of home-screen orders. items carries the OrderData list, a boolean page flag and a
 * string isDrawee flag.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: OrderBean
 * @Description: 主页订单list类
 */
public class OrderBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public Items items;

	public class Items implements Serializable {
		private static final long serialVersionUID = 1L;
		public boolean hasPrePage;
		public List<OrderData> list;
		public String isDrawee; // 查看代付次数标识是否第一次 0-第一次看 1-第二次看
	}

}
