/*
 * Carries a refuelling order's live data: order id, state, unit price and fuel kind, plus
 * real-time metering rows and HangGun rows. Both row types sort newest first by parsing their
 * addTime strings with the yyyy-MM-dd HH:mm:ss pattern.
 */
package com.quadanix.mirinix.bean;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: RefuelBean
 * @Description: 司机加油中的bean类 信息详情显示 拒绝接单
 *               订单状态 4:完成支付12:支付退款中2:开始配送1:请付款9:挂担6:司机已送达
 */
@SuppressLint("SimpleDateFormat")
public class RefuelBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public Items items;

    @SuppressLint("SimpleDateFormat")
    public class Items {

        public String orderId; // 订单ID
        public String orderState; // 订单状态 17开始加油 13:司机已接单 3:司机拒绝接单 14 加油中 16加油完成
        // 4:完成支付12:支付退款中2:开始配送1:请付款9:挂担6:司机已送达
        // 0:代付申请 10:取消代付 8:申请退款
        public String singlePrice; // 单价
        public String oils; // 加油品种
        public List<RealTime> list; // 实时计量
        public List<HangGun> hangGunList; // 挂抢油量

        public class RealTime implements Comparable<Object> {

            public double realTimePrice; // 实时价格
            public double realTimeNumber; // 实时油量
            public String addTime; // 时间

            /**
             * Private constructor, so only code inside RefuelBean can call it.
             */
            private RealTime() {
            }

            // 按时间倒序排列
            @Override
            public int compareTo(Object arg0) {
                // A new formatter on each call means comparisons share no SimpleDateFormat state,
                // at the cost of one allocation per comparison.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = sdf.parse(this.addTime);
                    date2 = sdf.parse(((RealTime) arg0).addTime);
                } catch (ParseException e) {
                    // A parse failure is only printed and leaves that date null, so the comparison
                    // below then throws NullPointerException.
                    e.printStackTrace();
                }
                // Returns -1 when this row is later, so a sorted list puts the newest first. For
                // 10:00:05 against 10:00:01 on the same day, the result is -1.
                return (date1.getTime() > date2.getTime()) ? -1 : ((date1.getTime() == date2.getTime()) ? 0 : 1);
            }

        }

        public class HangGun implements Comparable<Object> {

            public String addTime; // 返回增加时间
            public int hangGunNumber; // 挂抢油量
            public String hangGunPrice; // 挂抢油量总价

            private HangGun() {
            }

            // 按时间倒序排列
            @Override
            public int compareTo(Object arg0) {
                // Same ordering as RealTime.compareTo: newest first. An unparseable addTime ends
                // in NullPointerException after the stack trace is printed.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = sdf.parse(this.addTime);
                    date2 = sdf.parse(((HangGun) arg0).addTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return (date1.getTime() > date2.getTime()) ? -1 : ((date1.getTime() == date2.getTime()) ? 0 : 1);
            }

        }

    }

}
