package com.brararex.app.bean;

import com.lzy.okserver.upload.UploadTask;

/**
 * Upload state of one list row: the OkGo progress status (2 = LOADING) and the bytes sent so far,
 * plus the running task when the row was rebuilt from a restored upload.
 */
public class UploadBean {
    private transient UploadTask<?> task;
    private int status;
    private long currentSize;

    public UploadBean(int status, long currentSize) {
        this.status = status;
        this.currentSize = currentSize;
    }

    public UploadBean(UploadTask<?> task, int status, long currentSize) {
        this.task = task;
        this.status = status;
        this.currentSize = currentSize;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentSize() {
        return currentSize;
    }
}
