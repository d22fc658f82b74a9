/*
 * Declares three Retrofit GET calls returning RxJava Observables: a version check, plus privacy
 * and service agreement texts read as raw JSON objects.
 */
package com.brararex.app.api;

import com.google.gson.JsonObject;
import com.brararex.app.bean.AppUpdateBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AppApi {

    /**
     * The absolute URL makes Retrofit ignore the configured base URL for this call only; code
     * fills the path segment.
     */
    @GET("http://www.app-vendor.example/version/{code}")
    Observable<AppUpdateBean> checkUpdate(@Path("code") String code);

    @GET("v1/api/agreements/privacy")
    Observable<JsonObject> getPrivacyAgreements();

    @GET("v1/api/agreements/service")
    Observable<JsonObject> getServiceAgreements();
}
