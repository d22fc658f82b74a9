/*
 * Realm-persisted record of a locally recorded video file, keyed by its MD5. It also links to the
 * uploaded copy through globalId and materialId. Two getters normalise on read: file names go
 * through FileUtils and times are scaled from seconds to milliseconds. remoteId exists only in
 * memory and is never stored.
 */
package com.brararex.app.bean;

import com.brararex.app.utils.FileUtils;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class LocalVideoBean extends RealmObject implements Serializable {
    /**
     * Realm's primary key: each stored row is identified by this value, so two files with the same
     * MD5 resolve to one row.
     */
    @PrimaryKey
    private String md5;
    private String filePath;
    private String recordType;
    private String userId;
    private String fileName;
    private long fileSize;
    private long time;
    private String globalId;
    private String materialId;
    private String thumPath;
    private String uuid;
    private String recordSetting;
    /**
     * Excluded from the Realm schema, so it is lost whenever the object is reloaded from the
     * database.
     */
    @Ignore
    private String remoteId;

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String user_id) {
        this.userId = user_id;
    }

    /**
     * Returns the stored name after FileUtils.getVideoFileNameNoEx, so it may differ from what
     * setFileName stored.
     */
    public String getFileName() {
        return FileUtils.getVideoFileNameNoEx(fileName);
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Decides the unit by the number of characters in the stored value. Fewer than 13 means
     * seconds, so 1700000000 becomes 1700000000000. A 13-digit value such as 1700000000000 is
     * returned unchanged. Zero becomes "0" and stays 0.
     */
    public long getTime() {
        String aaa = String.valueOf(time);
        if (aaa.length() < 13) {
            return time * 1000;
        } else {
            return time;
        }

    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    /**
     * Maps null to an empty string so callers can compare or concatenate without a null check.
     */
    public String getUuid() {
        if (uuid == null) {
            return "";
        }
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRecordSetting() {
        return recordSetting;
    }

    public void setRecordSetting(String recordSetting) {
        this.recordSetting = recordSetting;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }
}
