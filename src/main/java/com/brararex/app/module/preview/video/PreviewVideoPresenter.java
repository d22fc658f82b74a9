/*
 * Carries out the preview screen's requests through VideoService and ShareService and reports each
 * outcome to the view. Every request follows the same pattern: register the subscription for
 * disposal, show a loading dialog under a key, hide it on termination, then call the view's
 * success or error method. Upload-token and description updates first pass through
 * getCreateObservable. When a local video has no remote record yet, that step creates one, tells
 * the view the new id, stores a fresh UUID in the local database and uploads the thumbnail. Only
 * then does it continue with the real request.
 */
package com.brararex.app.module.preview.video;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.bean.VideoRemoteBean;
import com.brararex.app.biz.service.ShareService;
import com.brararex.app.biz.service.VideoService;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.http.base.BasePresenter;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.VideoUtils;
import com.brararex.app.utils.sql.SQLUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewVideoPresenter extends BasePresenter<PreviewVideoContract.IPreviewView> implements PreviewVideoContract.IPreviewPresenter {

	/**
	 * Both services come from ServiceFactory in the constructor, so every request in this
	 * presenter goes through them.
	 */
	private VideoService videoService;
	private ShareService shareService;

	public PreviewVideoPresenter(PreviewVideoContract.IPreviewView view) {
		super(view);
		videoService = ServiceFactory.getVideoServce();
		shareService = ServiceFactory.getShareService();
	}

	@Override
	public void getVideoDetail(String videoId, LocalVideoBean localVideoBean,boolean status) {
		// An empty id means there is no remote record, so the view gets the local bean directly
		// with a null detail and no request is made.
		if(TextUtils.isEmpty(videoId)){
			view.setVideoDetail(null, localVideoBean, status);
		}else {
			videoService
					.getVideoDetail(videoId)
					.doOnSubscribe(disposable -> {
						addDisposable(disposable);
						view.showLoadingDialog("get");
					})
					.doOnTerminate(() -> view.dismissLoadingDialog("get"))
					.flatMap(detail -> {
						// Details without a global id are matched to a local video by their local
						// number, others by global id. In both branches the first match is
						// attached, or null if the search is empty.
						if (TextUtils.isEmpty(detail.getGlobalId())) {
							return videoService.searchLocalVideosByUUID(detail.getLocalNo()).flatMap(videoBeans -> {
								detail.setLocalVideo(videoBeans.size() == 0 ? null : videoBeans.get(0));
								return Observable.just(detail);
							});
						}
						return videoService.searchLocalVideosByGlobalId(detail.getGlobalId()).flatMap(videoBeans -> {
							detail.setLocalVideo(videoBeans.size() == 0 ? null : videoBeans.get(0));
							return Observable.just(detail);
						});

					})
					.subscribe(new CommonSubscriber<DetailBean>() {
						@Override
						public void onSuccess(DetailBean bean) {
							// The local video comes from the lookup above, not from the caller's
							// localVideoBean, which is used only in the empty-id branch.
							view.setVideoDetail(bean, bean.getLocalVideo(), status);
						}

						@Override
						public void onFail(ApiException e) {
							view.setVideoDetailError(e.getDisplayMessage());
						}
					});
		}
	}

	@Override
	public void getUploadVideoToken(String videoId, String videoUrl, String desc, String videoSize, String videoPath) {
		// The token request uses the resolved remote id, never the raw videoId. A failure while
		// creating the remote video therefore also ends in setUploadVideoError.
		getCreateObservable(videoId, videoPath)
				.flatMap(remote -> videoService.getUploadVideoToken(remote.getId(), videoUrl, desc, videoSize))
				.doOnSubscribe(disposable -> {
					addDisposable(disposable);
					view.showLoadingDialog("");
				})
				.doOnTerminate(() -> view.dismissLoadingDialog(""))
				.subscribe(new CommonSubscriber<UploadTokenBean>() {
					@Override
					public void onSuccess(UploadTokenBean bean) {
						view.setUploadVideoToken(bean, videoPath);
					}

					@Override
					public void onFail(ApiException e) {
						view.setUploadVideoError();
					}
				});
	}

	@Override
	public void finishUpdateVideo(String videoPath, String videoId, String uthorId) {
		videoService
				.finishUpdateVideo(videoId, uthorId)
				.doOnSubscribe(disposable -> {
					addDisposable(disposable);
					view.showLoadingDialog("finish");
				})
				.doOnTerminate(() -> view.dismissLoadingDialog("finish"))
				.subscribe(new CommonSubscriber<VideoBean>() {
					@Override
					public void onSuccess(VideoBean bean) {
						// videoPath is not sent to the service; it only travels back to the view
						// alongside the result.
						view.finishUpdateVideo(videoPath, bean);
					}

					@Override
					public void onFail(ApiException e) {
						view.setUploadVideoError();
					}
				});
	}

	@Override
	public void renameVideo(String videoId, String title, String describe) {
		videoService
				.renameVideo(videoId, title, describe)
				.doOnSubscribe(disposable -> {
					addDisposable(disposable);
					view.showLoadingDialog("rename");
				})
				.doOnTerminate(() -> view.dismissLoadingDialog("rename"))
				.subscribe(new CommonSubscriber<Map<String, String>>() {
					@Override
					public void onSuccess(Map<String, String> stringStringMap) {
						view.renameVideo(stringStringMap);
					}

					@Override
					public void onFail(ApiException e) {
						view.renameVideoError(e.getDisplayMessage());
					}
				});
	}

	@Override
	public void deleteVideo(String video_id, String localNo) {
		videoService
				.deleteVideo(video_id, localNo)
				.doOnSubscribe(disposable -> {
					addDisposable(disposable);
					view.showLoadingDialog("");
				})
				.doOnTerminate(() -> view.dismissLoadingDialog(""))
				.subscribe(new CommonSubscriber<Boolean>() {
					@Override
					public void onSuccess(Boolean aBoolean) {
						view.deleteVideo();
					}

					@Override
					public void onFail(ApiException e) {

					}
				});
	}

	@Override
	public void getShareUrl(String videoId, int endDay, ShareTypeEnum shareTypeEnum) {

		// shareTypeEnum is not part of the request; it is held by the closure and handed back so
		// the view knows which share action the URL is for.
		shareService
				.getShareUrl(videoId, endDay)
				.doOnSubscribe(disposable -> {
					addDisposable(disposable);
					view.showLoadingDialog("share");
				})
				.doOnTerminate(() -> view.dismissLoadingDialog("share"))
				.subscribe(new CommonSubscriber<String>() {
					@Override
					public void onSuccess(String shareUrl) {
						view.setShareUrl(shareUrl, shareTypeEnum);
					}

					@Override
					public void onFail(ApiException e) {
						view.setShareUrlError(e.getDisplayMessage());
					}
				});

	}

	@Override
	public void closeShare(String videoId) {
		shareService
				.closeVideoShare(videoId)
				.doOnSubscribe(disposable -> {
					addDisposable(disposable);
					view.showLoadingDialog("");
				})
				.doOnTerminate(() -> view.dismissLoadingDialog(""))
				.subscribe(new CommonSubscriber<JsonObject>() {
					@Override
					public void onSuccess(JsonObject jsonObject) {
						view.closeShareSuccess();
					}

					@Override
					public void onFail(ApiException e) {

					}
				});
	}

	@Override
	public void updateVideoDesc(String videoId, String path, String desc) {
		// Like the upload-token flow, this first ensures a remote id exists, then updates the
		// description against that id.
		getCreateObservable(videoId,path).flatMap(videoRemoteBean -> videoService.updateVideoDescription(videoRemoteBean.getId(),desc)
		).doOnSubscribe(disposable -> {
			addDisposable(disposable);
			view.showLoadingDialog("desc");
		}).doOnTerminate(() ->
				view.dismissLoadingDialog("desc")
		).subscribe(new CommonSubscriber<String>() {
			@Override
			public void onSuccess(String s) {
				view.updateVideoDescSuccess(s);
			}

			@Override
			public void onFail(ApiException e) {
				view.updateVideoDescError(e.getDisplayMessage());
			}
		});
	}


	/**
	 * Resolves the remote id to use for later requests, emitting exactly one VideoRemoteBean. A
	 * remote video is created only when the user is not on the school version and videoId is
	 * empty. In every other case the given id is wrapped as-is, including an empty id on the
	 * school version.
	 */
	private Observable<VideoRemoteBean> getCreateObservable(String videoId, String videoPath) {
		//本地视频尚无远程视频时，先创建远程视频获取新的id
		if (!UserUtils.isSchoolVersion() && TextUtils.isEmpty(videoId)) {
			// A new UUID is generated per call and becomes both the remote record's local_no and
			// the UUID written back to the local database.
			String localId = SystemUtils.getUUID();
			return videoService
					.searchLocalVideosByVideoPath(videoPath)
					.doOnSubscribe(disposable -> {
						addDisposable(disposable);
						view.showLoadingDialog("remote");
					})
					.doOnTerminate(() -> view.dismissLoadingDialog("remote"))
					.flatMap(videoBeans -> {
						// With no local record for the path, an empty bean is emitted without a
						// create request, and the steps below still run with whatever id that bean
						// holds.
						if (videoBeans.size() > 0) {
							LocalVideoBean video = videoBeans.get(0);
							Map<String, String> map = new HashMap<>();
							map.put("name", video.getFileName());
							map.put("size", video.getFileSize() + "");
							// Duration is converted from milliseconds to whole seconds by
							// truncation, for example 12,345 ms gives "12".
							map.put("length", (int)(VideoUtils.getVideoFileDuration(video.getFilePath()) / (double) 1000) + "");
							map.put("local_no", localId);
							map.put("type", video.getRecordType());
							map.put("created_at", video.getTime() + "");
							map.put("material_id", video.getMaterialId());
							map.put("metas", video.getRecordSetting());
							return videoService
									.createRemoteVideo(map, video.getThumPath());
						}
						return Observable.just(new VideoRemoteBean());
					})
					.flatMap(videoRemoteBean -> {
						videoRemoteBean.setUuid(localId);
						videoRemoteBean.setVideoPath(videoPath);
						// The view learns the new remote id before the caller's follow-up request
						// runs, since this happens inside the chain.
						view.setRemoteVideo(videoRemoteBean.getId());
						// Links the local database row for this path to the UUID sent as local_no.
						SQLUtils.updateUUID2SQLData(videoRemoteBean.getVideoPath(), videoRemoteBean.getUuid());
						//上传视频截图 将本地视频截图上传到远程视频上。
						uploadVideoThum(videoRemoteBean.getVideoPath(), videoRemoteBean.getId());
						return Observable.just(videoRemoteBean);
					});

		}
		// Emits the bean synchronously and completes, so callers' flatMap runs once with the given
		// id.
		return Observable.create(e -> {
			VideoRemoteBean bean = new VideoRemoteBean();
			bean.setId(videoId);
			e.onNext(bean);
			e.onComplete();
		});
	}

	private void uploadVideoThum(String path, String remoteId) {
		// Reads the database synchronously on the calling thread and uses only the first record
		// for the path, and only if it has a thumbnail path.
		List<LocalVideoBean> localVideoBeans = SQLUtils.searchVideoSQLData(SQLUtils.FIELD_FILEPATH, path);
		if (localVideoBeans.size() > 0 && !TextUtils.isEmpty(localVideoBeans.get(0).getThumPath())) {
			// Subscribed on its own: it is not added to the presenter's disposables, its result is
			// ignored and errors are only printed.
			videoService
					.uploadVideothumb(localVideoBeans.get(0).getThumPath(), remoteId)
					.subscribe(o -> {
					}, Throwable::printStackTrace);
		}
	}
}
