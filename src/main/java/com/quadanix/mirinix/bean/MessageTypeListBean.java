/*
 * Wraps a list of message categories in items.list. Items declares only list, so the size and
 * unLookSize keys named in the sample have no field here.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ***************************************************************************
 * Title:  消息列表
 */
public class MessageTypeListBean extends BaseBean {
    private static final long serialVersionUID = 1L;

//       items 内容
//    "size":"49",//未读消息数
//            "unLookSize":"0",//是否还有未读消息
//            "list":[]//消息列表，json数据：到时会有一个ptType 公告类型 111 1-公告  2-消息提醒  3-司机定位4-用油统计5-会员申请通过6-开始加油7-加油完成8-打印水单 9-服务评价待付款

    public Items items;

    public class Items implements Serializable{
        private static final long serialVersionUID = 1L;

        public List<MessageTypeBean> list;

    }

}
