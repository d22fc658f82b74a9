/*
 * Pairs the video list screen with its presenter. IVideoListPresenter holds the requests: paging,
 * upload token, finishing an upload, saving, deleting, sharing and remote creation. IVideoListView
 * holds the success and failure callbacks those requests answer with. VideoPresenter implements
 * the presenter side and reports back only through the view side.
 */
package com.brararex.app.module.mainvideolist;

import com.brararex.app.bean.SaveVideosDataBean;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.bean.VideoPartBean;
import com.brararex.app.http.base.IBasePresenter;
import com.brararex.app.http.base.IBaseView;

import java.util.List;

public class VideoContract {

    public interface IVideoListView extends IBaseView {

        void setVideoList(List<VideoBean> videoList);

        void setVideoListError();

        void setUploadVideoError();

        /**
         * filePath is the same path given to getUploadVideoToken, passed back so the view knows
         * which file the token is for.
         */
        void setUploadVideoToken(UploadTokenBean bean, String filePath);

        void finishUpdateVideo(String path, VideoBean bean);

        void saveVideo();

        void saveVideoError();

        void setShareUrl(String url, ShareTypeEnum shareTypeEnum, String videoName);

        void setShareUrlError(String message);

        void setRemoteVideo(String globalId, String filePath);
    }

    public interface IVideoListPresenter extends IBasePresenter {

        void getVideoList(String title, int page, int pageSize);

        List<VideoBean> getNetList();

        void getUploadVideoToken(String videoId, String modeType, String title, String materialId, String filePath);

        void finishUpdateVideo(String path, String audioId, String videoId);

        void setUploadVideo2Remote();

        void saveVideo(SaveVideosDataBean dataBean);

        void deleteVideos(List<VideoPartBean> videoPartBeans);

        void getShareUrl(String videoId, String videoName, int videoTime, ShareTypeEnum shareTypeEnum);

        void createRemoteVideo(String filePath);
    }
}
