/*
 * Gson-mapped detail record for one material, with optional link to a locally stored video.
 * Alternate JSON keys let it parse two spellings of several fields. createdTime is kept as a raw
 * string and normalised to milliseconds on read. success() decides readiness from convertStatus,
 * with a looser rule for images.
 */
package com.brararex.app.bean;

import com.google.gson.annotations.SerializedName;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.FileUtils;

import java.io.Serializable;
import java.util.List;

public class DetailBean implements Serializable {
    @SerializedName(value = "material_id")
    private String materialId;
    /**
     * Gson fills this from "res_no" or, if that is absent, from "resource_no"; the other
     * alternates below work the same way.
     */
    @SerializedName(value = "res_no", alternate = "resource_no")
    private String globalId;
    @SerializedName(value = "play_token", alternate = "playToken")
    private String playToken;
    @SerializedName(value = "download_url", alternate = "downloadUrl")
    private String downloadUrl;
    /**
     * Held as the raw string because the server may send an ISO-style timestamp or a numeric epoch
     * value; getCreatedTime sorts out which.
     */
    @SerializedName(value = "created_time", alternate = "created_at")
    private String createdTime;
    @SerializedName("like_num")
    private long likeNum;
    @SerializedName("watch_num")
    private long watchNum;
    @SerializedName("comment_num")
    private long commentNum;
    /**
     * The initializer survives Gson parsing through the class's no-arg constructor, so a response
     * without "is_shared" leaves this true.
     */
    @SerializedName("is_shared")
    private boolean isShare = true;
    @SerializedName("convert_status")
    private String convertStatus;
    @SerializedName("local_no")
    private String localNo;

    private String id;
    private String name;
    private MaterialTypeEnum type;
    private long size;
    private String description;
    private List<String> thumbnails;
    private String thumbnail;
    private LocalVideoBean localVideo;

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

    public String getPlayToken() {
        return playToken;
    }

    public void setPlayToken(String playToken) {
        this.playToken = playToken;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The name is passed through FileUtils.getVideoFileNameNoEx on every read, so the getter can
     * return something other than what setFilename stored.
     */
    public String getFilename() {
        return FileUtils.getVideoFileNameNoEx(name);
    }

    public void setFilename(String name) {
        this.name = name;
    }

    public String getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(String status) {
        this.convertStatus = status;
    }

    public MaterialTypeEnum getType() {
        return type;
    }

    public void setType(MaterialTypeEnum type) {
        this.type = type;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    /**
     * Returns milliseconds. A null value gives 0, and a value containing "T" is parsed as a date
     * string by DateTimeUtils. A numeric string under 13 characters is taken as seconds:
     * "1700000000" has 10 characters and becomes 1700000000000. Anything else is taken as
     * milliseconds already. A non-numeric string without "T" makes Long.parseLong throw
     * NumberFormatException.
     */
    public long getCreatedTime() {
        if (createdTime == null) {
            return 0;
        }
        if (createdTime.contains("T")) {
            return DateTimeUtils.getMillisecond(createdTime);
        } else if (createdTime.length() < 13) {
            return Long.parseLong(createdTime) * 1000;
        } else {
            return Long.parseLong(createdTime);
        }
    }

    /**
     * Stores the decimal text, so a round trip through getCreatedTime multiplies any value with
     * fewer than 13 digits by 1000.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime + "";
    }

    public long getFileSize() {
        return size;
    }

    public void setFileSize(long fileSize) {
        this.size = fileSize;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(long watchNum) {
        this.watchNum = watchNum;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getLocalNo() {
        return localNo;
    }

    public void setLocalNo(String no) {
        this.localNo = no;
    }

    public LocalVideoBean getLocalVideo() {
        return localVideo;
    }

    public void setLocalVideo(LocalVideoBean localVideo) {
        this.localVideo = localVideo;
    }

    /**
     * For images, "success", "ok", "noneed" or "none" all count as ready; for every other type
     * only "success" or "ok" does. A null status gives false because equals is called on the
     * literals.
     */
    public boolean success(){
        if (type == MaterialTypeEnum.image) {
            return "success".equals(getConvertStatus()) || "ok".equals(getConvertStatus())||"noneed".equals(getConvertStatus())||"none".equals(getConvertStatus());
        } else {
            return "success".equals(getConvertStatus()) || "ok".equals(getConvertStatus());
        }
    }
}
