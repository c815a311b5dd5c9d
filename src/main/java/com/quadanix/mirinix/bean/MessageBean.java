/*
 * Holds one announcement or reminder message as strings. The empty constructor supports setting
 * fields one by one, the full constructor sets all fourteen fields at once, and toString lists
 * every field for logging.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

/**
 * 公告信息、消息提醒
 * 
 * @ClassName: MessageBean
 */
public class MessageBean implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized MessageBean data fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

//{"data":[{"cusId":86,"addTime":1484708644,"data":"重复醉","ptId":23,"isDelete":0,
// "briefData":"重复醉发生过","title":"重复醉","purId":17,"openUrl":"","openParameter":"","openType":0,"isClear":1,"img":"","isLook":0},
//data : 公告完整详情内容
//ptType : 公告类型 1-公告  2-消息提醒  3-司机定位4-用油统计5-会员申请通过6-开始加油7-加油完成8-打印水单 9-服务评价待付款
//content : 消息摘要内容
//imgurl    :  公告图片url
//title :   公告标题
//purId :主键id
//ptId  :主表id
//cusId ：用户id
//addTime   ：添加时间
//isDelete    ：是否删除 0-正常 ，1-已经删除
//openUrl ：根据type对用的值传值
//openParameter ：需要传的参数，程序端自己根据自己需求获取
//openType  ：跳转类型  消息跳入类型:0.其它，1.公告2.话费充值3.流量充值4.create order5.唤醒摄像机6.活动7.定位8.首页9.点评10.个人中心11.充值12.余额明细13.积分兑换14.积分记录15.申请消息16.我的优惠券17.消息中心18.反馈
//isClear   ：是否销毁  0-正常 ，1-销毁
//isLook    ：0-未查看，1-已经查看

    public String purId;
    public String ptId;
    public String addTime;
    public String cusId;
    public String isDelete;
    /**
     * Filled from the img key, as in the sample payload.
     */
    public String img;
    public String title;
    public String briefData;
    public String data;
    /**
     * Kept as a string, so compare it with string values such as "0" rather than ints.
     */
    public String openType;
    public String openUrl;
    public String openParameter;
    public String isLook;
    public String isClear;

    /**
     * Leaves every field null, for code that sets fields one by one.
     */
    public MessageBean() {
    }

    /**
     * Arguments must come in exactly this order, which matches the field declarations from purId
     * to isClear. Swapping two strings still compiles but stores the values under the wrong
     * fields.
     */
    public MessageBean(String purId, String ptId, String addTime, String cusId,
                       String isDelete, String img, String title, String briefData,
                       String data, String openType, String openUrl,
                       String openParameter, String isLook, String isClear) {
        this.purId = purId;
        this.ptId = ptId;
        this.addTime = addTime;
        this.cusId = cusId;
        this.isDelete = isDelete;
        this.img = img;
        this.title = title;
        this.briefData = briefData;
        this.data = data;
        this.openType = openType;
        this.openUrl = openUrl;
        this.openParameter = openParameter;
        this.isLook = isLook;
        this.isClear = isClear;
    }

    @Override
    public String toString() {
        return "MessageBean [purId=" + purId + "," + "ptId=" + ptId + "," + "addTime=" + addTime + "," + "cusId="
                + cusId + "," + "isDelete=" + isDelete + "," + "img=" + img + "," + "title=" + title + "," + "briefData="
                + briefData + "," + "data=" + data + "," + "openType=" + openType + "," + "openUrl=" + openUrl + ","
                + "openParameter=" + openParameter + "," + "isLook=" + isLook + "," + "isClear=" + isClear + "]";
    }

}
