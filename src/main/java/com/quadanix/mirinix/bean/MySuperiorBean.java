package com.quadanix.mirinix.bean;

import java.util.List;

/**
 * @ClassName: MySuperiorBean
 * @Description: 我的上线,签约客户,查看是否有下级订单
 */
public class MySuperiorBean extends BaseBean {
    private static final long serialVersionUID = 6082182074481487319L;

    public Items items;

    public class Items {
        public String nowDate; // 当前时间 时间
        public String isNext; // 当前是否有子级 0-无 1-有

        /**
         * Three levels of non-static inner classes: Items holds SurperiorSubordinate entries,
         * which hold OrderPrices entries.
         */
        public List<SurperiorSubordinate> surperiorSubordinate; //  邀请码集合


        public class SurperiorSubordinate {

            public String cusId; // 用户id
            public String name; // 用户名称
            public String tel; // 用户手机

            public List<OrderPrices> orderPrices; // 订单列表

            public class OrderPrices {
                public String orderPrice; // 订单金额
                public String addTime; // 下单时间
                /**
                 * Each order repeats its customer's tel, name and cusId.
                 */
                public String tel; // 用户手机
                public String name; // 用户名字
                public String cusId; // 用户id
            }

        }

    }
}
