/*
 * Gson-mapped entry for a material item with an optional attached upload state. Unlike DetailBean,
 * getCreatedTime here yields seconds rather than milliseconds. success() applies the same
 * convertStatus rules.
 */
package com.brararex.app.bean;

import com.google.gson.annotations.SerializedName;
import com.brararex.app.utils.DateTimeUtils;

import java.io.Serializable;

public class MaterialBean implements Serializable {
    private String id;
    /**
     * Accepts either "res_no" or "resource_no" from the server.
     */
    @SerializedName(value = "res_no", alternate = "resource_no")
    private String globalId;
    private String name;
    private long size;
    private String ext;
    @SerializedName(value = "created_time")
    private String createdTime;
    private MaterialTypeEnum type;
    @SerializedName(value = "convert_status")
    private String convertStatus;
    private long length;
    private UploadBean uploadBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public String getFilename() {
        return name;
    }

    public void setFilename(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return size;
    }

    public void setFileSize(long fileSize) {
        this.size = fileSize;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Returns seconds and requires createdTime to be set, since contains is called on it directly.
     * A "T"-style date is converted to milliseconds and divided by 1000. Any other string is
     * parsed as-is with no digit-count check, so "1700000000" stays 1700000000.
     */
    public long getCreatedTime() {
        if (createdTime.contains("T")) {
            return DateTimeUtils.getMillisecond(createdTime) / 1000;
        } else {
            return Long.parseLong(createdTime);
        }
    }

    /**
     * Stores the decimal text that getCreatedTime later parses back unchanged.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime + "";
    }

    public MaterialTypeEnum getType() {
        return type;
    }

    public void setType(MaterialTypeEnum type) {
        this.type = type;
    }

    public String getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(String status) {
        this.convertStatus = status;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Images also accept "noneed" and "none"; other types need "success" or "ok"; a null status
     * returns false.
     */
    public boolean success() {
        if (type == MaterialTypeEnum.image) {
            return "success".equals(getConvertStatus()) || "ok".equals(getConvertStatus())||"noneed".equals(getConvertStatus())||"none".equals(getConvertStatus());
        } else {
            return "success".equals(getConvertStatus()) || "ok".equals(getConvertStatus());
        }
    }

    public UploadBean getUploadBean() {
        return uploadBean;
    }

    public void setUploadBean(UploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }


}
