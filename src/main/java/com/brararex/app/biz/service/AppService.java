/*
 * Declares the app-level service contract: an update check against a requested API version, and
 * fetches of the service and privacy agreement documents as reactive streams.
 */
package com.brararex.app.biz.service;

import com.google.gson.JsonObject;
import com.brararex.app.bean.AppUpdateBean;

import io.reactivex.Observable;

public interface AppService {

    /**
     * 检测升级
     * @param requireApiVersion 请求的API版本
     * @return
     */
    Observable<AppUpdateBean> checkUpdate(String requireApiVersion);

    /**
     * 获取服务协议
     * @return
     */
    Observable<JsonObject> getServiceAgreements();

    /**
     * 获取隐私协议
     * @return
     */
    Observable<JsonObject> getPrivacyAgreements();

}
