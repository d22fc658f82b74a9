package com.brararex.app.view.floatwindow;

/**
 * 录制悬浮窗（头像）的事件回调
 */
public abstract class FloatViewListener {

    /**
     * 点击了悬浮窗（拖动不算点击）
     */
    public abstract void onClick();

    /**
     * 悬浮窗里的摄像头已打开
     */
    public void onCameraOpened() {
    }
}
