package com.quadanix.mirinix.bean;

/***
 * {
    "result": 0,
    "errorCode": "0",
    "items": {
        "title":"转赠",
        "data":"当日优惠券转赠当日优惠券转赠当日优惠券转赠当日优惠券转赠当日优惠券转赠当日优惠券转...",
        "qcdoe":"xxx"
    },
    "errMsg": ""
 }
 */
public class GifitBean extends BaseBean{
	private static final long serialVersionUID = 1L;

	/**
	 * items maps to GifitInfoBean, which holds title, data and qrCode.
	 */
	public GifitInfoBean items;
}
