/*
 * Creates and closes video share links through ShareApi, using the baseOnSwitchApi() chain and
 * RxUtils.switch2Main(). getShareUrl passes time to getVideoShareUrl unchanged, so its unit and
 * accepted range are fixed by the API, not here.
 */
package com.brararex.app.biz.dao.impl;

import com.google.gson.JsonObject;
import com.brararex.app.api.ShareApi;
import com.brararex.app.biz.dao.ShareDAO;
import com.brararex.app.http.ApiUtil;
import com.brararex.app.utils.RxUtils;

import io.reactivex.Observable;

public class ShareDAOImpl implements ShareDAO {
    @Override
    public Observable<JsonObject> getShareUrl(String id, int time) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(ShareApi.class)
                .getVideoShareUrl(id, time)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> closeVideoShare(String id) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(ShareApi.class)
                .closeVideoShare(id)
                .compose(RxUtils.switch2Main());
    }
}
