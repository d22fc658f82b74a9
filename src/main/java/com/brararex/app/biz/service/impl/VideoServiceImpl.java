/*
 * Runs video operations through a DAO from DAOFactory, mixing local file and database changes with
 * remote server calls that are returned as RxJava Observables. Saving a recording first merges or
 * renames the clips. It then either records the result in the local database directly, or runs a
 * chain of FFmpeg steps: the header clip is converted to TS and cropped, the recording is
 * converted to TS, the two are concatenated to MP4, and the result is renamed and recorded. Each
 * FFmpeg step wraps a listener in Observable.create and reports cancel or error as an empty string
 * or empty map instead of an error, so later steps can fall back. Rename and delete change the
 * local copy at call time and the remote copy through the returned Observable, and several remote
 * calls pick between two DAO endpoints by UserUtils.isSchoolVersion().
 */
package com.brararex.app.biz.service.impl;

import android.text.TextUtils;
import android.util.Log;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.google.gson.JsonObject;
import com.brararex.app.WeldemexApp;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.RecordSettingBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.bean.VideoPartBean;
import com.brararex.app.bean.VideoRemoteBean;
import com.brararex.app.bean.WatchBean;
import com.brararex.app.bean.request.CreateRemoteVideoBean;
import com.brararex.app.biz.dao.VideoDAO;
import com.brararex.app.biz.dao.factory.DAOFactory;
import com.brararex.app.biz.service.VideoService;
import com.brararex.app.utils.Const;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.GsonUtils;
import com.brararex.app.utils.RxUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.VideoUtils;
import com.brararex.app.utils.ffmpeg.FFmpegEditor;
import com.brararex.app.utils.ffmpeg.OutputOption;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoServiceImpl implements VideoService {

    /**
     * One DAO instance, obtained when the service is constructed, serves every method here.
     */
    private VideoDAO videoDAO = DAOFactory.getESVideoDAO();

    @Override
    public Observable<String> saveVideo(String fileName, String migId, RecordModeEnum recordMode, RecordSettingBean settingBean, List<String> videoPathList, String extra) {
        // With no clips nothing is merged or renamed and subscribers get an empty path.
        if (videoPathList.size() == 0) {
            return Observable.just("");
        }

        String mergePath;
        // Two or more clips are merged into a file named fileName in the save directory, while a
        // single clip is renamed in place; either way mergePath is the file used from here on.
        if (videoPathList.size() > 1) {
            String outPath = FileUtils.getSaveDirectory(WeldemexApp.baseApp, fileName);
            mergePath = videoDAO.mergeVideos(videoPathList, outPath);
        } else {
            File file = videoDAO.renameVideoFile(videoPathList.get(0), fileName);
            mergePath = file.getAbsolutePath();
        }

        int videoHeight = VideoUtils.getVideoHeight(mergePath);
        int videoWidth = VideoUtils.getVideoWidth(mergePath);
        // isVertical is true when height is less than width, e.g. a 1920 wide by 1080 high file
        // gives 1080 < 1920, so true; the flag selects the header file and its dimensions.
        boolean isVertical = videoHeight < videoWidth;

        // The header steps are skipped when VIP functions are enabled or when no header file
        // exists for this orientation; the database insert then happens only when the Observable
        // is subscribed.
        if (UserUtils.isEnableVipFunction() || !VideoUtils.isHeaderFile(WeldemexApp.baseApp, isVertical)) {
            return Observable.just(mergePath).flatMap(s -> {
                if (!TextUtils.isEmpty(mergePath)) {
                    addVideo2SQL(mergePath, migId, recordMode, settingBean, extra);
                }
                return Observable.just(mergePath);
            });
        }

        // Step order: header TS is created, then after a 300 ms delay it is cropped to the
        // recording's width and height, then the recording is converted and both TS files are
        // concatenated, each step feeding its output to the next.
        return createHeaderObservable(isVertical, videoWidth, videoHeight)
                .delay(300, TimeUnit.MILLISECONDS)
                .flatMap(headerPath -> cropHeaderObservable(headerPath, videoWidth, videoHeight))
                .compose(RxUtils.switch2Main())
                .flatMap(headerPath -> createContentObservable(mergePath, headerPath))
                .compose(RxUtils.switch2Main())
                .flatMap(pathMap -> createMergeObservable(pathMap))
                .flatMap(pathMap -> {
                    if (TextUtils.isEmpty(mergePath)) {
                        return Observable.just("");
                    }

                    // An empty map means header conversion, content conversion or the merge did
                    // not finish, so the untouched merged recording is kept and recorded instead.
                    if (pathMap.size() == 0) {
                        addVideo2SQL(mergePath, migId, recordMode, settingBean, extra);
                        return Observable.just(mergePath);
                    }

                    FileUtils.deleteFile(mergePath); //删除前片段
                    // The "merge" entry is the concatenated outmerge.mp4, renamed to fileName so
                    // the final file carries the recording's name before it is recorded.
                    String mp4File = pathMap.get("merge");
                    File file = videoDAO.renameVideoFile(mp4File, fileName);

                    if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                        addVideo2SQL(file.getAbsolutePath(), migId, recordMode, settingBean, extra);
                    }
                    return Observable.just(file.getAbsolutePath());
                });
    }

    /**
     * The DAO takes extra before recordMode, so the arguments are reordered here.
     */
    private void addVideo2SQL(String mp4Path, String migId, RecordModeEnum recordMode, RecordSettingBean settingBean, String extra) {
        videoDAO.addVideoToDB(mp4Path, migId, extra, recordMode, settingBean);
    }

    /**
     * The local rename happens when this method is called, not on subscription. The map holds
     * "fileName", plus "filePath" only when localPath is given. With a remote id, the server's
     * filename replaces the local "fileName"; a response with no id emits nothing.
     */
    @Override
    public Observable<Map<String, String>> renameVideo(String name, String remoteId, String localPath) {
        // If localPath and remoteId are both empty, subscribers receive this map empty.
        Map<String, String> videoMap = new HashMap<>();
        if (!TextUtils.isEmpty(localPath)) {
            File file = videoDAO.renameVideoFile(localPath, name);
            // The database update gets both the old path and the renamed file, so it runs after
            // the file rename.
            videoDAO.renameVideoDB(localPath, file);
            videoMap.put("fileName", file.getName());
            videoMap.put("filePath", file.getAbsolutePath());
        }

        if (TextUtils.isEmpty(remoteId)) {
            return Observable.create(e -> {
                e.onNext(videoMap);
                e.onComplete();
            });
        }

        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // The new name is sent under the "name" key.
        return videoDAO.renameRemoteVideo(remoteId, params).flatMap(videoBean -> {
            if (videoBean == null || TextUtils.isEmpty(videoBean.getId())) {
                return Observable.empty();
            }
            videoMap.put("fileName", videoBean.getFilename());
            return Observable.just(videoMap);
        });
    }

    @Override
    public Observable<Boolean> deleteVideo(String remoteId, String localPath) {
        // The local file and then its database row are removed immediately, before any
        // subscription and regardless of the remote result.
        if (!TextUtils.isEmpty(localPath)) {
            videoDAO.deleteVideoFile(localPath);
            videoDAO.deleteVideoDB(localPath);
        }

        if (TextUtils.isEmpty(remoteId)) {
            return Observable.create(e -> {
                e.onNext(true);
                e.onComplete();
            });
        }

        // Only a "success" field whose string value is exactly "true" gives true; a missing field
        // or any other value gives false.
        return videoDAO.deleteRemoteVideo(remoteId).flatMap(jsonObject -> {
            if (jsonObject.get("success") != null && jsonObject.get("success").getAsString().equals("true")) {
                return Observable.just(true);
            }
            return Observable.just(false);
        });
    }

    @Override
    public void deleteVideos(List<VideoPartBean> localData) {
        // Only local copies are removed: each part's file and database row, with no remote call.
        for (VideoPartBean videoPartBean : localData) {
            videoDAO.deleteVideoFile(videoPartBean.getFilePath());
            videoDAO.deleteVideoDB(videoPartBean.getFilePath());
        }
    }

    @Override
    public Observable<Map<String, List>> searchVideos(String filename, int page, int networkPage) {
        // zip pairs one emission from each source, and errors become empty lists, so a failed
        // network or local search still yields a map under "net" and "local". Here page goes into
        // getNetData's networkPage parameter and networkPage into its pageSize parameter.
        return Observable.zip(
                getNetData(filename, page, networkPage).onErrorReturn(e -> new ArrayList<>()),
                getLocalData(filename).onErrorReturn(e -> new ArrayList<>()),
                (t1, t2) -> {
                    Map map = new HashMap<>();
                    map.put("net", t1);
                    map.put("local", t2);
                    return map;
                });
    }

    @Override
    public Observable<List<LocalVideoBean>> searchLocalVideosByGlobalId(String globalId) {
        // The DAO query runs on subscription, on whatever thread subscribes.
        return Observable.create(e -> {
            List<LocalVideoBean> localVideoBeans = videoDAO.searchLocalVideosByGlobalId(globalId);
            e.onNext(localVideoBeans);
            e.onComplete();
        });
    }

    @Override
    public Observable<List<LocalVideoBean>> searchLocalVideosByVideoPath(String videoPath) {
        return Observable.create(e -> {
            List<LocalVideoBean> videoSqlDataByVideoPath = videoDAO.searchLocalSQLDataByVideoPath(videoPath);
            e.onNext(videoSqlDataByVideoPath);
            e.onComplete();
        });
    }

    @Override
    public Observable<List<LocalVideoBean>> searchLocalVideosByUUID(String uuid) {
        return Observable.create(e -> {
            List<LocalVideoBean> localVideoBeans = videoDAO.searchLocalSQLDataByUUID(uuid);
            e.onNext(localVideoBeans);
            e.onComplete();
        });
    }

    @Override
    public Observable<UploadTokenBean> getUploadVideoToken(String id, String name, String hash, String size) {

        // The school version uses the name, hash and size endpoint; otherwise only id is sent, as
        // a JSON body, and name, hash and size are not used.
        if (UserUtils.isSchoolVersion()) {
            return videoDAO.getUploadVideoToken(name, hash, size);
        }

        JSONObject jsonObject = new JSONObject();
        // A JSONException is printed and ignored, and the body is then sent without id.
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return videoDAO.getUploadVideoToken_v2(requestBody)
                .flatMap(bean -> {
                    // The returned token bean's id is overwritten with the given id when that id
                    // is non-empty.
                    if (!TextUtils.isEmpty(id)) {
                        bean.setId(id);
                    }
                    return Observable.just(bean);
                });
    }

    @Override
    public Observable<VideoBean> finishUpdateVideo(String id, String hash) {
        // The school version sends only id; hash is not used on that path.
        if (UserUtils.isSchoolVersion()) {
            return videoDAO.finishUpdateVideo(id);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // The hash is sent as "res_no" in the JSON body.
            jsonObject.put("res_no", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return videoDAO.finishUpdateVideo_v2(requestBody);
    }

    @Override
    public Observable<DetailBean> getVideoDetail(String resourceId) {
        if (UserUtils.isSchoolVersion()) {
            return videoDAO.getVideoDetail(resourceId);
        }
        return videoDAO.getVideoDetail_v2(resourceId);
    }

    @Override
    public Observable<List<WatchBean>> getVideoWatchsList(String resourceId, Map<String, String> data) {
        // A null data list becomes an empty list, so subscribers never receive null.
        return videoDAO.getVideoWatchsList(resourceId, data).flatMap(bean -> {
            List<WatchBean> listBeans = bean.data == null ? new ArrayList<>() : bean.data;
            return Observable.just(listBeans);
        });
    }

    @Override
    public Observable<List<WatchBean>> getVideoLikesList(String resourceId, Map<String, String> data) {
        // Same null-to-empty handling as the watch list.
        return videoDAO.getVideoLikesList(resourceId, data).flatMap(bean -> {
            List<WatchBean> listBeans = bean.data == null ? new ArrayList<>() : bean.data;
            return Observable.just(listBeans);
        });
    }

    @Override
    public Observable<String> updateVideoDescription(String id, String description) {
        // Subscribers get the description that was passed in, not anything from the server
        // response.
        return videoDAO.updateVideoDescription(id, description).flatMap(o -> Observable.just(description));
    }

    @Override
    public Observable<VideoRemoteBean> createRemoteVideo(Map<String, String> data, String english) {
        CreateRemoteVideoBean remoteVideoBean = new CreateRemoteVideoBean();
        remoteVideoBean.setName(data.get("name"));
        // Long.parseLong throws NumberFormatException right at call time, before any Observable
        // exists, if size, length or created_at is missing or not numeric.
        remoteVideoBean.setSize(Long.parseLong(data.get("size")));
        remoteVideoBean.setLength(Long.parseLong(data.get("length")));
        remoteVideoBean.setLocalNo(data.get("local_no"));
        remoteVideoBean.setRecordType(data.get("type"));
        remoteVideoBean.setCreatedAt(Long.parseLong(data.get("created_at")));
        remoteVideoBean.setMaterialId(data.get("material_id"));
        String metas = data.get("metas");
        // metas holds a JSON string that GsonUtils turns into a RecordSettingBean.
        RecordSettingBean settingBean = GsonUtils.parseJson(metas, RecordSettingBean.class);
        remoteVideoBean.setMetas(settingBean);

        return videoDAO.createRemoteVideo_v2(remoteVideoBean);
    }

    @Override
    public Observable<JsonObject> uploadVideothumb(String path, String migId) {
        File file = new File(path);
        // The file goes in a multipart part named "file" with its own file name, and migId goes as
        // a separate text part.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody requestMigId = RequestBody.create(MediaType.parse("multipart/form-data"), migId);
        return videoDAO.uploadVideothumbnail_v2(requestMigId, body);
    }

    /**
     * Both endpoints return a wrapper whose data list is unwrapped; the school version flag
     * chooses the endpoint.
     */
    private Observable<List<VideoBean>> getNetData(String filename, int networkPage, int pageSize) {
        if (UserUtils.isSchoolVersion()) {
            return videoDAO.getRemoteVideos(filename, networkPage, pageSize).flatMap(bean -> Observable.just(bean.data));
        } else {
            return videoDAO.getRemoteVideos_v2(filename, networkPage, pageSize).flatMap(bean -> Observable.just(bean.data));
        }
    }

    private Observable<List<LocalVideoBean>> getLocalData(String filename) {
        return Observable.create(e -> {
            // The filename-key search runs on subscription.
            e.onNext(videoDAO.searchLocalVideosByFileNameKey(filename));
            e.onComplete();
        });
    }

    /**
     * Converts the header clip for this orientation to header.ts in the record header directory,
     * sized to the recording's width and height, using the header dimensions from VideoUtils, one
     * audio channel and the recording sample rate and bit rate constants.
     */
    private Observable<String> createHeaderObservable(boolean isVertical, int videoWidth, int videoHeight) {
        return Observable.create(e -> {
            String headerPath = FileUtils.getRecordHeaderFilePath(WeldemexApp.baseApp, isVertical);
            String outPath = FileUtils.getRecordHeaderDir(WeldemexApp.baseApp) + File.separator + "header.ts";
            OutputOption option = new OutputOption(outPath);
            option.setWidth(videoWidth);
            option.setHeight(videoHeight);
            option.setHeaderWidth(VideoUtils.getHeaderWidth(WeldemexApp.baseApp, isVertical));
            option.setHeaderHeight(VideoUtils.getHeaderHeight(WeldemexApp.baseApp, isVertical));
            option.setAudioChannelCount(1);
            option.setAudioSampleRate(Const.RECORD_AUDIO_SAMPLE_RATE);
            option.setAudioBitRate(Const.RECORD_AUDIO_BIT_RATE);
            FFmpegEditor.exec2Ts(WeldemexApp.baseApp, headerPath, option, new RxFFmpegInvoke.IFFmpegListener() {
                @Override
                public void onFinish() {
                    Log.e("--------ffmpeg-success", "--------------------");
                    e.onNext(outPath);
                    e.onComplete();
                }

                @Override
                public void onProgress(int progress, long progressTime) {

                }

                // Cancel and error emit an empty path and complete rather than signalling onError,
                // so the chain keeps going and cropHeaderObservable receives "".
                @Override
                public void onCancel() {
                    Log.e("--------ffmpeg-cancel", "onCancel");
                    e.onNext("");
                    e.onComplete();
                }

                @Override
                public void onError(String message) {
                    Log.e("--------ffmpeg-error", message);
                    e.onNext("");
                    e.onComplete();
                }
            });
        });
    }

    /**
     * Crops the header TS to the recording's width and height, writing headerResult.ts; as with
     * the other steps, a failure emits "".
     */
    private Observable<String> cropHeaderObservable(String headerPath, int videoWidth, int videoHeight) {
        return Observable.create(e -> {
            String outPath = FileUtils.getRecordHeaderDir(WeldemexApp.baseApp) + File.separator + "headerResult.ts";
            OutputOption crop = new OutputOption(outPath);
            crop.setWidth(videoWidth);
            crop.setHeight(videoHeight);
            FFmpegEditor.cropVideo(headerPath, crop, new RxFFmpegInvoke.IFFmpegListener() {
                @Override
                public void onFinish() {
                    Log.e("--------ffmpeg-success", "--------------------");
                    e.onNext(outPath);
                    e.onComplete();
                }

                @Override
                public void onProgress(int progress, long progressTime) {

                }

                @Override
                public void onCancel() {
                    Log.e("--------ffmpeg-cancel", "onCancel");
                    e.onNext("");
                    e.onComplete();
                }

                @Override
                public void onError(String message) {
                    Log.e("--------ffmpeg-error", message);
                    e.onNext("");
                    e.onComplete();
                }
            });
        });
    }

    /**
     * The map starts with the header path, and "content" is then set to content.ts under the
     * record root on success or to "" on cancel or error.
     */
    private Observable<Map<String, String>> createContentObservable(String mergePath, String headerPath) {
        return Observable.create(e -> {
            Map<String, String> pathMap = new HashMap<>();
            pathMap.put("header", headerPath);

            if (TextUtils.isEmpty(mergePath)) {
                pathMap.put("content", "");
                e.onNext(pathMap);
                e.onComplete();
            }

            String outContentPath = FileUtils.getRecordRootFile(WeldemexApp.baseApp) + "content.ts";
            OutputOption option = new OutputOption(outContentPath);
            FFmpegEditor.exec2Ts(WeldemexApp.baseApp, mergePath, option, new RxFFmpegInvoke.IFFmpegListener() {
                @Override
                public void onFinish() {
                    Log.e("--------ffmpeg-success", "--------------------");
                    pathMap.put("content", outContentPath);
                    e.onNext(pathMap);
                    e.onComplete();
                }

                @Override
                public void onProgress(int progress, long progressTime) {

                }

                @Override
                public void onCancel() {
                    Log.e("--------ffmpeg-cancel", "onCancel");
                    pathMap.put("content", "");
                    e.onNext(pathMap);
                    e.onComplete();
                }

                @Override
                public void onError(String message) {
                    Log.e("--------ffmpeg-error", message);
                    pathMap.put("content", "");
                    e.onNext(pathMap);
                    e.onComplete();
                }
            });

        });
    }

    private Observable<Map<String, String>> createMergeObservable(Map<String, String> pathMap) {
        return Observable.create(e -> {
            // Both header and content are needed for concatenation; an empty map tells saveVideo
            // to keep the uncombined recording.
            if (TextUtils.isEmpty(pathMap.get("header")) || TextUtils.isEmpty(pathMap.get("content"))) {
                e.onNext(new HashMap<>());
                e.onComplete();
            }
            List<String> mergeList = new ArrayList<>();
            mergeList.add(pathMap.get("header"));
            mergeList.add(pathMap.get("content"));

            // mergeByLc concatenates header then content into outmerge.mp4, and on success the
            // same map is emitted with "merge" added beside "header" and "content".
            String outMergePath = FileUtils.getRecordRootFile(WeldemexApp.baseApp) + "outmerge.mp4";
            OutputOption option = new OutputOption(outMergePath);
            FFmpegEditor.mergeByLc(WeldemexApp.baseApp, mergeList, option, new RxFFmpegInvoke.IFFmpegListener() {
                @Override
                public void onFinish() {
                    Log.e("--------ffmpeg-success", "--------------------");
                    pathMap.put("merge", outMergePath);
                    e.onNext(pathMap);
                    e.onComplete();
                }

                @Override
                public void onProgress(int progress, long progressTime) {
                }

                @Override
                public void onCancel() {
                    Log.e("--------ffmpeg-cancel", "onCancel");
                    e.onNext(new HashMap<>());
                    e.onComplete();
                }

                @Override
                public void onError(String message) {
                    Log.e("--------ffmpeg-error", message);
                    e.onNext(new HashMap<>());
                    e.onComplete();
                }
            });

        });
    }

}
