/*
 * Wraps the account endpoints of UserApi, each built with
 * ApiUtil.getInstance().create(UserApi.class) and returned after RxUtils.switch2Main(). None of
 * them chain baseOnSwitchApi(), so they all use ApiUtil's default setup. Where a method takes a
 * type string, it is forwarded unchanged as the first API argument. Params maps are passed as
 * given, so their key names are chosen by callers.
 */
package com.brararex.app.biz.dao.impl;

import com.google.gson.JsonObject;
import com.brararex.app.api.UserApi;
import com.brararex.app.bean.UserBean;
import com.brararex.app.bean.UserResultBean;
import com.brararex.app.biz.dao.UserDAO;
import com.brararex.app.http.ApiUtil;
import com.brararex.app.utils.RxUtils;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

public class UserDAOImpl implements UserDAO {
    @Override
    public Observable<UserResultBean> login(String type, Map<String, String> params) {
        return ApiUtil.getInstance()
                .create(UserApi.class)
                .login(type, params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResultBean> register(String type, Map<String, String> params) {
        return ApiUtil.getInstance()
                .create(UserApi.class)
                .register(type, params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> bindThirdParty(String type, Map<String, String> params) {
        return ApiUtil.getInstance()
                .create(UserApi.class)
                .bindThirdParty(type, params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> sendSms(String type, String target) {
        return ApiUtil.getInstance()
                .create(UserApi.class)
                .sendSms(type, target)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserBean> getUserInfo() {
        return ApiUtil.getInstance()
                .create(UserApi.class)
                .getUserInfo()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> updateUserInfo(String userId, Map<String, String> params) {
        return ApiUtil.getInstance()
                .create(UserApi.class)
                .updateUserInfo(params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> updateUserAvater(MultipartBody.Part imageFile) {
        return ApiUtil.getInstance()
                .create(UserApi.class)
                .updateUserAvater(imageFile)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> updateUserMobile(Map<String, String> params) {
        return ApiUtil.getInstance()
                .create(UserApi.class)
                .updateUserMobile(params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> cancelAccount(String mobile, String password) {
        return ApiUtil.getInstance()
                .create(UserApi.class)
                .cancelAccount(mobile, password)
                .compose(RxUtils.switch2Main());
    }
}
