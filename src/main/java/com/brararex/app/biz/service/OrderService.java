/*
 * Declares order operations as reactive streams: creating a VIP order from request parameters,
 * checking one order's payment result, and fetching the order history as a list.
 */
package com.brararex.app.biz.service;

import com.google.gson.JsonObject;
import com.brararex.app.bean.OrderBean;
import com.brararex.app.bean.PayInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Callers obtain the shared implementation through ServiceFactory.getOrderService().
 */
public interface OrderService {
    /**
     * 创建VIP订单
     *
     * @param params
     * @return
     */
    Observable<PayInfoBean> getOrderInfo(Map<String, String> params);

    /**
     * 检验订单支付结果
     *
     * @param params
     * @return
     */
    Observable<JsonObject> checkPayResult(String orderId, String params);

    /**
     * 获取订单历史记录
     *
     * @param params
     * @return
     */
    Observable<List<OrderBean>> getOrderHistory(Map<String, String> params);
}
