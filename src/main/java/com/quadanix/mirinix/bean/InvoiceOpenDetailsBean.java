/*
 * Invoice issuing response: items gives the credential id, the user's name and phone, the invoice
 * title and history totals for amount and tax, plus a list of order type and amount pairs.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class InvoiceOpenDetailsBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public OpenDetailsInfo items;

    public class OpenDetailsInfo {

        public String credentialsId;

        public List<OpenInfoList> list;

        public class OpenInfoList {

            public String orderType;
            //订单类型（1：加油，2：洗车，3：保养，4：维修，5：购买）

            public String amount;
        }
        public String invoiceAmount;
        /* *发票历史记录的总额度**/

        public String invoiceTaxation;
        /* *发票历史记录的总税费**/

        public String userName;

        public String userPhone;

        public String invoiceName;
    }
}
