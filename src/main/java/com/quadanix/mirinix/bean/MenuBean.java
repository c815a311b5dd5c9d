/*
 * Describes one function-menu entry and orders entries by the sort value the server sends.
 */
package com.quadanix.mirinix.bean;

/**
 * 功能菜单
 */
public class MenuBean implements Comparable {

    public String title; // 标题
    public String imgUrl; // 功能的图片url
    public String htmlUrl; // 点击功能的跳转的url
    public String isDisplay; // 0是关闭，1是开启
    public String functionType; // 功能的类型 0是原生，1是h5
    public String type; // 是蓝色的，0是绿色的
    public String sort; // 功能的排序，由服务端返回

    public MenuBean() {

    }

    @Override
    public String toString() {
        return "MenuBean [title=" + title + ", imgUrl=" + imgUrl + ", htmlUrl=" + htmlUrl + ", isDisplay=" + isDisplay
                + ", functionType=" + functionType + ", type=" + type + ", sort=" + sort + "]";
    }

    /**
     * Sorts ascending by sort parsed as an int, so "2" comes before "10". A null or non-numeric
     * sort throws NumberFormatException, and a non-MenuBean argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object arg0) {
        MenuBean menubean = (MenuBean) arg0;
        int age = Integer.valueOf(menubean.sort);
        return Integer.valueOf(this.sort).compareTo(age);

    }
}
