/*
 * Loads, merges, saves, shares and registers videos for the list screen, driving an IVideoListView
 * through RxJava chains. Most chains show a loading dialog on subscribe, hide it on termination
 * and hand the subscription to addDisposable. Server pages accumulate in netDatas, while the
 * previous local list is kept so later pages skip local videos already shown; setUnityData then
 * merges one page of server items with local files into a single list, newest first. Saving
 * compresses a thumbnail, saves through VideoService and, outside the school version, creates a
 * remote record. getCreateObservable registers a local video under a fresh UUID that setUnityData
 * later matches against the server's local_no.
 */
package com.brararex.app.module.mainvideolist;

import android.text.TextUtils;

import com.brararex.app.WeldemexApp;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.SaveVideosDataBean;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.bean.VideoPartBean;
import com.brararex.app.bean.VideoRemoteBean;
import com.brararex.app.biz.service.ShareService;
import com.brararex.app.biz.service.VideoService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.RxUtils;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.VideoUtils;
import com.brararex.app.utils.sql.SQLUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoPresenter extends BasePresenter<VideoContract.IVideoListView> implements VideoContract.IVideoListPresenter {

    /**
     * Server items from every page loaded so far: replaced on page 0 and appended on later pages,
     * and returned by getNetList.
     */
    private List<VideoBean> netDatas = new ArrayList<>();
    /**
     * The full local list from the previous getVideoList call, used to drop local videos that an
     * earlier page already showed.
     */
    private List<LocalVideoBean> lastLocalDatas = new ArrayList<>();

    private VideoService videoService;
    private ShareService shareService;

    public VideoPresenter(VideoContract.IVideoListView view) {
        super(view);
        videoService = ServiceFactory.getVideoServce();
        shareService = ServiceFactory.getShareService();
    }

    @Override
    public void getVideoList(String title, int page, int pageSize) {
        // searchVideos emits a map whose "net" entry holds server items and whose "local" entry
        // holds local video records.
        videoService.searchVideos(title, page, pageSize).
                flatMap(map -> {
                    List<VideoBean> tempNet = map.get("net");
                    List<LocalVideoBean> tempLocal = map.get("local");

                    if (page == 0) {
                        netDatas = tempNet;
                    } else {
                        netDatas.addAll(tempNet);
                    }
                    List<LocalVideoBean> showLocal = new ArrayList<>();
                    showLocal.addAll(tempLocal);
                    // Later pages remove local entries whose md5 matches the previous call's list.
                    // If page 0 returned A and B and page 1 returns A, B and C, only C is shown on
                    // page 1.
                    if (page != 0) {
                        for (Iterator<LocalVideoBean> iterator = showLocal.iterator(); iterator.hasNext(); ) {
                            LocalVideoBean value = iterator.next();
                            for (LocalVideoBean bean : lastLocalDatas) {
                                if (bean.getMd5().equals(value.getMd5())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                    // Stores the unfiltered list, so the next page is always compared against
                    // everything the last call returned.
                    lastLocalDatas = tempLocal;
                    // Only this page's server items are merged, not netDatas, so the view receives
                    // just the new page.
                    return Observable.just(setUnityData(tempNet, showLocal));
                }).
                doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                }).
                doOnTerminate(() -> view.dismissLoadingDialog("")).
                subscribe(new CommonSubscriber<List<VideoBean>>() {
                    @Override
                    public void onSuccess(List<VideoBean> result) {
                        view.setVideoList(result);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        view.setVideoListError();
                    }
                });

    }

    @Override
    public List<VideoBean> getNetList() {
        return netDatas;
    }

    @Override
    public void getUploadVideoToken(String videoId, String modeType, String title, String materialId, String filePath) {
        // getCreateObservable supplies the remote id: a non-empty videoId is used as is, otherwise
        // a remote record is created first. The token request then runs with that id.
        getCreateObservable(videoId, filePath).
                flatMap(bean -> videoService.getUploadVideoToken(bean.getId(), modeType, title, materialId)).
                doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                }).
                doOnTerminate(() -> view.dismissLoadingDialog("")).
                subscribe(new CommonSubscriber<UploadTokenBean>() {

                    @Override
                    public void onSuccess(UploadTokenBean result) {
                        view.setUploadVideoToken(result, filePath);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        view.setUploadVideoError();
                    }
                });
    }

    @Override
    public void finishUpdateVideo(String filePath, String audioKey, String videoId) {

        videoService.finishUpdateVideo(audioKey, videoId).
                doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("");
                }).
                doOnTerminate(() -> view.dismissLoadingDialog("")).
                subscribe(new CommonSubscriber<VideoBean>() {

                    @Override
                    public void onSuccess(VideoBean result) {
                        view.finishUpdateVideo(filePath, result);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        view.setUploadVideoError();
                    }
                });
    }

    @Override
    public void saveVideo(SaveVideosDataBean dataBean) {
        // An empty part list returns without any view callback.
        if (dataBean.getVideos().size() == 0)
            return;
        for (VideoPartBean videoPartBean : dataBean.getVideos()) {
            // Part times are refreshed from the files before saving.
            checkVideoDuration(videoPartBean);
        }
        // The thumbnail is a frame from the first part, taken at position 500.
        String path = VideoUtils.getVideoThumb(dataBean.getVideos().get(0).getFilePath(), 500);
        // Shrinks the frame to at most 480 px wide at quality 50 into the record thumbnail
        // directory. The work runs on the io scheduler and the result is delivered on the main
        // thread.
        new Compressor(view.getContext())
                .setMaxWidth(480)
                .setQuality(50)
                .setDestinationDirectoryPath(FileUtils.getRecordThumFile(WeldemexApp.baseApp))
                .compressToFileAsFlowable(new File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    dataBean.setThumPath(file.getAbsolutePath());
                    getSaveVideoService(dataBean);
                }, throwable -> {
                    throwable.printStackTrace();
                    dataBean.setThumPath(path);
                    getSaveVideoService(dataBean);
                });

    }


    /**
     * The save reports success only when the service returns a non-empty string. That string is
     * then passed to createRemoteVideo as a file path, except in the school version, which skips
     * remote creation.
     */
    private void getSaveVideoService(SaveVideosDataBean dataBean) {
        videoService.saveVideo(dataBean.getName(),
                dataBean.getMaterialId(),
                dataBean.getRecordingMode(),
                dataBean.getRecordSetting(),
                getVideosPath(dataBean.getVideos()),
                dataBean.getThumPath()).
                compose(RxUtils.switch2Main()).
                doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("save");
                }).
                doOnTerminate(() -> view.dismissLoadingDialog("save")).
                subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            view.saveVideo();
                            if (!UserUtils.isSchoolVersion()) {
                                createRemoteVideo(result);
                            }
                        } else {
                            view.saveVideoError();
                        }
                    }

                    @Override
                    public void onFail(ApiException error) {
                        view.saveVideoError();
                    }
                });
    }

    /**
     * Keeps the part's existing time when the file duration reads as 0.
     */
    private void checkVideoDuration(VideoPartBean videoPartBean) {
        long duration = VideoUtils.getVideoFileDuration(videoPartBean.getFilePath());
        videoPartBean.setTime(0 == duration ? videoPartBean.getTime() : duration);
    }

    /**
     * Collects the file paths in the same order as the parts.
     */
    private List<String> getVideosPath(List<VideoPartBean> videoPartBeans) {
        List<String> paths = new ArrayList<>();
        for (VideoPartBean path : videoPartBeans) {
            paths.add(path.getFilePath());
        }

        return paths;
    }

    @Override
    public void deleteVideos(List<VideoPartBean> videoPartBeans) {
        videoService.deleteVideos(videoPartBeans);
    }

    @Override
    public void getShareUrl(String videoId, String videoName, int videoTime, ShareTypeEnum shareTypeEnum) {
        shareService.getShareUrl(videoId, videoTime).
                doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("share");
                }).
                doOnTerminate(() -> view.dismissLoadingDialog("share")).
                subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        view.setShareUrl(result, shareTypeEnum, videoName);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        view.setShareUrlError(error.getDisplayMessage());
                    }
                });
    }

    @Override
    public void createRemoteVideo(String filePath) {

        // An empty videoId makes getCreateObservable create a remote record unless this is the
        // school version. The callbacks are empty because the effects (view.setRemoteVideo, the
        // SQL uuid update and the thumbnail upload) happen inside that observable.
        getCreateObservable("", filePath).
                doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    view.showLoadingDialog("remote");
                }).
                doOnTerminate(() -> view.dismissLoadingDialog("remote")).
                subscribe(new CommonSubscriber<VideoRemoteBean>() {
                    @Override
                    public void onSuccess(VideoRemoteBean result) {

                    }

                    @Override
                    public void onFail(ApiException error) {

                    }
                });
    }


    @Override
    public void setUploadVideo2Remote() {
        // Takes the first local row the search returns and creates a remote record for it. After
        // each non-empty id the method calls itself again, handling one row per pass, until a pass
        // yields no id.
        videoService.searchLocalVideosByUUID("").
                doOnSubscribe(this::addDisposable).
                flatMap(videoSQLDatas -> {
                    if (videoSQLDatas.size() <= 0)
                        return Observable.just(new VideoRemoteBean());
                    return getCreateObservable("", videoSQLDatas.get(0).getFilePath());
                }).
                subscribe(new CommonSubscriber<VideoRemoteBean>() {
                    @Override
                    public void onSuccess(VideoRemoteBean result) {
                        if (!TextUtils.isEmpty(result.getId()))
                            setUploadVideo2Remote();
                    }

                    @Override
                    public void onFail(ApiException error) {

                    }
                });
    }

    private Observable<VideoRemoteBean> getCreateObservable(String videoId, String filePath) {

        // In the school version, or when an id is already known, emits a bean carrying that id
        // without contacting the server; in the school version that id may be empty.
        if (UserUtils.isSchoolVersion() || !TextUtils.isEmpty(videoId)) {
            return Observable.create(emitter -> {
                VideoRemoteBean bean = new VideoRemoteBean();
                bean.setId(videoId);
                emitter.onNext(bean);
                emitter.onComplete();
            });
        } else {
            // One UUID per call, captured by both lambdas. It is sent as local_no and written to
            // SQL against the file path, which lets setUnityData link server rows to local files.
            String uuid = SystemUtils.getUUID();
            return videoService.searchLocalVideosByVideoPath(filePath).
                    flatMap(videoSQLDatas -> {
                        // No local row for the path: emits an empty bean, which still flows into
                        // the next step.
                        if (videoSQLDatas.size() <= 0)
                            return Observable.just(new VideoRemoteBean());
                        LocalVideoBean bean = videoSQLDatas.get(0);

                        Map<String, String> remote = new HashMap<>();
                        remote.put("name", bean.getFileName());
                        remote.put("size", bean.getFileSize() + "");
                        // Duration divided by 1000 and truncated to an int: 65432 becomes 65.
                        remote.put("length", ((int) (VideoUtils.getVideoFileDuration(bean.getFilePath()) / 1000d)) + "");
                        remote.put("local_no", uuid);
                        remote.put("type", bean.getRecordType());
                        remote.put("created_at", bean.getTime() + "");
                        remote.put("material_id", bean.getMaterialId());
                        remote.put("metas", bean.getRecordSetting());

                        return videoService.createRemoteVideo(remote, bean.getThumPath());

                    }).flatMap(videoRemoteBean -> {
                        // Stamps the created record with the UUID and path, tells the view its id,
                        // saves the UUID to SQL and starts a thumbnail upload whose result is not
                        // waited on, then passes the bean on.
                        videoRemoteBean.setUuid(uuid);
                        videoRemoteBean.setVideoPath(filePath);
                        view.setRemoteVideo(videoRemoteBean.getId(), filePath);
                        SQLUtils.updateUUID2SQLData(videoRemoteBean.getVideoPath(), videoRemoteBean.getUuid());
                        uploadVideoThum(videoRemoteBean.getVideoPath(), videoRemoteBean.getId());
                        return Observable.just(videoRemoteBean);
                    });
        }
    }

    /**
     * Uploads the stored thumbnail if the SQL row has one. Otherwise it extracts a frame at 500
     * when the duration is at most 2500 and at 2500 otherwise (1800 gives 500, 10000 gives 2500),
     * compresses it, records the new path in SQL and uploads it.
     */
    private void uploadVideoThum(String videoPath, String id) {
        List<LocalVideoBean> videoSQLDatas = SQLUtils.searchVideoSQLData(SQLUtils.FIELD_FILEPATH, videoPath);
        if (videoSQLDatas.size() > 0) {
            if (!TextUtils.isEmpty(videoSQLDatas.get(0).getThumPath())) {
                videoService.uploadVideothumb(videoSQLDatas.get(0).getThumPath(), id).subscribe(o -> {
                }, Throwable::printStackTrace);
            } else {
                LocalVideoBean videoSQLData = videoSQLDatas.get(0);
                long duration = VideoUtils.getVideoFileDuration(videoSQLData.getFilePath());
                String path = VideoUtils.getVideoThumb(videoSQLData.getFilePath(), duration <= 2500 ? 500 : 2500);
                new Compressor(view.getContext())
                        .setMaxWidth(480)
                        .setQuality(50)
                        .setDestinationDirectoryPath(FileUtils.getRecordThumFile(WeldemexApp.baseApp))
                        .compressToFileAsFlowable(new File(path))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> {
                            SQLUtils.updateThum2SQLData(videoSQLData.getFilePath(), file.getAbsolutePath());
                            videoService.uploadVideothumb(file.getAbsolutePath(), id).subscribe(o -> {
                            }, Throwable::printStackTrace);

                        }, Throwable::printStackTrace);

            }
        }
    }

    /**
     * Merges server items with local videos. Stale local files are dropped, server items without a
     * global id are set aside so their ids can be copied onto matching local videos, local videos
     * are attached to server items with the same global id, leftovers become standalone items, and
     * the result is sorted.
     */
    private List<VideoBean> setUnityData(List<VideoBean> net, List<LocalVideoBean> local) {
        List<VideoBean> tempNet = new ArrayList<>();
        tempNet.addAll(net);

        List<VideoBean> tempReUploads = new ArrayList<>();
        // Removes entries whose file is gone. This mutates the list passed in, which in
        // getVideoList is the showLocal copy, not lastLocalDatas.
        for (Iterator<LocalVideoBean> iterator = local.iterator(); iterator.hasNext(); ) {
            if (!FileUtils.fileIsExists(iterator.next().getFilePath())) {
                iterator.remove();
            }
        }

        /**
         *  没有 globalId 的云端视频移入 tempReUploads，
         *  再按 local_no 与本地视频的 uuid 对应，记下其远端 id
         */
        for (Iterator<VideoBean> it = tempNet.iterator(); it.hasNext(); ) {
            VideoBean value = it.next();
            if (TextUtils.isEmpty(value.getGlobalId())) {
                tempReUploads.add(value);
                it.remove();
            }
        }
        if (tempReUploads.size() > 0) {
            for (LocalVideoBean bean : local) {
                for (VideoBean videoBean : tempReUploads) {
                    // The first set-aside server item whose local_no equals the local uuid
                    // supplies the remote id.
                    if (bean.getUuid().equals(videoBean.getLocalNo())) {
                        bean.setRemoteId(videoBean.getId());
                        break;
                    }
                }
            }
        }

        // Only local entries with a global id can match. A matched local entry is removed from
        // local so it is not added again below as a standalone item.
        for (VideoBean netBean : tempNet) {
            for (Iterator<LocalVideoBean> iterator = local.iterator(); iterator.hasNext(); ) {
                LocalVideoBean localBean = iterator.next();
                if (!TextUtils.isEmpty(localBean.getGlobalId()))
                    if (netBean.getGlobalId().equals(localBean.getGlobalId())) {
                        netBean.setLocalVideoBean(localBean);
                        iterator.remove();
                    }
            }
        }

        // Every local video left unmatched gets its own item, with the remote id found above or ""
        // when none was found.
        for (LocalVideoBean bean : local) {
            VideoBean videoBean = new VideoBean();
            videoBean.setId(TextUtils.isEmpty(bean.getRemoteId()) ? "" : bean.getRemoteId());
            videoBean.setLocalVideoBean(bean);
            tempNet.add(videoBean);
        }

        // Sorts newest first, using the local time when a local bean is attached and createdTime
        // otherwise: items with times 100 and 200 come out as 200, then 100.
        Collections.sort(tempNet, (o1, o2) ->
                Long.compare(
                        o2.getLocalVideoBean() == null ? o2.getCreatedTime() : o2.getLocalVideoBean().getTime(),
                        o1.getLocalVideoBean() == null ? o1.getCreatedTime() : o1.getLocalVideoBean().getTime()));
        return tempNet;
    }
}
