/*
 * Declares the video service contract, covering videos saved on the device and videos held in the
 * cloud. Local lookups search by global id, UUID or file path, and local deletion works on a batch
 * of video parts. Cloud operations cover details, search, watch and like lists, description and
 * thumbnail updates, renaming and deletion. Uploading pairs two calls: getUploadVideoToken
 * supplies the token before the file is sent, and finishUpdateVideo completes the upload with a
 * stag and the uploaded key.
 */
package com.brararex.app.biz.service;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.google.gson.JsonObject;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.RecordSettingBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.bean.VideoPartBean;
import com.brararex.app.bean.VideoRemoteBean;
import com.brararex.app.bean.WatchBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Callers obtain the shared instance through ServiceFactory.getVideoServce(), so every caller
 * works with one object.
 */
public interface VideoService {

    /**
     * 保存到本地的视频
     *
     * @return
     */
    Observable<String> saveVideo(
            String title, String sceneId, RecordModeEnum mode, RecordSettingBean setting,
            List<String> filters, String movieMaterialId);

    /**
     * 修改某个云端视频的描述
     *
     * @return
     */
    Observable<String> updateVideoDescription(String videoId, String description);

    /**
     * 本地搜索服务
     *
     * @return
     */
    Observable<List<LocalVideoBean>> searchLocalVideosByGlobalId(String globalId);

    /**
     * Local search keyed by UUID instead of global id; the matching local videos are emitted
     * together as one list.
     */
    Observable<List<LocalVideoBean>> searchLocalVideosByUUID(String uuid);

    /**
     * Local search keyed by the video's file path; the matching local videos are emitted together
     * as one list.
     */
    Observable<List<LocalVideoBean>> searchLocalVideosByVideoPath(String videoPath);

    /**
     * 批量删除本地视频
     *
     * @param list
     */
    void deleteVideos(List<VideoPartBean> list);

    /**
     * 获取远程视频详情
     *
     * @param videoId
     * @return
     */
    Observable<DetailBean> getVideoDetail(String videoId);

    /**
     * 查询云端视频
     */
    Observable<Map<String, List>> searchVideos(String key, int page, int size);

    /**
     * 获取云端视频观看列表
     *
     * @param videoId
     * @return
     */
    Observable<List<WatchBean>> getVideoWatchsList(String videoId, Map<String, String> params);


    /**
     * 获取云端视频点赞列表
     *
     * @param videoId
     * @return
     */
    Observable<List<WatchBean>> getVideoLikesList(String videoId, Map<String, String> params);

    /**
     * 创建远程云端视频
     *
     * @return
     */
    Observable<VideoRemoteBean> createRemoteVideo(Map<String, String> params, String globalId);

    /**
     * 上传视频前，先获取相关Token的信息
     *
     * @return
     */
    Observable<UploadTokenBean> getUploadVideoToken(String stag, String fileName, String fileType, String fileHash);


    /**
     * 完成视频上传
     *
     * @param stag
     * @param key
     * @return
     */
    Observable<VideoBean> finishUpdateVideo(String stag, String key);

    /**
     * 上传视频封面
     *
     * @param filePath
     * @return
     */
    Observable<JsonObject> uploadVideothumb(String videoId, String filePath);

    /**
     * 删除云端视频
     *
     * @return
     */
    Observable<Boolean> deleteVideo(String videoId, String saasId);


    /**
     * 重命名云端的视频
     *
     * @param name
     * @param saasId
     * @return
     */
    Observable<Map<String, String>> renameVideo(String indexId, String name, String saasId);

}
