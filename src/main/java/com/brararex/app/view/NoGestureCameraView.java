/*
 * Wraps the CameraView widget and turns off all of its touch handling.
 */
package com.brararex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.otaliastudios.cameraview.CameraView;

public class NoGestureCameraView extends CameraView {
    public NoGestureCameraView(Context context) {
        super(context);
    }

    public NoGestureCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false skips CameraView's own gesture processing and leaves the touch
        // unconsumed, so it goes back to the parent views.
        return false;
    }
}
