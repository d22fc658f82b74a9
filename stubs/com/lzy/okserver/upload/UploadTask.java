// Stand-in for OkServer 2 (com.lzy.okserver.upload.UploadTask): sends its request with OkHttp on the upload
// thread pool, counts the bytes sent, saves its Progress and reports to its listeners on the main thread.
package com.lzy.okserver.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkUpload;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadTask<T> implements Runnable {

    private static final long REFRESH_TIME = 300;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Progress progress;

    private final Map<Object, UploadListener<T>> listeners = new LinkedHashMap<>();
    private volatile Call call;
    private volatile boolean stopped;

    public UploadTask(String tag, Request<T, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.status = Progress.NONE;
        progress.date = System.currentTimeMillis();
        progress.request = request;
    }

    public UploadTask(Progress progress) {
        this.progress = progress;
    }

    public UploadTask<T> extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public UploadTask<T> extra2(Serializable extra2) {
        progress.extra2 = extra2;
        return this;
    }

    public UploadTask<T> extra3(Serializable extra3) {
        progress.extra3 = extra3;
        return this;
    }

    /** Saves the task list entry, so restore() finds it again. */
    public UploadTask<T> save() {
        UploadManager.getInstance().replace(progress);
        return this;
    }

    public UploadTask<T> register(UploadListener<T> listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /** Queues the upload unless it is already waiting or running. */
    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        stopped = false;
        progress.status = Progress.WAITING;
        progress.exception = null;
        save();
        post(l -> l.onStart(progress));
        OkUpload.getInstance().getThreadPool().getExecutor().execute(this);
    }

    /** Stops the upload, forgets the task and its saved entry, then calls onRemove. */
    public UploadTask<T> remove() {
        stopped = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        OkUpload.getInstance().getThreadPool().getExecutor().remove(this);
        progress.status = Progress.NONE;
        UploadManager.getInstance().delete(progress.tag);
        OkUpload.getInstance().removeTask(progress.tag);
        post(l -> l.onRemove(progress));
        return this;
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        progress.status = Progress.LOADING;
        progress.currentSize = 0;
        progress.fraction = 0;
        save();
        // As the library does, the listeners hear of LOADING before the request is sent; the upload waits until
        // the main thread has told them (a device's main thread is never paused long).
        CountDownLatch told = new CountDownLatch(1);
        post(l -> l.onProgress(progress));
        MAIN.post(told::countDown);
        try {
            told.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Request<?, ?> request = progress.request;
        try {
            RequestBody body = new CountingBody(request.generateRequestBody());
            progress.totalSize = body.contentLength();
            call = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest(body));
            if (stopped) {
                return;
            }
            try (Response response = call.execute()) {
                String text = response.body() != null ? response.body().string() : "";
                if (stopped) {
                    return;
                }
                // Any code outside 2xx counts as a failure here; OkGo fails only on 404 and codes
                // of 500 and above, and hands other codes to the converter.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message() + ": " + text);
                }
                progress.status = Progress.FINISH;
                progress.fraction = 1;
                save();
                @SuppressWarnings("unchecked")
                T result = (T) text;
                post(l -> l.onFinish(result, progress));
            }
        } catch (IOException | RuntimeException e) {
            if (stopped) {
                return;
            }
            progress.status = Progress.ERROR;
            progress.exception = e;
            save();
            post(l -> l.onError(progress));
        } finally {
            call = null;
        }
    }

    private interface Event<T> {
        void deliver(UploadListener<T> listener);
    }

    private void post(Event<T> event) {
        MAIN.post(() -> {
            List<UploadListener<T>> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners.values());
            }
            for (UploadListener<T> l : copy) {
                event.deliver(l);
            }
        });
    }

    /** Passes the body through, adding the bytes written to progress (reported at most every 300 ms). */
    private class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private long lastRefresh;

        CountingBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            progress.currentSize = 0;
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    progress.currentSize += byteCount;
                    progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastRefresh >= REFRESH_TIME || progress.currentSize == progress.totalSize) {
                        lastRefresh = now;
                        save();
                        post(l -> l.onProgress(progress));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
