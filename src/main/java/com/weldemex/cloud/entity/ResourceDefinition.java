/*
 * Three definitions, which Gson reads and writes as shd, hd and sd.
 */
package com.weldemex.cloud.entity;

import com.google.gson.annotations.SerializedName;

public enum  ResourceDefinition {

    @SerializedName("shd")
    SHD,
    @SerializedName("hd")
    HD,
    @SerializedName("sd")
    SD
}
