/*
 * Fetches VIP levels as a page result, filtered by the os value the caller passes.
 */
package com.brararex.app.api;

import com.brararex.app.bean.VipBean;
import com.brararex.app.bean.base.PageResultBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VipApi {

    @GET("v1/api/vip/levels")
    Observable<PageResultBean<VipBean>> getVipList(@Query("os") String os);
}
