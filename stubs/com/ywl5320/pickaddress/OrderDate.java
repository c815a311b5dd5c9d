// Stand-in for the pickaddress widget library (com.ywl5320.pickaddress): the service days and their time slots.
package com.ywl5320.pickaddress;

/**
 * today / tomorrow 是日期文字，todayTime / tomorrowTime 是当天可选的时间段，以逗号分隔（如 "09:00,14:00"）。
 */
public class OrderDate {
    public String today;
    public String todayTime;
    public String tomorrow;
    public String tomorrowTime;

    public void setToday(String today) {
        this.today = today;
    }

    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }

    public void setTomorrow(String tomorrow) {
        this.tomorrow = tomorrow;
    }

    public void setTomorrowTime(String tomorrowTime) {
        this.tomorrowTime = tomorrowTime;
    }
}
