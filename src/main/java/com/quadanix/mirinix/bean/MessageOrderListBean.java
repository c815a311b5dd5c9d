/*
 * Wraps a list of order-related messages in items.list. Items is a non-static inner class, so each
 * instance belongs to an enclosing MessageOrderListBean.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ***************************************************************************
 * Title:  消息列表
 * <p/>
 * Description: 公告信息、消息提醒
 */
public class MessageOrderListBean extends BaseBean {
    private static final long serialVersionUID = -8729034505113334391L;

    public Items items;

    public class Items implements Serializable{
        private static final long serialVersionUID = 1L;

        public List<MessageOrderBean> list;

    }

}
