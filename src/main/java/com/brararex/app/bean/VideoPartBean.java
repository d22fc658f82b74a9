/*
 * Serializable holder for one recorded clip: a file path and its duration, set through setters and
 * null or 0 until then.
 */
package com.brararex.app.bean;

import java.io.Serializable;

/**
 * 一段录制的视频文件及其时长(毫秒)
 */
public class VideoPartBean implements Serializable {
    private String filePath;
    private long time;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
