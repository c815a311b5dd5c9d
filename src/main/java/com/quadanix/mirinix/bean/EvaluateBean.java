/*
 * Standalone response with its own status strings; ItemsBean is a static nested class, so entries
 * can be built without an outer EvaluateBean.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * {
 *    "result": "0",
 *    "errorCode": "0",
 *    "items": [
 *       {
 *        "orderId": 101118
 *      }
 *     ],
 *     "errMsg": "返回名称"
 *   }
 */
public class EvaluateBean {
    public String errorCode;
    public String errMsg;
    public String result;
    public List<ItemsBean> items;
    public static class ItemsBean implements Serializable {
        public String orderId;
    }
}
