package com.quadanix.mirinix.bean;

import java.util.List;

/**
 * @ClassName: OrderStatisticsBean
 * @Description: 我的订单,查看是否有下级订单
 */
public class OrderStatisticsBean extends BaseBean {

    public Items items;

    public class Items {
        /**
         * The current time is named now here and nowDate in MySuperiorBean.Items.
         */
        public String now; // 当前时间 时间
        public String isNext; // 当前是否有子级 0-无 1-有

        public List<RespCommissionOrdersVO> orders; // 订单列表

        public class RespCommissionOrdersVO {
            public String orderPrice; // 订单金额
            public String addTime; // 下单时间
            /**
             * The field is spelled tell here, while MySuperiorBean.OrderPrices uses tel.
             */
            public String tell; // 用户手机
            public String name; // 用户名字
            public String cusId; // 用户id
            /**
             * The codes are text; only "0" and "2" are listed.
             */
            public String orderType;   //订单类型 0-普通订单 2-转账订单
        }

    }
}
