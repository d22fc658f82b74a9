/*
 * Account contract returning RxJava Observables. It covers login and register by type with a
 * parameter map, profile fetch and updates, SMS sending, third-party binding, mobile change and
 * account cancellation.
 */
package com.brararex.app.biz.dao;

import com.google.gson.JsonObject;
import com.brararex.app.bean.UserBean;
import com.brararex.app.bean.UserResultBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

public interface UserDAO {
   Observable<UserResultBean> login(String type, Map<String,String> params);
   Observable<UserResultBean> register(String type, Map<String,String> params);
   Observable<UserBean> getUserInfo();
   Observable<JsonObject> sendSms(String type,String phone);
   /**
    * The avatar goes up as a single multipart part that the caller builds.
    */
   Observable<JsonObject> updateUserAvater(MultipartBody.Part body);
   Observable<JsonObject> updateUserInfo(String type, Map<String, String> params);
   Observable<JsonObject> bindThirdParty(String type,Map<String, String> params);
   Observable<JsonObject> updateUserMobile(Map<String, String> params);
   Observable<JsonObject> cancelAccount(String mobile, String password);
}
