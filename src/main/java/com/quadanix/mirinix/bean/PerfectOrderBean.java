/*
 * Carries the data for completing an order: the fuelList and frdightList lists, available balance,
 * order amount, and labels for today and tomorrow with their times.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: PerfectOrderBean
 * @Description:完善订单的订单的Bean类
 */
public class PerfectOrderBean extends BaseBean {
    private static final long serialVersionUID = -8604730054831570784L;

    public Item items;

    public class Item implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<FuelBean> fuelList;
        public List<FrdightBean> frdightList;
        public String availableBalance;
        public String orderAmount;
        public String today;
        public String todayTime;
        public String tomorrow;
        public String tomorrowTime;

    }

}
