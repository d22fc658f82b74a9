/*
 * Overlay view that shows a front-camera preview and a time label, follows the finger when
 * dragged, and reports a tap as a click. Touch events set a drag state that separates taps from
 * drags, and moveTo turns the finger's offset into a clamped translation. The camera view and the
 * time label reach the manager in this package through package-private getters. Opening and
 * closing the camera are driven from outside, but a camera error closes it here.
 */
package com.brararex.app.view.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.view.NoGestureCameraView;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Mode;

/**
 * 录制悬浮窗的内容：前置摄像头画面（头像）和录制时间。可拖动，点击回调 FloatViewListener.onClick。
 */
public class FloatView extends FrameLayout {

    private final NoGestureCameraView mCameraView;
    private final TextView mTvTime;
    /**
     * Optional; both callbacks are skipped while it is null.
     */
    private FloatViewListener mFloatViewListener;

    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private float mStartTranslationX;
    private float mStartTranslationY;
    private boolean mDragging;

    public FloatView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_window_record, this, true);
        mCameraView = findViewById(R.id.camera_view);
        mTvTime = findViewById(R.id.tv_time);
        // Distance in pixels the finger must travel before a touch counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 只做头像预览：前置摄像头，不录音（麦克风给录屏用）
        mCameraView.setFacing(Facing.FRONT);
        mCameraView.setMode(Mode.PICTURE);
        mCameraView.setAudio(Audio.OFF);
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
                if (mFloatViewListener != null) {
                    mFloatViewListener.onCameraOpened();
                }
            }

            @Override
            public void onCameraError(CameraException exception) {
                // After an error the preview stays closed until something calls open again.
                mCameraView.close();
            }
        });
    }

    public void setFloatViewListener(FloatViewListener listener) {
        mFloatViewListener = listener;
    }

    TextView getTimeView() {
        return mTvTime;
    }

    NoGestureCameraView getCameraView() {
        return mCameraView;
    }

    /**
     * 拖动时跟手移动（不出父布局），没有移动就是点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift any coordinates measured relative to it.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartTranslationX = getTranslationX();
                mStartTranslationY = getTranslationY();
                // Each new touch starts out as a possible click.
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Example with a slop of 8 px: a move of 5 px right and 5 px down gives a distance
                // of about 7.1, so the touch is still a click. Once past the slop, dragging stays
                // on until the next ACTION_DOWN, even if the finger comes back.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // The offset is added to the translation saved at ACTION_DOWN, not to the
                    // current translation, so small errors do not build up over many moves.
                    moveTo(mStartTranslationX + dx, mStartTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // ACTION_CANCEL falls to the default branch, so a cancelled touch never counts as
                // a click.
                if (!mDragging && mFloatViewListener != null) {
                    mFloatViewListener.onClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        // Without a parent no clamping is done.
        if (parent != null) {
            // 悬浮窗在父布局右上角，向左、向下可移动到父布局边缘
            float minX = -(getLeft());
            float maxX = parent.getWidth() - getRight();
            float minY = -(getTop());
            float maxY = parent.getHeight() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
