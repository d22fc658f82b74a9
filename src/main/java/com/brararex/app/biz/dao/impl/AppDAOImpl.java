/*
 * Wraps three app-level endpoints of AppApi. Each is built from
 * ApiUtil.getInstance().create(AppApi.class) and passed through RxUtils.switch2Main() before the
 * Observable is returned, without the baseOnSwitchApi() step used elsewhere.
 */
package com.brararex.app.biz.dao.impl;

import com.google.gson.JsonObject;
import com.brararex.app.api.AppApi;
import com.brararex.app.bean.AppUpdateBean;
import com.brararex.app.biz.dao.AppDAO;
import com.brararex.app.http.ApiUtil;
import com.brararex.app.utils.RxUtils;

import io.reactivex.Observable;

public class AppDAOImpl implements AppDAO {
    @Override
    public Observable<AppUpdateBean> checkUpdate(String version) {
        return ApiUtil.getInstance()
                .create(AppApi.class)
                .checkUpdate(String.format("%s-android", version))
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> getServiceAgreements() {
        return ApiUtil.getInstance()
                .create(AppApi.class)
                .getServiceAgreements()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> getPrivacyAgreements() {
        return ApiUtil.getInstance()
                .create(AppApi.class)
                .getPrivacyAgreements()
                .compose(RxUtils.switch2Main());
    }
}
