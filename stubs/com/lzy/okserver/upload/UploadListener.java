// Stand-in for OkServer 2 (com.lzy.okserver.upload.UploadListener): callbacks of an upload task, on the main
// thread; a task keeps its listeners by tag.
package com.lzy.okserver.upload;

import com.lzy.okgo.model.Progress;

public abstract class UploadListener<T> {

    public final Object tag;

    public UploadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    /** result is the response body text. */
    public abstract void onFinish(T result, Progress progress);

    public abstract void onRemove(Progress progress);
}
