package com.weldemex.cloud.http;

import com.weldemex.cloud.entity.M3U8Item;
import com.weldemex.cloud.entity.ResourceEntity;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 云播放接口
 */
public interface ResourceApi {

    /**
     * 获取资源的播放信息。token 为资源的播放token，切换线路时为上次返回的 followToken。
     */
    @GET("api/resources/{resNo}")
    Observable<ResourceEntity> getResource(@Path("resNo") String resNo, @Query("token") String token,
                                           @Query("userId") String userId, @Query("userName") String userName);

    /**
     * 获取播放列表中各清晰度的地址
     */
    @GET
    Observable<List<M3U8Item>> getM3U8Resources(@Url String playlist);
}
