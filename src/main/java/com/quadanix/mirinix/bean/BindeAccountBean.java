package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

public class BindeAccountBean extends BaseBean {
	private static final long serialVersionUID = -2481920600826692560L;
	public List<Items> items;
	/**
	 * Items is an inner class, so serializing an entry also writes its enclosing BindeAccountBean.
	 * typeId and identity are compared as text.
	 */
	public class Items implements Serializable{
		private static final long serialVersionUID = 6142144673592217146L;
		public String id;       // 充值卡信息ID
		public String type;     // 充值卡用户身份类型
		public String typeId;   // 充值卡用户类型ID 0：个人 1：企业
		public String identity; // 充值卡用户身份 1表示个人，2表示财务，3表示经办人，0表示其他
		public String isDelete; // 充值卡状态 0：正常，1：删除
		public String ramark;   // 零售备注
		public String name;     // 账号名称
		public String img;      // 企业充值卡图片 / 个人充值卡状态图片
		public String cusId;    // 用户账号Id
		public String number;   // 用户充值卡号
	}
}
