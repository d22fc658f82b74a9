/*
 * Combines three video stores: local files through FileUtils and Mp4ParserUtils, a local SQL table
 * through SQLUtils, and the server through VideoApi. The file and database methods return plain
 * values directly, while every remote method returns an Observable passed through
 * RxUtils.switch2Main(). File and database changes are separate calls, so renaming or deleting a
 * video means calling both the file method and the DB method. Remote calls come in two families:
 * the plain ones chain baseOnSwitchApi() before create(), and the _v2 ones call create_v2()
 * directly.
 */
package com.brararex.app.biz.dao.impl;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.google.gson.JsonObject;
import com.brararex.app.api.VideoApi;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.RecordSettingBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.bean.VideoRemoteBean;
import com.brararex.app.bean.WatchBean;
import com.brararex.app.bean.base.PageResultBean;
import com.brararex.app.bean.request.CreateRemoteVideoBean;
import com.brararex.app.biz.dao.VideoDAO;
import com.brararex.app.http.ApiUtil;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.GsonUtils;
import com.brararex.app.utils.Mp4ParserUtils;
import com.brararex.app.utils.RxUtils;
import com.brararex.app.utils.sql.SQLUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VideoDAOImpl implements VideoDAO {


    @Override
    public String mergeVideos(List<String> paths, String targetFile) {
        try {
            Mp4ParserUtils.mergeVideos(paths, targetFile);
            return targetFile;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public File renameVideoFile(String oldPath, String newPath) {
        return FileUtils.renameFile(oldPath, newPath);
    }

    @Override
    public void renameVideoDB(String path, File newFile) {
        SQLUtils.renameVideoSQLData(path, newFile);
    }

    @Override
    public Observable<VideoBean> renameRemoteVideo(String id, Map<String, String> body) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(VideoApi.class)
                .renameVideo(id, body)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public void addVideoToDB(String path, String name, String guid, RecordModeEnum mode, RecordSettingBean recordSettingBean) {
        SQLUtils.saveVideoData(path, name, guid, mode.getMode(), GsonUtils.parseString(recordSettingBean));
    }

    @Override
    public void deleteVideoFile(String path) {
        FileUtils.deleteFile(path);
    }

    @Override
    public void deleteVideoDB(String path) {
        SQLUtils.deleteSQLData(path);
    }

    @Override
    public Observable<JsonObject> deleteRemoteVideo(String id) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(VideoApi.class)
                .deleteFile(id)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public List<LocalVideoBean> searchLocalVideosByFileNameKey(String fileName) {
        return SQLUtils.searchVideoSQLDataByName(fileName);
    }

    @Override
    public List<LocalVideoBean> searchLocalVideosByGlobalId(String globalId) {
        return SQLUtils.searchVideoSQLData(SQLUtils.FIELD_GLOBALID, globalId);
    }

    @Override
    public List<LocalVideoBean> searchLocalSQLDataByVideoPath(String path) {
        return SQLUtils.searchVideoSQLData(SQLUtils.FIELD_FILEPATH, path);
    }

    @Override
    public List<LocalVideoBean> searchLocalSQLDataByUUID(String uuid) {
        return SQLUtils.searchVideoSQLData(SQLUtils.FIELD_UUID, uuid);
    }

    @Override
    public Observable<PageResultBean<VideoBean>> getRemoteVideos(String name, int offset, int limit) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(VideoApi.class)
                .getVideoList(name, offset, limit)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UploadTokenBean> getUploadVideoToken(String mediaGlobalId, String name, String path) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(VideoApi.class)
                .getUploadVideoToken(mediaGlobalId, name, path)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<VideoBean> finishUpdateVideo(String id) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(VideoApi.class)
                .finishUpdateVideo(id)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DetailBean> getVideoDetail(String id) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(VideoApi.class)
                .getVideoDetail(id)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<PageResultBean<WatchBean>> getVideoWatchsList(String id, Map<String, String> params) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(VideoApi.class)
                .getVideoWatchsList(id, params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<PageResultBean<WatchBean>> getVideoLikesList(String id, Map<String, String> params) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(VideoApi.class)
                .getVideoLikesList(id, params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> updateVideoDescription(String id, String content) {
        return ApiUtil.getInstance()
                .baseOnSwitchApi()
                .create(VideoApi.class)
                .updateVideoDescription(id, content)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DetailBean> getVideoDetail_v2(String id) {
        return ApiUtil.getInstance()
                .create_v2(VideoApi.class)
                .getVideoDetail_v2(id)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<PageResultBean<VideoBean>> getRemoteVideos_v2(String name, int page, int size) {
        return ApiUtil.getInstance()
                .create_v2(VideoApi.class)
                .getVideoList_v2(name, page, size)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<VideoRemoteBean> createRemoteVideo_v2(CreateRemoteVideoBean body) {
        return ApiUtil.getInstance()
                .create_v2(VideoApi.class)
                .createRemoteVideo_v2(body)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> uploadVideothumbnail_v2(RequestBody id, MultipartBody.Part imageFile) {
        return ApiUtil.getInstance()
                .create_v2(VideoApi.class)
                .uploadVideothumb_v2(id, imageFile)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UploadTokenBean> getUploadVideoToken_v2(RequestBody params) {
        return ApiUtil.getInstance()
                .create_v2(VideoApi.class)
                .getUploadVideoToken_v2(params)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<VideoBean> finishUpdateVideo_v2(RequestBody params) {
        return ApiUtil.getInstance()
                .create_v2(VideoApi.class)
                .finishUpdateVideo_v2(params)
                .compose(RxUtils.switch2Main());
    }
}
