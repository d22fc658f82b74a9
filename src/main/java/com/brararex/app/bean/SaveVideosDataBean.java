/*
 * Carries the data needed to save a finished recording: its video parts, name, material link, mode
 * and settings. The constructor fills every field except thumPath, which stays null until
 * setThumPath is called.
 */
package com.brararex.app.bean;

import com.weldemex.recordvideo.bean.RecordModeEnum;

import java.io.Serializable;
import java.util.List;

public class SaveVideosDataBean implements Serializable {
    private List<VideoPartBean> videos;
    private String thumPath;
    private String name;
    private String materialId;
    /**
     * Typed with RecordModeEnum from the recordvideo package, not this package's RecordingMode.
     */
    private RecordModeEnum recordingMode;
    private RecordSettingBean recordSetting;

    /**
     * Stores the given list and settings by reference, so later changes the caller makes to them
     * show up here.
     */
    public SaveVideosDataBean(List<VideoPartBean> videos, String name, String materialId, RecordModeEnum recordingMode, RecordSettingBean mRecordSetting) {
        this.videos = videos;
        this.name = name;
        this.materialId = materialId;
        this.recordingMode = recordingMode;
        this.recordSetting = mRecordSetting;
    }

    public List<VideoPartBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoPartBean> videos) {
        this.videos = videos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public RecordModeEnum getRecordingMode() {
        return recordingMode;
    }

    public void setRecordingMode(RecordModeEnum recordingMode) {
        this.recordingMode = recordingMode;
    }

    public RecordSettingBean getRecordSetting() {
        return recordSetting;
    }

    public void setRecordSetting(RecordSettingBean recordSetting) {
        this.recordSetting = recordSetting;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

}
