/*
 * A plain Serializable holder for the launch arguments of the recording page: the material to
 * record, the user, and the length of the opening part. Being Serializable lets it travel as an
 * Intent extra.
 */
package com.weldemex.recordvideo.bean;

import java.io.Serializable;

/**
 * 录制页面的启动参数，以 "record_video_parms" 放入 Intent
 */
public class RecordInitParam implements Serializable {

    private String materialId;
    private String materialName;
    private String userId;
    private String userName;
    /**
     * 片头时长（毫秒）
     */
    private long hearderDuration;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getHearderDuration() {
        return hearderDuration;
    }

    /**
     * The value is stored as given, with no check.
     */
    public void setHearderDuration(long hearderDuration) {
        this.hearderDuration = hearderDuration;
    }
}
