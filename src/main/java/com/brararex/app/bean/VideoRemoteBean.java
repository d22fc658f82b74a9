package com.brararex.app.bean;

/**
 * Gson model of a created lesson: {"id":"…"}.
 */
public class VideoRemoteBean {
    private String id;
    /** Local only (not in the reply): the local row's uuid and file, carried through the upload chain. */
    private String uuid;
    private String videoPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
