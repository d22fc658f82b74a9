/*
 * Declares the two sides of the video preview screen: the presenter interface starts each remote
 * request, and the view interface receives its outcome. In the presenter shown here, fetching the
 * cloud copy, fetching an upload token, finishing an upload and fetching a share link each have a
 * success and a failure callback. Rename, delete and closing a share report success only.
 */
package com.brararex.app.module.preview;

import com.brararex.app.bean.MaterialDetailBean;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.http.base.IPresenter;
import com.brararex.app.http.base.IView;

public class PreviewVideoContract {

    /**
     * The presenter invokes these callbacks from its subscribers, one callback per finished
     * request.
     */
    public interface IPreviewView extends IView {
        /**
         * 获取云端的视频资源
         *
         * @param bean
         * @param isDownload 是否直接下载
         */
        void setCloudRes(MaterialDetailBean bean, boolean isDownload);

        void setCloudResError(String errMsg);

        /**
         * 获取上传云端所需的权限口令
         *
         * @param tokenBean
         */
        void setUploadVideoToken(UploadTokenBean tokenBean, String filePath);

        /**
         * Carries no message; both a failed token request and a failed finish call land here.
         */
        void setUploadVideoError();

        /**
         * filePath is the local path given earlier to the presenter, handed back with the
         * VideoBean the server returns.
         */
        void finishUpdateVideo(String filePath, VideoBean videoBean);

        /**
         * 重命名成功
         *
         * @param name
         */
        void renameVideo(String name);

        /**
         * 删除视频成功
         */
        void deleteVideo();

        /**
         * 获取分享链接成功
         *
         * @param shareUrl
         * @param shareType
         */
        void setShareUrl(String shareUrl, ShareTypeEnum shareType);

        void setShareUrlError(String errMsg);

        /**
         * 关闭分享链接
         */
        void closeShareSuccess();
    }

    /**
     * Each method starts one request; filePath, isDownload and shareType are not sent to the
     * server but are echoed back to the view.
     */
    public interface IPreviewPresenter extends IPresenter {
        /**
         * 获取云端的视频资源
         *
         * @param videoId
         */
        void getCloudRes(String videoId, boolean isDownload);

        /**
         * 获取上传云端所需的权限口令
         *
         * @param videoName
         * @param coverPath
         */
        void getUploadVideoToken(String videoId, String videoName, String coverPath, String filePath);

        /**
         * 结束视频上传
         */
        void finishUpdateVideo(String filePath, String videoId);

        /**
         * 重命名视频
         *
         * @param videoId
         * @param videoBean
         */
        void renameVideo(String videoId, VideoBean videoBean);

        /**
         * 删除视频
         *
         * @param videoBean
         */
        void deleteVideo(VideoBean videoBean);

        /**
         * 获取分享地址
         *
         * @param videoId
         * @param expires
         * @param shareType
         */
        void getShareUrl(String videoId, int expires, ShareTypeEnum shareType);

        /**
         * 关闭视频的分享
         *
         * @param videoId
         */
        void closeShare(String videoId);
    }
}
