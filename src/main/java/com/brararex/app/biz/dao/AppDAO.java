/*
 * RxJava calls for an update check against a version string and for the privacy and service
 * agreements.
 */
package com.brararex.app.biz.dao;

import com.google.gson.JsonObject;
import com.brararex.app.bean.AppUpdateBean;

import io.reactivex.Observable;

public interface AppDAO {
    Observable<AppUpdateBean> checkUpdate(String version);
    Observable<JsonObject> getPrivacyAgreements();
    Observable<JsonObject> getServiceAgreements();
}
