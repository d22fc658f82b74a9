/*
 * Image view whose picture is placed by one matrix that all gestures edit in place. fitImage
 * resets the matrix to a centred fit whenever the drawable or the view size changes. After that,
 * pinch, one-finger drag and two-finger turn each post their change onto the same matrix around
 * the finger positions. The scale detector sees every event first, the nested rotate detector
 * follows when enabled, and the drag detector runs only while no pinch is in progress.
 */
package com.brararex.app.view.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 手势图片控件
 * Shows the image fitted to the view, then lets the user pinch to zoom, drag with one finger and
 * turn with two fingers. disableRotate turns the two-finger rotation off.
 */
public class GestureImageView extends AppCompatImageView implements OnRotateListener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    /**
     * Built in a field initializer, so it is still null while the superclass constructor runs.
     */
    private final Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private RotateGestureDetector mRotateDetector;
    private boolean isRotateEnabled = true;
    /**
     * Zoom relative to the fitted image; kept between MIN_SCALE and MAX_SCALE.
     */
    private float mScale = 1f;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Example: at mScale 4 a pinch factor of 1.5 would give 6, which is clamped to 5,
                // so the applied factor becomes 5 / 4 = 1.25 and the zoom never leaves the range.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                mScale = target;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mRotateDetector = new RotateGestureDetector(this);
    }

    /**
     * 禁止旋转
     */
    public void disableRotate() {
        // There is no call to turn rotation back on, and any rotation already applied stays in the
        // matrix.
        isRotateEnabled = false;
    }

    @Override
    public void onRotate(float rotationDegrees, float focusX, float focusY) {
        // Rotation does not change mScale, so the zoom limits apply only to the scale gestures.
        mMatrix.postRotate(rotationDegrees, focusX, focusY);
        setImageMatrix(mMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Centres the whole image in the view at the largest size that fits, and forgets any zoom,
     * drag or turn.
     */
    private void fitImage() {
        if (mMatrix == null) {
            // Called from the superclass constructor; onSizeChanged fits the image later.
            return;
        }
        Drawable drawable = getDrawable();
        mScale = 1f;
        mMatrix.reset();
        // Without a drawable, a laid-out size or an intrinsic size there is nothing to fit, so the
        // identity matrix is shown.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            setImageMatrix(mMatrix);
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // Example: a 2000 by 1000 image in a 1000 by 1000 view is scaled by 0.5 to 1000 by 500 and
        // moved down 250 px so it sits in the middle.
        mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector runs first so that isInProgress below reflects this event.
        mScaleDetector.onTouchEvent(event);
        if (isRotateEnabled) {
            mRotateDetector.onTouchEvent(event);
        }
        // Dragging is suppressed during a pinch, so the image does not also pan while the fingers
        // spread.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always true so the view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * Follows the angle of the line through the first two fingers and reports each change to the
     * listener, turning about the midpoint between them.
     */
    private static class RotateGestureDetector {

        private final OnRotateListener mListener;
        private float mLastAngle;
        private boolean isRotating;

        RotateGestureDetector(OnRotateListener listener) {
            this.mListener = listener;
        }

        void onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A turn starts only when the second finger lands; a third finger leaves the
                    // reference angle as it was.
                    if (event.getPointerCount() == 2) {
                        mLastAngle = angle(event);
                        isRotating = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isRotating && event.getPointerCount() >= 2) {
                        float angle = angle(event);
                        // Only pointer indices 0 and 1 are used, even when more fingers are down.
                        float focusX = (event.getX(0) + event.getX(1)) / 2;
                        float focusY = (event.getY(0) + event.getY(1)) / 2;
                        float delta = angle - mLastAngle;
                        // Crossing the ±180° line would otherwise read as a full turn back.
                        if (delta > 180) {
                            // Example: going from 170° to -170° gives a raw delta of -340, which
                            // is corrected to +20.
                            delta -= 360;
                        } else if (delta < -180) {
                            delta += 360;
                        }
                        mListener.onRotate(delta, focusX, focusY);
                        mLastAngle = angle;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting any finger ends the turn, even if two or more fingers remain; a new
                    // turn needs a finger to go down so that exactly two are down.
                    isRotating = false;
                    break;
            }
        }

        private float angle(MotionEvent event) {
            double dx = event.getX(1) - event.getX(0);
            double dy = event.getY(1) - event.getY(0);
            // atan2 gives the angle of the line from finger 0 to finger 1, in degrees from -180 to
            // 180.
            return (float) Math.toDegrees(Math.atan2(dy, dx));
        }
    }
}
