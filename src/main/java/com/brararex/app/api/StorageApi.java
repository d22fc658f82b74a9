/*
 * Pages through the current user's reward log, mapped to ExpandRecordBean, with every query
 * parameter taken from the caller's map.
 */
package com.brararex.app.api;

import com.brararex.app.bean.ExpandRecordBean;
import com.brararex.app.bean.base.PageResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface StorageApi {


    @GET("v1/api/me/reward_logs")
    Observable<PageResultBean<ExpandRecordBean>> getExpandHistory(@QueryMap Map<String, String> params);
}
