/*
 * Implements order operations on the order DAO: order creation passes through, the payment check
 * wraps a raw string as a JSON request body, and the history call unwraps a page into its list.
 */
package com.brararex.app.biz.service.impl;

import com.google.gson.JsonObject;
import com.brararex.app.bean.OrderBean;
import com.brararex.app.bean.PayInfoBean;
import com.brararex.app.biz.dao.OrderDAO;
import com.brararex.app.biz.dao.factory.DAOFactory;
import com.brararex.app.biz.service.OrderService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderServiceImpl implements OrderService {

    private OrderDAO orderDAO;


    public OrderServiceImpl() {
        orderDAO = DAOFactory.getOrderDAO();
    }

    @Override
    public Observable<PayInfoBean> getOrderInfo(Map<String, String> params) {
        return orderDAO.getOrderInfo(params);
    }

    @Override
    public Observable<JsonObject> checkPayResult(String orderId, String params) {

        // The params string is sent verbatim as the body with a JSON UTF-8 content type, so
        // callers must pass already-serialized JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);

        return orderDAO.checkPayResult(orderId, body);
    }

    @Override
    public Observable<List<OrderBean>> getOrderHistory(Map<String, String> params) {
        return orderDAO.getOrderHistory(params).flatMap(pageBean -> {
            // A page with null data becomes an empty list, so subscribers get a list either way.
            if (pageBean.data == null) {
                return Observable.just(new ArrayList<OrderBean>());
            }
            return Observable.just(pageBean.data);
        });
    }
}
