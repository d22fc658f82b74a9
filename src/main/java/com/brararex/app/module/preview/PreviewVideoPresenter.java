/*
 * Turns each view request for the preview screen into one call on the video or share service, and
 * routes the result back to the view. Every method follows the same chain. On subscribe it
 * registers the disposable with the base presenter and shows a loading dialog, and on termination
 * it dismisses the dialog under the same tag. A CommonSubscriber then maps success or ApiException
 * to the matching view callback. Values the server does not need, such as isDownload, filePath and
 * shareType, are captured by the callbacks and passed back unchanged.
 */
package com.brararex.app.module.preview;

import com.google.gson.JsonObject;
import com.brararex.app.bean.MaterialDetailBean;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.biz.service.ShareService;
import com.brararex.app.biz.service.VideoService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;

/**
 * 预览的 Presenter
 */
public class PreviewVideoPresenter extends BasePresenter<PreviewVideoContract.IPreviewView> implements PreviewVideoContract.IPreviewPresenter {

    private VideoService videoService;
    private ShareService shareService;

    /**
     * Both services come from ServiceFactory once, at construction, and are reused for every
     * request.
     */
    public PreviewVideoPresenter(PreviewVideoContract.IPreviewView view) {
        super(view);
        videoService = ServiceFactory.getVideoServce();
        shareService = ServiceFactory.getShareService();
    }

    @Override
    public void getCloudRes(String videoId, boolean isDownload) {
        // The "get" tag pairs this show with the dismiss below; the share request uses "share" and
        // the rest use an empty tag.
        videoService.getVideoPlayRes(videoId).doOnSubscribe(disposable -> {
            // Handing the disposable to addDisposable lets the base presenter keep track of the
            // running request.
            addDisposable(disposable);
            view.showLoadingDialog("get");
        }).doOnTerminate(() -> {
            view.dismissLoadingDialog("get");
        }).subscribe(new CommonSubscriber<MaterialDetailBean>() {
            @Override
            public void onSuccess(MaterialDetailBean bean) {
                // isDownload is captured from the call and handed back, so the view can tell a
                // plain fetch from a direct download.
                view.setCloudRes(bean, isDownload);
            }

            @Override
            public void onFail(ApiException e) {
                view.setCloudResError(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void getUploadVideoToken(String videoId, String videoName, String coverPath, String filePath) {
        // videoName and coverPath go to the server with the id; filePath is not sent and returns
        // with the token.
        videoService.getUploadVideoToken(videoId, videoName, coverPath).doOnSubscribe(disposable -> {
            addDisposable(disposable);
            view.showLoadingDialog("");
        }).doOnTerminate(() -> {
            view.dismissLoadingDialog("");
        }).subscribe(new CommonSubscriber<UploadTokenBean>() {
            @Override
            public void onSuccess(UploadTokenBean bean) {
                view.setUploadVideoToken(bean, filePath);
            }

            @Override
            public void onFail(ApiException e) {
                view.setUploadVideoError();
            }
        });
    }

    @Override
    public void finishUpdateVideo(String filePath, String videoId) {
        videoService.finishUpdateVideo(videoId).doOnSubscribe(disposable -> {
            addDisposable(disposable);
            view.showLoadingDialog("");
        }).doOnTerminate(() -> {
            view.dismissLoadingDialog("");
        }).subscribe(new CommonSubscriber<VideoBean>() {
            @Override
            public void onSuccess(VideoBean bean) {
                // The view gets its own filePath back next to the VideoBean the server returns.
                view.finishUpdateVideo(filePath, bean);
            }

            @Override
            public void onFail(ApiException e) {
                // Shares the upload error callback with the token request, so the view sees one
                // failure signal for either step.
                view.setUploadVideoError();
            }
        });
    }

    @Override
    public void renameVideo(String videoId, VideoBean videoBean) {
        videoService.renameVideo(videoId, videoBean).doOnSubscribe(disposable -> {
            addDisposable(disposable);
            view.showLoadingDialog("");
        }).doOnTerminate(() -> {
            view.dismissLoadingDialog("");
        }).subscribe(new CommonSubscriber<String>() {
            @Override
            public void onSuccess(String newName) {
                view.renameVideo(newName);
            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    @Override
    public void deleteVideo(VideoBean videoBean) {
        videoService.deleteVideo(videoBean).doOnSubscribe(disposable -> {
            addDisposable(disposable);
            view.showLoadingDialog("");
        }).doOnTerminate(() -> {
            view.dismissLoadingDialog("");
        }).subscribe(new CommonSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                view.deleteVideo();
            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }

    @Override
    public void getShareUrl(String videoId, int expires, ShareTypeEnum shareType) {
        // Only videoId and expires reach the share service; shareType is echoed to setShareUrl.
        shareService.getShareUrl(videoId, expires).doOnSubscribe(disposable -> {
            addDisposable(disposable);
            view.showLoadingDialog("share");
        }).doOnTerminate(() -> {
            view.dismissLoadingDialog("share");
        }).subscribe(new CommonSubscriber<String>() {
            @Override
            public void onSuccess(String url) {
                view.setShareUrl(url, shareType);
            }

            @Override
            public void onFail(ApiException e) {
                view.setShareUrlError(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void closeShare(String videoId) {
        // The JsonObject body is not read; any successful response counts as closed.
        shareService.closeVideoShare(videoId).doOnSubscribe(disposable -> {
            addDisposable(disposable);
            view.showLoadingDialog("");
        }).doOnTerminate(() -> {
            view.dismissLoadingDialog("");
        }).subscribe(new CommonSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                view.closeShareSuccess();
            }

            @Override
            public void onFail(ApiException e) {

            }
        });
    }
}
