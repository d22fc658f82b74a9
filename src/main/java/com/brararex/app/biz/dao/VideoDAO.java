/*
 * Video contract for both sides. Methods returning Observable talk to the server, while those
 * returning a list, File, String or void run synchronously on local files and the local database.
 * Paged server listings come back as PageResultBean, and several remote calls exist in both a
 * plain and a _v2 form that take different inputs.
 */
package com.brararex.app.biz.dao;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.google.gson.JsonObject;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.RecordSettingBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.bean.VideoRemoteBean;
import com.brararex.app.bean.WatchBean;
import com.brararex.app.bean.base.PageResultBean;
import com.brararex.app.bean.request.CreateRemoteVideoBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface VideoDAO {
    Observable<PageResultBean<VideoBean>> getRemoteVideos(String type, int page, int count);

    Observable<PageResultBean<VideoBean>> getRemoteVideos_v2(String type, int page, int count);

    /**
     * Synchronous local lookups return LocalVideoBean lists matched by name key, file path, global
     * id or UUID.
     */
    List<LocalVideoBean> searchLocalVideosByFileNameKey(String key);

    List<LocalVideoBean> searchLocalSQLDataByVideoPath(String videoePath);

    List<LocalVideoBean> searchLocalVideosByGlobalId(String id);

    List<LocalVideoBean> searchLocalSQLDataByUUID(String uuid);

    /**
     * The plain form passes name, size and a signature as strings, while the _v2 form takes a
     * caller-built RequestBody.
     */
    Observable<UploadTokenBean> getUploadVideoToken(String fileName, String fileSize,String sign);

    Observable<UploadTokenBean> getUploadVideoToken_v2(RequestBody bodyRequest);

    Observable<VideoRemoteBean> createRemoteVideo_v2(CreateRemoteVideoBean bean);

    /**
     * Multipart upload with a text part and the thumbnail file part.
     */
    Observable<JsonObject> uploadVideothumbnail_v2(RequestBody materialNoBody, MultipartBody.Part thumbBody);

    Observable<VideoBean> finishUpdateVideo_v2(RequestBody bodyRequest);

    void deleteVideoFile(String videoPath);

    void deleteVideoDB(String videoPath);

    /**
     * Returns the renamed File, which matches the type renameVideoDB takes as dest.
     */
    File renameVideoFile(String oldPath, String newName);

    void renameVideoDB(String oldPath, File dest);

    void addVideoToDB(String srcPath, String description, String globalVideoId, RecordModeEnum recordMode, RecordSettingBean recordSetting);

    Observable<JsonObject> deleteRemoteVideo(String globalVideoId);

    Observable<VideoBean> renameRemoteVideo(String globalVideoId, Map<String,String> paramsMap);

    Observable<VideoBean> finishUpdateVideo(String globalVideoId);

    Observable<DetailBean> getVideoDetail(String globalVideoId);

    Observable<DetailBean> getVideoDetail_v2(String globalVideoId);

    Observable<PageResultBean<WatchBean>> getVideoWatchsList(String globalVideoId, Map<String, String> params);

    Observable<PageResultBean<WatchBean>> getVideoLikesList(String globalVideoId, Map<String, String> params);

    Observable<JsonObject> updateVideoDescription(String globalVideoId, String description);

    /**
     * Runs synchronously, merging the listed paths into outputFilePath and returning a String.
     */
    String mergeVideos(List<String> paths, String outputFilePath);
}
