package com.brararex.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one paid order; payTime is the raw ISO string of the reply.
 */
public class OrderBean {
    private String title;
    @SerializedName("pay_time")
    private String payTime;
    @SerializedName("pay_amount")
    private String payAmount;

    public String getTitle() {
        return title;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayAmount() {
        return payAmount;
    }
}
