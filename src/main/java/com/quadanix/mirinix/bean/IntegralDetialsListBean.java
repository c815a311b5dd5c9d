/*
 * Standalone points history response: items carries the current date and a list of entries, each
 * with a type code, its type name, a creation time and a points value.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class IntegralDetialsListBean {
    public String result;//返回0表示成功
    /* 响应码（0；响应成功，1：用户认证失败，2：token失效，3：无效code，4：有效期内不可修改抵现码，5：请求拦截失败）*/
    public String errorCode;
    public String errMsg;
    public Items items;

    public class Items {
        public List<IntegralList> list;
        public String curr_date;//当前时间
        public class IntegralList {
            public String type_name;//类型名称（签到：type==0/签到未到：type==1/增送：type==2/领取人：type==3）
            public String type;//签到类型
            public String create_time;//创建时间
            public String integration;//积分
        }
    }
}
