/*
 * Paged invoice record list: items has an ArrayList of entries plus a hasPrePage string, and each
 * entry gives an invoice id, month, type and its amount and tax.
 */
package com.quadanix.mirinix.bean;

import java.util.ArrayList;

public class InvoiceRecordListBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public InRecordInfo items;

    public class InRecordInfo {

        public ArrayList<InRecordInfoList> list;

        public String hasPrePage;

        public class InRecordInfoList{

            public String invoiceId;

            public String month;

            /* * 发票类型：0：蓝票，1：红票**/
            public String invoiceType;

            /* * 条目的总额度**/
            public String invoiceAmount;
            /*  条目的总税费**/
            public String invoiceTaxation;
        }
    }

}
