/*
 * Order list for invoicing between startDate and endDate; each Serializable list entry has an
 * order id, a type, an amount, a month and an isCheck flag.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

public class InvoiceOrderBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public InvoiceOrderInfo items;

    public class InvoiceOrderInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String startDate;
        public String endDate;


        public List<InvoiceOrderList> list;

        public class InvoiceOrderList implements Serializable{

            private static final long serialVersionUID = 1L;

            public String orderId;

            public String orderType;
            //订单类型（1：加油，2：洗车，3：保养，4：维修，5：购买）

            public String amount;

            /**
             * As a primitive it is never null, and it is false on each newly created entry.
             */
            public boolean isCheck = false;

            public String month;
        }
    }
}
