/*
 * Home response with two lists. Banner entries and activity entries both carry an image URL, a
 * target URL and a title, and only banner entries add the isVoucher flag.
 */
package com.quadanix.mirinix.bean;

import java.util.List;

/**
 * 首页数据：轮播图片列表与活动列表
 */
public class HomeBean extends BaseBean {
    private static final long serialVersionUID = 3468053090846074570L;
    public Item items;

    public class Item {
        public List<Imgvo> imgvoList;
        public List<Activitys> activityList;

        public class Imgvo {
            public String imgUrl; // 图片链接
            public String url; // URL
            /**
             * 1;/表示卡券 获得 删除优惠券参数
             */
            public String isVoucher;
            public String title; // 图片描述

        }

        public class Activitys {
            public String imgUrl; // 图片链接
            public String url; // URL
            public String title; // 图片描述
        }
    }

}
