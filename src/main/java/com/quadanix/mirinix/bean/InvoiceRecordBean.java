/*
 * Invoice history response whose items has the same fields as
 * InvoiceOpenDetailsBean.OpenDetailsInfo, but it uses its own nested list type, so the two classes
 * are not interchangeable.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class InvoiceRecordBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public InvoiceRecordInfo items;

    public class InvoiceRecordInfo {

        public String userName;

        public String userPhone;

        public String invoiceName;

        public List<InvoiceRecordInfoList> list;

        public class InvoiceRecordInfoList{

            public String orderType;
            //订单类型（1：加油，2：洗车，3：保养，4：维修，5：购买）

            public String amount;
        }

        public String invoiceAmount;
        /* *发票历史记录的总额度**/

        public String invoiceTaxation;
        /* *发票历史记录的总税费**/

        public String credentialsId;

    }

}
