package com.brararex.app.bean;

import java.io.Serializable;

/**
 * Carried through a video upload task (Progress.extra2): the lesson id and its global id (res_no),
 * which the finish call posts back.
 */
public class UploadExtraBean implements Serializable {
    private String fileId;
    private String globalId;

    public UploadExtraBean(String fileId, String globalId) {
        this.fileId = fileId;
        this.globalId = globalId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getGlobalId() {
        return globalId;
    }
}
