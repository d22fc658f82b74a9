/*
 * Requests the list for a given type from VipApi through ApiUtil.getInstance().create(), without
 * baseOnSwitchApi(). It returns the paged result after RxUtils.switch2Main(), with type forwarded
 * unchanged.
 */
package com.brararex.app.biz.dao.impl;

import com.brararex.app.api.VipApi;
import com.brararex.app.bean.VipBean;
import com.brararex.app.bean.base.PageResultBean;
import com.brararex.app.biz.dao.VipDAO;
import com.brararex.app.http.ApiUtil;
import com.brararex.app.utils.RxUtils;

import io.reactivex.Observable;

public class VipDAOImpl implements VipDAO {
    @Override
    public Observable<PageResultBean<VipBean>> getVipList(String type) {
        return ApiUtil.getInstance()
                .create(VipApi.class)
                .getVipList(type)
                .compose(RxUtils.switch2Main());
    }
}
