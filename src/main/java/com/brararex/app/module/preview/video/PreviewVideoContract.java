/*
 * Defines the two sides of the video preview screen's model-view-presenter pair. IPreviewPresenter
 * starts detail, upload, rename, delete, share and description requests. IPreviewView receives
 * each result through a matching success method or a matching error method. Each presenter call
 * therefore ends in one or more view callbacks, not a return value.
 */
package com.brararex.app.module.preview.video;

import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

import java.util.Map;

public class PreviewVideoContract
{
	public interface IPreviewView extends IBaseView {

		void setRemoteVideo(String remoteId);

		/**
		 * The second argument is the local video path the presenter was given, echoed back so the
		 * view knows which file to upload.
		 */
		void setUploadVideoToken(UploadTokenBean uploadVideoTokenBean, String videoUrl);

		void setUploadVideoError();

		/**
		 * orderId receives whatever first argument was passed to the presenter's
		 * finishUpdateVideo, with the server's result.
		 */
		void finishUpdateVideo(String orderId, VideoBean bean);

		void renameVideo(Map<String, String> map);

		void renameVideoError(String msg);

		void deleteVideo();

		/**
		 * detail is null when the presenter was asked with an empty id; localVideo may also be
		 * null when no local copy matches.
		 */
		void setVideoDetail(DetailBean detail, LocalVideoBean localVideo, boolean isDownload);

		void setVideoDetailError(String msg);

		void setShareUrl(String shareUrl, ShareTypeEnum shareTypeEnum);

		void setShareUrlError(String msg);

		void closeShareSuccess();

		void updateVideoDescSuccess(String desc);

		void updateVideoDescError(String msg);
	}

	public interface IPreviewPresenter extends IBasePresenter {

		/**
		 * The implementation reads the first argument as the remote id (empty if none exists yet)
		 * and the last as the local path returned with the token.
		 */
		public void getUploadVideoToken(String videoId, String videoId_copy, String desc, String prePayId, String videoUrl);

		public void finishUpdateVideo(String filePath, String videoId, String fileKey);

		public void renameVideo(String id, String title, String describe);

		public void deleteVideo(String video_id, String localNo);

		public void getVideoDetail(String id, LocalVideoBean localVideo, boolean isDownload);

		public void getShareUrl(String videoId, int endDay, ShareTypeEnum shareTypeEnum);

		void closeShare(String videoId);

		public void updateVideoDesc(String remoteId, String path, String desc);
	}
}
