/*
 * Two recording presets, each with a fixed height and bit rate and a width set later through
 * setVideoWidth. The width is mutable state on the enum constant, so every user of that constant
 * sees the same value, and it stays 0 until it is set.
 */
package com.brararex.app.bean;

/**
 * 录制清晰度配置: 高度和码率固定, 宽度在启动时按屏幕比例算出 (WeldemexApp.initVideoConfig)
 */
public enum VideoConfigEnum {
    /**
     * 高清 720p
     */
    RECORD_HD(720, 2 * 1024 * 1024),
    /**
     * 超清 1080p
     */
    RECORD_SHD(1080, 4 * 1024 * 1024);

    private int videoHeight;
    private int videoBitRate;
    private int videoWidth;

    VideoConfigEnum(int videoHeight, int videoBitRate) {
        this.videoHeight = videoHeight;
        this.videoBitRate = videoBitRate;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
