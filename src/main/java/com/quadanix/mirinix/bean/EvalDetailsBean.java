package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * {
 	result: "0",    //0表示请求成功
 	errorCode: "0",
 	items: {
 	content: "不错",    //评价留言
 	score: "2",            //评分
 	labelContent: "4,5",    //评价标签，逗号分隔
 	totalprice: "999.1",    //总费用
 	address: "递四方",         //简短地址
 	startTime: "2017-10-10 10:00",    //预约时间
 	serviceTime: "2017-10-10 10:56",    //服务时间
 	orderId:"1116",    //订单编号
 	evaluateUserTel: "13800000000"    //用户电话
 	evalJsonstr: [ {
 	ids: "1",    //评价标签id 主键
 	spmc: 标签名",
 	pddj: 2    // 评星星
 	}, {
 	ids: "2",
 	spmc: "标签名",
 	pddj: 3
 	} ]
 	},
 	errMsg: "返回描述"
 }

 */
public class EvalDetailsBean extends BaseBean{
	private static final long serialVersionUID = -6507830249050215382L;
	public Items items;
	public class Items implements Serializable{
		private static final long serialVersionUID = 3245726694910578962L;
		public String content;
		public String score;
		/**
		 * labelContent is one comma-separated string, e.g. "4,5" splits into label ids 4 and 5.
		 * totalprice such as "999.1" stays text, so parse it before doing sums.
		 */
		public String labelContent;
		public String totalprice;
		public String address;
		public String startTime;
		public String serviceTime;
		public String orderId;
		public String evaluateUserTel;
		public String evalJsonstr;
	}
}
