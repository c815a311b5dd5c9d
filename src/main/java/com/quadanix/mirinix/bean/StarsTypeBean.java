/*
 * Holds one rating item as three strings whose JSON form is the format used both for sending and
 * for reading ratings back.
 */
package com.quadanix.mirinix.bean;

import com.alibaba.fastjson.JSON;

/**
 * 一项评价的星级：提交评价时每项转成 {"id":..,"name":..,"stars":..}，
 * 评价详情里的 evalJsonstr 也按这三个字段读回
 */
public class StarsTypeBean {

    public String id; // 评价类型id
    public String name; // 评价类型名称
    public String stars; // 星级 1-5

    public StarsTypeBean(String id, String name, String stars) {
        this.id = id;
        this.name = name;
        this.stars = stars;
    }

    @Override
    public String toString() {
        // fastjson serializes the public fields, so each item turns into one JSON object with id,
        // name and stars keys.
        return JSON.toJSONString(this);
    }
}
