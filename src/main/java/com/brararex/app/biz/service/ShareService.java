package com.brararex.app.biz.service;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * Share links for videos. getShareUrl yields an empty string when the reply carries no url.
 */
public interface ShareService {

    /**
     * 获取视频分享链接
     *
     * @param videoId
     * @param shareTime 有效期
     * @return
     */
    Observable<String> getShareUrl(String videoId, int shareTime);

    /**
     * 终止视频分享
     *
     * @param videoId
     * @return
     */
    Observable<JsonObject> closeVideoShare(String videoId);


}
