/*
 * Contract for fetching a playback resource and its bitrate playlist as Rx observables, and for
 * storing a play position, in seconds, for each resource number. Only getM3U8Resources lets the
 * caller choose whether results arrive on the main thread.
 */
package com.weldemex.cloud.biz;

import android.content.Context;

import com.weldemex.cloud.entity.M3U8Item;
import com.weldemex.cloud.entity.ResourceEntity;

import java.util.List;

import rx.Observable;

public interface ResourceService {

    /**
     * 获取资源，结果在主线程回调
     */
    Observable<ResourceEntity> getResource(String resNo, String token, String userId, String userName);

    /**
     * 获取多码率列表
     *
     * @param observeOnMain 是否在主线程回调
     */
    Observable<List<M3U8Item>> getM3U8Resources(String playlist, boolean observeOnMain);

    /**
     * 上次播放位置，单位秒，没有记录时为0
     */
    int getPosition(Context context, String resNo);

    /**
     * 记录播放位置，单位秒
     */
    void savePosition(Context context, String resNo, int position);

    /**
     * 调试用的服务地址，须以 / 结尾
     */
    void setHost(String host);
}
