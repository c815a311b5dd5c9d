/*
 * Wraps an unread-message check: items gives the unread count as a string and a boolean telling
 * whether any unread messages remain.
 */
package com.quadanix.mirinix.bean;

/**
 * ***************************************************************************
 * Title: 是否有消息未读
 * <p/>
 * Description: 公告信息、消息提醒
 */
public class MessageIsUnLook extends BaseBean {
    private static final long serialVersionUID = 7673218067287931865L;

    public Item items;

    public class Item {

        public String size;//未读消息数
        public boolean unLook;//是否还有未读消息
    }

}
