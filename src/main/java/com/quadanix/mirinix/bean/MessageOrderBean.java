package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * ***************************************************************************
 * Title:  消息列表
 * <p/>
 * Description: 公告信息、消息提醒
 */
public class MessageOrderBean implements Serializable {
    private static final long serialVersionUID = -961694757404433421L;

    public String purId; //消息id
    public String integral; //距离发送积分
    /**
     * adress holds a distance, per its note; the spelling is the field name as written.
     */
    public String adress; //距离
    public String orderId; //订单id
    /**
     * stateTime is text counted from 1970; parse it before building a Date.
     */
    public String stateTime;//消息更新时间 距离1970计算
    /**
     * Read these codes with the list on this line. OrderStatusEnum gives 14 a different label, so
     * do not map these codes through getStatus.
     */
    public String orderState;//订单状态 11.取消订单 9.挂担中，搜索司机  4.已完成 2.配送中,司机定位  17.申请支付宝退款 15.申请微信退款 8.支付失败 14.加油中
    public String stateText;//订单状态 已完结》
    public String isLook;   //0-未查看，1-已经查看
    public String isClear;  //0-正常 ，1-销毁
}
