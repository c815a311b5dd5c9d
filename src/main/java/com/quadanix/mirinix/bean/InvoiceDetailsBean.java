/*
 * Invoice detail response: items holds the customer and invoice types, the credential id, the
 * review state and the receiver's name, phone and address, all as strings.
 */
package com.quadanix.mirinix.bean;

public class InvoiceDetailsBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public InvoiceDetailInfo items;

    public class InvoiceDetailInfo {

        public String cusType;
        /* cusType：进项企业类型：0非自贸区 ；1为自贸区**/
        public String invoiceType;

        public String credentialsId;

        public String state;
        /* *状态（0：等待审核，1：审核通过，2：审核失败）**/

        public String receiveName;

        public String receivePhone;

        public String receiveAddress;
    }
}
