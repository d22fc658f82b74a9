/*
 * Carries the signed order string that AliPay.pay hands unchanged to PayTask.payV2; set it before
 * paying.
 */
package com.weldemex.pay.alipay;

import com.weldemex.pay.base.IPayInfo;

/**
 * 支付宝支付信息：服务端签好的订单串
 */
public class AlipayInfoImpli implements IPayInfo {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
