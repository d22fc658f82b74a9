package com.brararex.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an upload slot: the target id, its global id (res_no) and where to send the file.
 */
public class UploadTokenBean {
    private String id;
    @SerializedName("res_no")
    private String globalId;
    private Upload upload;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGlobalId() {
        return globalId;
    }

    public Upload getUpload() {
        return upload;
    }

    public static class Upload {
        private String url;
        private String token;
        private String key;

        public String getUrl() {
            return url;
        }

        public String getToken() {
            return token;
        }

        public String getKey() {
            return key;
        }
    }
}
