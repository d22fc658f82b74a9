/*
 * Declares lesson calls in two sets: form, path and query calls under lessons, and calls under
 * appapi/lesson whose names end in _v2. Both sets cover paged listing, upload-token request,
 * upload finish and detail lookup. The first set adds delete, rename, watch and like lists and
 * description update; the _v2 set adds thumbnail upload and remote video creation. Paths are
 * relative to the base URL.
 */
package com.brararex.app.api;

import com.google.gson.JsonObject;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.bean.VideoRemoteBean;
import com.brararex.app.bean.WatchBean;
import com.brararex.app.bean.base.PageResultBean;
import com.brararex.app.bean.request.CreateRemoteVideoBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface VideoApi {

    /**
     * Takes the same query values as getVideoList_v2; only the path differs.
     */
    @GET("lessons")
    Observable<PageResultBean<VideoBean>> getVideoList(
            @Query("keyword") String keyWard,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    @GET("appapi/lesson/list")
    Observable<PageResultBean<VideoBean>> getVideoList_v2(
            @Query("keyword") String keyWard,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Unlike the _v2 token call, the fields here are form-encoded, and size is passed as a string.
     */
    @FormUrlEncoded
    @POST("lessons")
    Observable<UploadTokenBean> getUploadVideoToken(
            @Field("material_id") String materialId,
            @Field("name") String materialName,
            @Field("size") String size
    );

    /**
     * The caller builds the whole body and its media type; no field is fixed here.
     */
    @POST("appapi/lesson/start_upload")
    Observable<UploadTokenBean> getUploadVideoToken_v2(
            @Body RequestBody requestBody
    );

    @PUT("lessons/{id}/upload/finish")
    Observable<VideoBean> finishUpdateVideo(@Path("id") String materialId);

    /**
     * Takes a caller-built body, whereas finishUpdateVideo puts the id in the path.
     */
    @POST("appapi/lesson/finish_upload")
    Observable<VideoBean> finishUpdateVideo_v2(@Body RequestBody requestBody);

    @DELETE("lessons/{id}")
    Observable<JsonObject> deleteFile(@Path("id") String materialId);

    @FormUrlEncoded
    @PUT("lessons/{id}")
    Observable<VideoBean> renameVideo(
            @Path("id") String materialId,
            @FieldMap Map<String, String> params
    );

    @GET("lessons/{id}")
    Observable<DetailBean> getVideoDetail(@Path("id") String videoId);

    /**
     * The id travels as a query parameter, not as a path segment as in getVideoDetail.
     */
    @GET("appapi/lesson/get_play")
    Observable<DetailBean> getVideoDetail_v2(@Query("id") String videoId);

    /**
     * Watches and likes both parse into PageResultBean<WatchBean>; paging comes from the map.
     */
    @GET("lessons/{id}/watchs")
    Observable<PageResultBean<WatchBean>> getVideoWatchsList(
            @Path("id") String videoId,
            @QueryMap Map<String, String> params
    );

    @GET("lessons/{id}/likes")
    Observable<PageResultBean<WatchBean>> getVideoLikesList(
            @Path("id") String videoId,
            @QueryMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("lessons/{id}/description")
    Observable<JsonObject> updateVideoDescription(
            @Path("id") String videoId,
            @Field("description") String description
    );

    @Multipart
    @POST("appapi/lesson/upload_thumbnail")
    Observable<JsonObject> uploadVideothumb_v2(@Part("id") RequestBody videoId, @Part MultipartBody.Part part);

    /**
     * The bean is serialized by the converter registered on the Retrofit instance.
     */
    @POST("appapi/lesson/create")
    Observable<VideoRemoteBean> createRemoteVideo_v2(@Body CreateRemoteVideoBean createRemoteVideoBean);

}
