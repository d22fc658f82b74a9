/*
 * Talks to SchoolApi in two modes. Binding and bound-user lookup start from baseNotToken() and
 * attach a header explicitly with addTokenHeader. Unbinding and plugin lookup use
 * baseOnSwitchApi(), like the other remote wrappers. Each result passes through
 * RxUtils.switch2Main().
 */
package com.brararex.app.biz.dao.impl;

import com.weldemex.lib.common.Const;
import com.google.gson.JsonObject;
import com.brararex.app.api.SchoolApi;
import com.brararex.app.bean.BindResultBean;
import com.brararex.app.bean.SchoolPluginInfoBean;
import com.brararex.app.bean.base.ResultBean;
import com.brararex.app.biz.dao.SchoolDAO;
import com.brararex.app.http.ApiUtil;
import com.brararex.app.utils.RxUtils;

import io.reactivex.Observable;

public class SchoolDAOImpl implements SchoolDAO {
    @Override
    public Observable<ResultBean<BindResultBean>> bindSchool(String endPoint, String code) {
        // endPoint is placed as the value of the Authorization header, so the caller must supply
        // the exact header value to send; code is the only request argument.
        return ApiUtil.getInstance()
                .baseNotToken()
                .addTokenHeader("Authorization", endPoint)
                .create(SchoolApi.class)
                .bindSchool(code)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResultBean<JsonObject>> unBindSchool(String id) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(SchoolApi.class)
                .unBindSchool(id)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<BindResultBean> getBindUserInfo(String id, String userId, String token) {
        // Here id, not userId or token, becomes the header value under Const.API_SCHOOL_TOKEN_KEY.
        // userId and token are passed as arguments to getBindUserInfo.
        return ApiUtil.getInstance()
                .baseNotToken()
                .addTokenHeader(Const.API_SCHOOL_TOKEN_KEY, id)
                .create(SchoolApi.class)
                .getBindUserInfo(userId, token)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<SchoolPluginInfoBean> getBindSchoolPluginInfo(String schoolId) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(SchoolApi.class)
                .getBindSchoolPluginInfo(schoolId)
                .compose(RxUtils.switch2Main());
    }
}
