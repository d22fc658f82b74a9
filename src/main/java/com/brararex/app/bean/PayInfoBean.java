package com.brararex.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a created order; paymentForm.params is the order string handed to the pay SDK.
 */
public class PayInfoBean {
    @SerializedName("payment_form")
    private PaymentForm paymentForm;

    public PaymentForm getPaymentForm() {
        return paymentForm;
    }

    public static class PaymentForm {
        private String params;

        public String getParams() {
            return params;
        }
    }
}
