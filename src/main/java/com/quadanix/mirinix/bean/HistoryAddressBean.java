/*
 * Response listing earlier addresses; each history entry gives the address, city, a limitArea flag
 * and x/y coordinates, all as strings.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

public class HistoryAddressBean extends BaseBean {
    private static final long serialVersionUID = -4486000640952169811L;
    public ItemsBean items;

    public class ItemsBean {
        public List<HistorysBean> historys;

        public class HistorysBean {
            public String address; // 地址
            public String city; // 市
            public String limitArea; // 错误区域 1:错误，服务区域外 2: 正确
            public String x; // 百度经度坐标系
            public String y; // 百度纬度坐标系

        }
    }
}
