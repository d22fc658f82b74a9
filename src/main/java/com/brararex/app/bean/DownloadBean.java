/*
 * Holds an okdownload task together with its last known status and byte count. Callers keep these
 * in step through the setters.
 */
package com.brararex.app.bean;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;

import java.io.Serializable;

public class DownloadBean implements Serializable {
    private StatusUtil.Status status;
    private long currentSize;
    /**
     * Public as well as exposed through getter and setter, so code can replace the task either
     * way.
     */
    public DownloadTask downloadTask;

    public DownloadBean(StatusUtil.Status status, long currentSize, DownloadTask downloadTask) {
        this.status = status;
        this.currentSize = currentSize;
        this.downloadTask = downloadTask;
    }

    public StatusUtil.Status getStatus() {
        return status;
    }

    public void setStatus(StatusUtil.Status status) {
        this.status = status;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }
}
