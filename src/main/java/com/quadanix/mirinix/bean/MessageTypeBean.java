/*
 * Holds one message-category entry: its id, type code, title, text, time, deletion and read flags,
 * image and message count, all as strings.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * ***************************************************************************
 * Title:  消息列表
 */
public class MessageTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Private, so only code inside this class can call it. Its parameter order differs from the
     * field order, with ptName, data and addTime placed before ptType.
     */
    private MessageTypeBean(String ptId, String ptName, String data, String addTime,
                            String ptType, String isDelete, String imgUrl, String isLook, String size) {
        this.ptId = ptId;
        this.ptName = ptName;
        this.data = data;
        this.addTime = addTime;
        this.ptType = ptType;
        this.isDelete = isDelete;
        this.imgUrl = imgUrl;
        this.isLook = isLook;
        this.size = size;
    }

    public MessageTypeBean() {
    }

    public String ptId; // 文章id
    public String ptType; // 公告类型 1-公告 2-消息提醒 3-司机定位4-用油统计5-会员申请通过6-开始加油7-加油完成8-打印水单 9-服务评价待付款
    public String ptName; // 消息标题
    public String data; // 消息内容
    public String addTime; // 添加时间
    public String isDelete; // 是否删除 0-正常 1-已经删除
    public String imgUrl; // 图片地址
    public String isLook; //0-未查看，1-已经查看
    public String size; //消息数量

}
