/*
 * Gson fills these fields by name from the reply, and the two snake_case keys are mapped through
 * SerializedName. There are no setters, so values come only from parsing.
 */
package com.brararex.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one VIP package; prices are the display strings of the reply.
 */
public class VipBean {
    private int id;
    private String name;
    private String price;
    @SerializedName("original_price")
    private String originalPrice;
    @SerializedName("is_discount")
    private boolean discount;
    private boolean recommend;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public boolean isDiscount() {
        return discount;
    }

    /**
     * This getter is named get rather than is, unlike isDiscount, so callers must use this exact
     * name.
     */
    public boolean getRecommend() {
        return recommend;
    }
}
