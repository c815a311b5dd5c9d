package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

/*
 * {
    result: "0",    //0表示请求成功
    errorCode: "",
    items: {
         list: [{
		    id: 1,
		    stars: 1,
		    content: "1颗星评价"
	   }, {
		   id: 2,
		    stars: 2,
		    content: "2颗星评价"
	   }, {
		   id: 3,
		    stars: 3,
		    content: "3颗星评价"
	   }, {
		    id: 4,
		    stars: 4,
		    content: "4颗星评价"
	   }, {
		    id: 5,
		    stars: 5,
		    content: "5颗星评价"
	   }]
	},
    errMsg: ""
    }
 */
public class EvalTypeListBean extends BaseBean{
	private static final long serialVersionUID = -4465756705982596379L;
	public Items items;
	public class Items implements Serializable{
		private static final long serialVersionUID = 7597927163104135583L;
		/**
		 * Per the sample, there is one entry per star count from 1 to 5, each with its own content
		 * text.
		 */
		public List<EvalTypeBean> list;
	}
}
