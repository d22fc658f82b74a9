package com.brararex.app.utils.upload;

import com.brararex.app.bean.UploadExtraBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;
import com.weldemex.lib.common.Const;

import java.io.File;

/**
 * 文件上传: 把文件以 multipart (token, key, file) POST 到上传地址, 由 OkUpload 排队执行并回调进度.
 * 任务以上传 key 为 tag; extra1 = 上传类型, extra2 = 资料id 或 UploadExtraBean(视频id, globalId), extra3 = 文件
 */
public class UploadUtils {

    /**
     * 上传录制的视频
     */
    public UploadTask<String> uploadVideo(File file, String url, String token, String key, String id, String globalId, UploadListener<String> listener) {
        UploadTask<String> task = OkUpload.request(key, createRequest(file, url, token, key))
                .extra1(Const.UPLOAD_TYPE_VIDEO)
                .extra2(new UploadExtraBean(id, globalId))
                .extra3(file)
                .save()
                .register(listener);
        task.start();
        return task;
    }

    /**
     * 上传资料
     */
    public UploadTask<String> uploadMaterial(File file, String url, String token, String key, String id, UploadListener<String> listener) {
        UploadTask<String> task = OkUpload.request(key, createRequest(file, url, token, key))
                .extra1(Const.UPLOAD_TYPE_MATERIAL)
                .extra2(id)
                .extra3(file)
                .save()
                .register(listener);
        task.start();
        return task;
    }

    private PostRequest<String> createRequest(File file, String url, String token, String key) {
        return OkGo.<String>post(url)
                .params("token", token)
                .params("key", key)
                .params("file", file);
    }
}
