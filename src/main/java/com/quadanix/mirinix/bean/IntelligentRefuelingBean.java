/*
 * Standalone response whose list entries each carry only an existence string.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class IntelligentRefuelingBean {
    public String result;
    public String errorCode;
    public String errMsg;
    public List<ItemsBean> items;
    public static class ItemsBean {
        public String existence;
    }
}
