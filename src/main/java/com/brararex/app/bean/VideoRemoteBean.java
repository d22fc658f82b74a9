package com.brararex.app.bean;

/**
 * Gson model of a created lesson: {"id":"…"}.
 */
public class VideoRemoteBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
