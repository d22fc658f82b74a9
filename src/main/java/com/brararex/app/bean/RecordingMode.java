/*
 * Source modes a recording can be made in.
 */
package com.brararex.app.bean;

public enum RecordingMode {
    /**
     * PPT模式
     */
    MODE_PPT,
    /**
     * 图片模式
     */
    MODE_IMG,
    /**
     * 文档模式
     */
    MODE_DOC,
    /**
     * 白板模式
     */
    MODE_WHITEBOARD,
    /**
     * 摄像头模式
     */
    MODE_CAMERA,
    MODE_MULTIMAP
}
