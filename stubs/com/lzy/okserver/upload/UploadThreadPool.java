// Stand-in for OkServer 2 (com.lzy.okserver.upload.UploadThreadPool): the threads uploads run on.
package com.lzy.okserver.upload;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadThreadPool {

    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "okserver-upload");
                t.setDaemon(true);
                return t;
            });

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /** How many uploads run at once (1 to 5). */
    public void setCorePoolSize(int corePoolSize) {
        int size = Math.max(1, Math.min(5, corePoolSize));
        if (size > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(size);
            executor.setCorePoolSize(size);
        } else {
            executor.setCorePoolSize(size);
            executor.setMaximumPoolSize(size);
        }
    }
}
