/*
 * Serializable address with province, city, area and double coordinates; toString lists every
 * field except province.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

//"address": "地址",
//"city": "北京市",
//"area": "陈家庄",
//"longitude": 116.46,
//"latitude": 39.92
public class AddressBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String province;
	public String Address;
	public String city;
	public String area;
	public double longitude;
	public double latitude;
	@Override
	public String toString() {
		return "AddressBean [Address=" + Address + ", city=" + city
				+ ", area=" + area + ", longitude=" + longitude + ", latitude="
				+ latitude + "]";
	}
}
