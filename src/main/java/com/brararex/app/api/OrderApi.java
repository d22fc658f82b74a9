/*
 * Creates orders from form fields, posts a payment-return check for a cashier type, and pages the
 * current user's order history using whatever query parameters the caller's map holds.
 */
package com.brararex.app.api;

import com.google.gson.JsonObject;
import com.brararex.app.bean.OrderBean;
import com.brararex.app.bean.PayInfoBean;
import com.brararex.app.bean.base.PageResultBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface OrderApi {

    @FormUrlEncoded
    @POST("v1/api/orders")
    Observable<PayInfoBean> getOrderInfo(@FieldMap Map<String, String> payInfoBean);

    /**
     * The RequestBody is sent unchanged, so the caller sets both its content and its media type.
     */
    @POST("v1/api/cashier/callback/{type}/return_for_app")
    Observable<JsonObject> checkPayResult(@Path("type") String type, @Body RequestBody requestBody);

    /**
     * Paging and filters come only from the map; nothing here fixes offset or limit.
     */
    @GET("v1/api/me/orders")
    Observable<PageResultBean<OrderBean>> getOrderHistory(@QueryMap Map<String, String> params);
}
