// Stand-in for OkServer 2 (com.lzy.okserver.OkUpload): the upload tasks of this process, keyed by tag.
package com.lzy.okserver;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.upload.UploadTask;
import com.lzy.okserver.upload.UploadThreadPool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkUpload {

    private static OkUpload sInstance;

    private final Context context;
    private final UploadThreadPool threadPool = new UploadThreadPool();
    private final Map<String, UploadTask<?>> taskMap = new LinkedHashMap<>();

    /** Tasks saved as waiting or running by an earlier process are not running any more. */
    private OkUpload(Context context) {
        this.context = context;
        for (Progress p : UploadManager.getInstance().getUploading()) {
            if (p.status == Progress.WAITING || p.status == Progress.LOADING) {
                p.status = Progress.NONE;
                UploadManager.getInstance().replace(p);
            }
        }
    }

    /** One instance per application (a new OkGo.init(app) starts a new one). */
    public static synchronized OkUpload getInstance() {
        Context ctx = OkGo.getInstance().getContext();
        if (sInstance == null || sInstance.context != ctx) {
            sInstance = new OkUpload(ctx);
        }
        return sInstance;
    }

    /** The task of this tag, or a new one sending the request. */
    @SuppressWarnings("unchecked")
    public static <T> UploadTask<T> request(String tag, Request<T, ? extends Request> request) {
        OkUpload okUpload = getInstance();
        synchronized (okUpload.taskMap) {
            UploadTask<T> task = (UploadTask<T>) okUpload.taskMap.get(tag);
            if (task == null) {
                task = new UploadTask<>(tag, request);
                okUpload.taskMap.put(tag, task);
            }
            return task;
        }
    }

    /** The live task of each saved Progress (made from the saved one when this process has none). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends UploadTask> List<T> restore(List<Progress> progressList) {
        OkUpload okUpload = getInstance();
        List<T> tasks = new ArrayList<>();
        synchronized (okUpload.taskMap) {
            for (Progress progress : progressList) {
                UploadTask<?> task = okUpload.taskMap.get(progress.tag);
                if (task == null) {
                    task = new UploadTask<>(progress);
                    okUpload.taskMap.put(progress.tag, task);
                }
                tasks.add((T) task);
            }
        }
        return tasks;
    }

    public UploadThreadPool getThreadPool() {
        return threadPool;
    }

    /** Forgets the task in this process; its saved Progress stays. */
    public UploadTask<?> removeTask(String tag) {
        synchronized (taskMap) {
            return taskMap.remove(tag);
        }
    }
}
