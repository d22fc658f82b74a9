/*
 * Gson-mapped record of one video that holds server fields next to optional local, upload and
 * download beans. Several getters normalise the raw value instead of returning it. The creation
 * time string becomes epoch milliseconds, the thumbnail gets a scheme, a null local number becomes
 * empty, and the name goes through FileUtils. isAtCloud judges cloud presence from globalId alone.
 */
package com.brararex.app.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.FileUtils;

import java.io.Serializable;

public class VideoBean implements Serializable {
    private String id;
    @SerializedName("material_id")
    private String materialId;
    /**
     * Incoming JSON may use either res_no or resource_no. isAtCloud treats any non-empty value as
     * the video being in the cloud.
     */
    @SerializedName(alternate = {"resource_no"},value = "res_no")
    private String globalId;
    private String thumbnail;
    private String name;
    private long size;
    private long length;
    /**
     * Kept as a raw string because the server may send text containing T or a numeric epoch;
     * getCreatedTime converts it on each read.
     */
    @SerializedName(alternate = {"created_at"},value = "created_time")
    private String createdTime;
    @SerializedName("local_no")
    private String localNo;
    @SerializedName("is_uploaded")
    private boolean isUploaded;

    /**
     * These three fields have no SerializedName, so Gson uses the field names when the JSON
     * carries them.
     */
    private LocalVideoBean localVideoBean;
    private UploadBean uploadBean;
    private DownloadBean downloadBean;

    public VideoBean() {
    }

    public VideoBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    /**
     * Returns the stored name passed through FileUtils.getVideoFileNameNoEx, while setFilename
     * stores the name unchanged.
     */
    public String getFilename() {
        return FileUtils.getVideoFileNameNoEx(name);
    }

    public void setFilename(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return size;
    }

    public void setFileSize(long size) {
        this.size = size;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Null gives 0, and any value containing T goes to DateTimeUtils. A number shorter than 13
     * characters counts as seconds, so 1234567890 (10 digits) becomes 1234567890000. Anything
     * longer is taken as milliseconds. Other non-numeric text throws NumberFormatException.
     */
    public long getCreatedTime() {
        if (createdTime == null) return 0;
        if (createdTime.contains("T")) {
            return DateTimeUtils.getMillisecond(createdTime);
        } else if (createdTime.length() < 13) {
            return Long.parseLong(createdTime) * 1000L;
        }
        return Long.parseLong(createdTime);
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime + "";
    }

    /**
     * Null or empty gives an empty string. Values that already start with http, including https,
     * pass through unchanged. Anything else, such as a scheme-relative //path, gets http:
     * prepended.
     */
    public String getThumbnail() {
        if (TextUtils.isEmpty(thumbnail)) {
            return "";
        } else if (thumbnail.startsWith("http")) {
            return thumbnail;
        }
        return "http:" + thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLocalNo() {
        if (localNo == null) return "";
        return localNo;
    }

    public void setLocalNo(String localNo) {
        this.localNo = localNo;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public LocalVideoBean getLocalVideoBean() {
        return localVideoBean;
    }

    public void setLocalVideoBean(LocalVideoBean localVideoBean) {
        this.localVideoBean = localVideoBean;
    }

    public UploadBean getUploadBean() {
        return uploadBean;
    }

    public void setUploadBean(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }

    public DownloadBean getDownloadBean() {
        return downloadBean;
    }

    public void setDownloadBean(DownloadBean downloadBean) {
        this.downloadBean = downloadBean;
    }

    public boolean isAtCloud() {
        return !TextUtils.isEmpty(getGlobalId());
    }
}
