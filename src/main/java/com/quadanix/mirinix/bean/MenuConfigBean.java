/*
 * Holds the menu configuration reply, whose items.list carries MenuBean entries.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

/**
 * 功能菜单配置：items.list 是服务端返回的菜单
 */
public class MenuConfigBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public Items items;

    /**
     * Items is an inner, non-static class, so each instance belongs to an enclosing
     * MenuConfigBean.
     */
    public class Items {
        public List<MenuBean> list; // 功能菜单
    }
}
