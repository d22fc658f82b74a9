/*
 * Owns one FloatView and places it in an activity's decor view at the top-right corner, sized by
 * setWinSize in pixels and offset by margins in dp. The view is built on the first show and kept
 * after dismiss, so later shows reuse it. Size and margin changes rebuild its layout params while
 * it is showing. Camera calls only forward to the view's camera and do nothing before the first
 * show.
 */
package com.brararex.app.view.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 录制界面的悬浮窗（头像摄像头 + 录制时间），放在界面右上角，可拖动。
 * 摄像头只在录制期间由界面打开和关闭。
 */
public class FloatWindowManager {

    private static final int MARGIN_TOP_DP = 16;
    private static final int DEFAULT_MARGIN_RIGHT_DP = 16;

    private FloatView mFloatView;
    /**
     * Zero until setWinSize is called, which makes the view 0 by 0 pixels.
     */
    private float mWinHeight;
    private float mWinWidth;
    /**
     * In dp; createLayoutParams converts it to pixels.
     */
    private int mMarginRight = DEFAULT_MARGIN_RIGHT_DP;

    public FloatWindowManager() {
    }

    /**
     * 悬浮窗尺寸（px）
     */
    public void setWinSize(float winHeight, float winWidth) {
        mWinHeight = winHeight;
        mWinWidth = winWidth;
        if (mFloatView != null) {
            resetFloatWindow();
        }
    }

    /**
     * 悬浮窗距右边的距离（dp）
     */
    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
        if (mFloatView != null) {
            resetFloatWindow();
        }
    }

    public void showFloatWindow(Activity activity) {
        if (isFloatWindowShowing()) {
            return;
        }
        if (mFloatView == null) {
            // The view is built with the activity passed on the first show and is reused for later
            // shows, even with another activity.
            mFloatView = new FloatView(activity);
            if (activity instanceof LifecycleOwner) {
                // 界面销毁时释放摄像头
                ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY && mFloatView != null) {
                        mFloatView.getCameraView().destroy();
                    }
                });
            }
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view is a FrameLayout, which is why the params are FrameLayout.LayoutParams.
        decorView.addView(mFloatView, createLayoutParams());
    }

    public void dismissFloatWindow() {
        if (mFloatView == null) {
            return;
        }
        // The camera is closed before removal, and the view is kept so the next show adds the same
        // instance back.
        stopCamera();
        mFloatView.removeFromParent();
    }

    public boolean isFloatWindowShowing() {
        return mFloatView != null && mFloatView.getParent() != null;
    }

    /**
     * 回到右上角的初始位置和尺寸（如屏幕旋转后）
     */
    public void resetFloatWindow() {
        if (!isFloatWindowShowing()) {
            return;
        }
        // Clears any drag offset so the view returns to its laid-out corner.
        mFloatView.setTranslationX(0);
        mFloatView.setTranslationY(0);
        mFloatView.setLayoutParams(createLayoutParams());
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        // Needs mFloatView to exist; every caller runs after it has been created. Example: 16 dp
        // at density 3.0 gives a margin of 48 px.
        float density = mFloatView.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Math.round(mWinWidth), Math.round(mWinHeight), Gravity.TOP | Gravity.END);
        params.topMargin = Math.round(MARGIN_TOP_DP * density);
        params.rightMargin = Math.round(mMarginRight * density);
        return params;
    }

    public FloatView getFloatView() {
        return mFloatView;
    }

    public void setTime(String time) {
        if (mFloatView != null) {
            mFloatView.getTimeView().setText(time);
        }
    }

    /**
     * 时间控件，未显示过悬浮窗时为 null
     */
    public View getTimeView() {
        return mFloatView == null ? null : mFloatView.getTimeView();
    }

    /**
     * 打开摄像头，打开后回调 FloatViewListener.onCameraOpened
     */
    public void startCamera() {
        // An open camera is not reopened.
        if (mFloatView != null && !isCameraOpen()) {
            mFloatView.getCameraView().open();
        }
    }

    /**
     * 界面进入后台时关闭摄像头，回到前台再 startCamera
     */
    public void pauseCamera() {
        if (mFloatView != null) {
            // Performs the same close as stopCamera; the view stays on screen.
            mFloatView.getCameraView().close();
        }
    }

    /**
     * 录制结束，关闭摄像头
     */
    public void stopCamera() {
        if (mFloatView != null) {
            mFloatView.getCameraView().close();
        }
    }

    public boolean isCameraOpen() {
        return mFloatView != null && mFloatView.getCameraView().isOpened();
    }
}
