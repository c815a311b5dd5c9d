/*
 * Holds a transaction detail response: a result with error code and message, plus a list of items
 * that each carry a service type, creation time, amount and a previous-page flag.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

public class TransactionDetailBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String result;
        public String errorCode;
        public String errMsg;
        public List<ItemsBean> items;
        
        public static class ItemsBean {
            public String serviceType;
            public String createtime;
            public boolean hasPrePage;
            public String amount;
        }
}
