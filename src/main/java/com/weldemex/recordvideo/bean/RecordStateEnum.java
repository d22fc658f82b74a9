package com.weldemex.recordvideo.bean;

/**
 * 定义一些状态,根据状态显示不同的界面
 */
public enum RecordStateEnum {
    /**
     * 尚未进行录制
     */
    NO,

    /**
     * 录制进行中
     */
    RECORDING,

    /**
     * 录制暂停
     */
    PAUSE,

    /**
     * 录制恢复
     */
    RESUME,

    /**
     * 录制结束
     */
    STOP
}
