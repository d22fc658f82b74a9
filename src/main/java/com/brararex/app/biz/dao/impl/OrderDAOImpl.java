/*
 * Forwards order requests to OrderApi through ApiUtil.getInstance().create(), without the
 * baseOnSwitchApi() step used by the material and video wrappers. Each Observable passes through
 * RxUtils.switch2Main(), and params maps go through unchanged.
 */
package com.brararex.app.biz.dao.impl;

import com.google.gson.JsonObject;
import com.brararex.app.api.OrderApi;
import com.brararex.app.bean.OrderBean;
import com.brararex.app.bean.PayInfoBean;
import com.brararex.app.bean.base.PageResultBean;
import com.brararex.app.biz.dao.OrderDAO;
import com.brararex.app.http.ApiUtil;
import com.brararex.app.utils.RxUtils;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class OrderDAOImpl implements OrderDAO {
    @Override
    public Observable<PayInfoBean> getOrderInfo(Map<String, String> params) {
        return ApiUtil.getInstance()
                .create(OrderApi.class)
                .getOrderInfo(params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> checkPayResult(String id, RequestBody body) {
        return ApiUtil.getInstance()
                .create(OrderApi.class)
                .checkPayResult(id, body)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<PageResultBean<OrderBean>> getOrderHistory(Map<String, String> params) {
        return ApiUtil.getInstance()
                .create(OrderApi.class)
                .getOrderHistory(params)
                .compose(RxUtils.switch2Main());
    }
}
