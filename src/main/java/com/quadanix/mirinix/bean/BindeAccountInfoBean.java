package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * Same fields as BindeAccountBean.Items, as a standalone class that needs no enclosing bean.
 */
public class BindeAccountInfoBean  implements Serializable  {
	private static final long serialVersionUID = 7443113658188119994L;
	public String id;      		//	充值卡信息ID
	public String type;   		//	充值卡用户身份类型
	public String typeId;   	//	充值卡用户类型ID 0：个人 1：企业
	public String identity;   	//	充值卡用户身份 1表示个人 2表示财务 3表示经办人 0表示其他
	public String isDelete;   	//	充值卡状态 0：正常，1：删除
	public String ramark;
	public String name	;   	//	账号名称
	public String img	;   	// 	企业充值卡图片 / 个人充值卡状态图片
	public String cusId	;   	//	用户账号Id
	public String number;   	//	用户充值卡号
}
