package com.brararex.app.bean;

/**
 * Gson model of a created lesson: {"id":"…"}.
 */
public class VideoRemoteBean {
    private String id;
    private String videoPath;
    private String uuid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
