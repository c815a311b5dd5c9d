/*
 * Invoice profile list: items holds the entries plus a hasPrePage string. Each Serializable entry
 * keeps types, title, credential id, review state, receiver contact, the unit's tax and bank
 * details and two certificate images.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceInfoListBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public InvoiceItemInfo items;

    public class InvoiceItemInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Declared as ArrayList rather than List, so any list assigned here must be an ArrayList.
         */
        public ArrayList<InvoiceListInfo> list;

        public String  hasPrePage;

         public  class InvoiceListInfo implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * Some notes in this class sit below the field they describe (cusType, invoiceName,
             * state), while the ones for registerPhone through taxpayeQualificationCertificateImg
             * sit above it.
             */
            public String cusType;
            /* cusType：进项企业类型：0非自贸区 ；1为自贸区**/
            public String invoiceType;

            public String invoiceName;
            /* invoiceName抬头类型：0个人或事业单位，1单位**/
            public String credentialsId;

            public String unitName;

            public String state;
            /* *状态（0：等待审核，1：审核通过，2：审核失败）**/

            public String receiveName;

            public String receivePhone;
            /* 单位注册电话**/
            public String registerPhone;
            /* 单位纳税号**/
            public String taxpayerNumber;
            /* 单位注册地址（登记时生成）**/
            public String registeredAddress;
            /* 单位银行账号**/
            public String bankAccount;
            /* 单位开户行**/
            public String bankNumber;

            public String receiveAddress;
            /* 营业执照照片**/
            public String businessLicenseImg;
            /* 纳税人资格证书照片**/
            public String taxpayeQualificationCertificateImg;

        }
    }
}
