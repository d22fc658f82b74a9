/*
 * Payment contract: fetch pay info for an order from a parameter map, check a payment result by
 * order number, and page through order history as PageResultBean.
 */
package com.brararex.app.biz.dao;

import com.google.gson.JsonObject;
import com.brararex.app.bean.OrderBean;
import com.brararex.app.bean.PayInfoBean;
import com.brararex.app.bean.base.PageResultBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public interface OrderDAO {
    Observable<PayInfoBean> getOrderInfo(Map<String, String> params);
    Observable<JsonObject> checkPayResult(String orderNo, RequestBody emptyRequestBody);
    Observable<PageResultBean<OrderBean>> getOrderHistory(Map<String, String> params);

}
