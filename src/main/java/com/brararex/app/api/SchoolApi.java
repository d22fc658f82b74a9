/*
 * Each call takes its whole target through @Url, so the caller builds every address, relative or
 * absolute, and no path is fixed here. Bind and unbind replies are wrapped in ResultBean.
 */
package com.brararex.app.api;

import com.google.gson.JsonObject;
import com.brararex.app.bean.BindResultBean;
import com.brararex.app.bean.SchoolPluginInfoBean;
import com.brararex.app.bean.base.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SchoolApi {

    @GET
    Observable<SchoolPluginInfoBean> getBindSchoolPluginInfo(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<BindResultBean> getBindUserInfo(@Url String url, @Field("userId") String userId);

    @POST
    Observable<ResultBean<BindResultBean>> bindSchool(@Url String url);

    @DELETE
    Observable<ResultBean<JsonObject>> unBindSchool(@Url String url);
}
