/*
 * Declares Retrofit calls for materials: a paged list, an upload-token request and a finish call
 * keyed by material id, plus delete, rename and detail lookup. Every path is relative, so each
 * resolves against the Retrofit instance's base URL, and each call runs only when its Observable
 * is subscribed.
 */
package com.brararex.app.api;

import com.google.gson.JsonObject;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.MaterialBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.base.PageResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MaterialApi {

    /**
     * offset and limit select the page; Retrofit leaves out the type or keyword query when its
     * value is null.
     */
    @GET("materials")
    Observable<PageResultBean<MaterialBean>> getMaterialList(
            @Query("type") String type,
            @Query("keyword") String keyWard,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * name and size go form-encoded in the body, with size passed as a string.
     */
    @FormUrlEncoded
    @POST("materials")
    Observable<UploadTokenBean> getUploadMaterialToken(
            @Field("name") String materialName,
            @Field("size") String size
    );

    @PUT("materials/{id}/upload/finish")
    Observable<MaterialBean> finishUpdateMaterial(@Path("id") String materialId);

    @DELETE("materials/{id}")
    Observable<JsonObject> deleteMaterial(@Path("id") String materialId);

    /**
     * The map is form-encoded as given; Retrofit rejects a null key or value in a FieldMap.
     */
    @FormUrlEncoded
    @PUT("materials/{id}")
    Observable<MaterialBean> renameMaterial(
            @Path("id") String materialId,
            @FieldMap Map<String, String> params
    );

    @GET("materials/{id}")
    Observable<DetailBean> getMaterialPlayRes(@Path("id") String materialId);

}
