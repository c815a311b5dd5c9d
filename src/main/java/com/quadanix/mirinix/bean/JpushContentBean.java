/*
 * Serializable holder for a push message's time, place, text, order id, amount, state and type,
 * all kept as strings.
 */
package com.quadanix.mirinix.bean;

import java.io.Serializable;

public class JpushContentBean implements Serializable {

    private static final long serialVersionUID = -2538555594322499523L;

    public String time;
    public String adress;
    public String content;
    public String orderId;
    public String payAmount;
    public String state;
    public String type;
}
