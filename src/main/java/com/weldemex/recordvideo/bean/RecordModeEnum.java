package com.weldemex.recordvideo.bean;

/**
 * 录制模式。getMode() is the code stored with a lesson (Realm recordType) and sent to the server
 * as its "type"; PPT, document and image use the material type names.
 */
public enum RecordModeEnum {
    /**
     * PPT模式
     */
    MODE_PPT("ppt"),
    /**
     * 图片模式
     */
    MODE_IMG("image"),
    /**
     * 文档模式
     */
    MODE_DOC("document"),
    /**
     * 白板模式
     */
    MODE_WHITEBOARD("whiteboard"),
    /**
     * 摄像头模式
     */
    MODE_CAMERA("camera"),
    /**
     * 多图模式
     */
    MODE_MULTIMAP("multimap");

    private String mode;

    RecordModeEnum(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
