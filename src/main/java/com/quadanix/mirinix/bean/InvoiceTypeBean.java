/*
 * Response whose items wraps a list of invoice type options, each with a display name and an
 * invoiceTypeId string.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class InvoiceTypeBean  extends BaseBean{
    private static final long serialVersionUID = 1L;

    public InvoiceType items;

    public class InvoiceType {

        public List<InvoiceTypeList> list;

        public class InvoiceTypeList{

            public String name;

            public String invoiceTypeId;
        }
    }
}
