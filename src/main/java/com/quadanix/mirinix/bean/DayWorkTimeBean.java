/*
 * Response whose items object holds a list of ReqportDeviceDataBean entries.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class DayWorkTimeBean extends  BaseBean {

    public ItemBean items;

    public class ItemBean {
        public List<ReqportDeviceDataBean> reqportDeviceData;

    }
}
