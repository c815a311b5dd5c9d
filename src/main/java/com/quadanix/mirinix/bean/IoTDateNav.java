/*
 * Plain navigation entry: a nav label, a calssName string and an int img.
 */
package com.quadanix.mirinix.bean;

//设备状态导航数据实体类
public class IoTDateNav {
    public String nav;
    public String calssName;
    public int img;
}
