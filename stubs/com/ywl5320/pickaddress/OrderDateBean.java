// Stand-in for the pickaddress widget library (com.ywl5320.pickaddress): holder of the OrderDate the picker shows.
package com.ywl5320.pickaddress;

public class OrderDateBean {
    public OrderDate items;

    public void setItems(OrderDate items) {
        this.items = items;
    }
}
