/*
 * Gson request body that describes a recording, sent by VideoDAO.createRemoteVideo_v2 to create
 * its server record. Several fields go out under renamed JSON keys, and the recording settings
 * travel nested under metas.
 */
package com.brararex.app.bean.request;

import com.google.gson.annotations.SerializedName;
import com.brararex.app.bean.RecordSettingBean;

public class CreateRemoteVideoBean {
    private String name;
    private long size;
    private long length;
    @SerializedName("local_no")
    private String localNo;
    /**
     * Sent under the JSON key type, although the Java name is recordType.
     */
    @SerializedName("type")
    private String recordType;
    /**
     * Stored as a long here, whereas VideoBean keeps its creation time as a string and parses it
     * on read.
     */
    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("material_id")
    private String materialId;
    /**
     * The RecordSettingBean is serialised as a nested metas object.
     */
    private RecordSettingBean metas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getLocalNo() {
        return localNo;
    }

    public void setLocalNo(String localNo) {
        this.localNo = localNo;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public RecordSettingBean getMetas() {
        return metas;
    }

    public void setMetas(RecordSettingBean metas) {
        this.metas = metas;
    }
}
