/*
 * Shows a drawable through an image matrix built from two parts. A base matrix fits the picture
 * centred in the view, and a user matrix holds the changes from pinch, drag and the double-tap
 * animation. Every change goes through applyMatrix, which clamps the picture to the view and sets
 * the combined matrix. A new drawable or a new view size resets both parts.
 */
package com.weldemex.cloud.view.photo;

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
 * 可缩放的图片：双指缩放、放大后拖动，双击在原大与最大之间切换。The picture is fitted to the centre of the
 * view at scale 1. A disabled view takes no gestures (the PPT pages stay disabled until their bitmap
 * arrives), and at scale 1 the parent may take drags, so a pager can still turn pages.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Upper bound of the user matrix scale; the lower bound is 1.
     */
    private static final float MAX_SCALE = 3f;
    private static final long ZOOM_DURATION = 200L;

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Only the user's zoom and pan, applied after the base matrix.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the step so the new scale stays between 1 and MAX_SCALE. For example, at
                // scale 2.5 a step of 1.5 becomes 1.2, which reaches 3.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to move with the finger. At scale 1, applyMatrix re-centres the picture
                // and the drag has no effect.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale below MAX_SCALE, such as 2, animates to MAX_SCALE; a scale of
                // MAX_SCALE animates back to 1.
                float target = getScale() < MAX_SCALE ? MAX_SCALE : 1f;
                SDK16.postOnAnimation(PhotoView.this, new AnimatedZoom(target, e.getX(), e.getY()));
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set the picture before this class's fields exist.
        if (mScaleDetector != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize also drops the user's zoom.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Decided once per gesture, on ACTION_DOWN, from the scale at that moment.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returns true so that this view keeps receiving the rest of the gesture.
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Scale 1: the whole picture centred in the view.
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        // Without a drawable, or before layout, both matrices stay identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the picture on screen: centred along a side where it is smaller than the view, and with no
     * gap at the edges where it is larger.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // mRect now holds where the picture lands on screen before correction.
            mDrawMatrix.mapRect(mRect);
            mSuppMatrix.postTranslate(correction(mRect.left, mRect.right, getWidth()),
                    correction(mRect.top, mRect.bottom, getHeight()));
        }
        // Rebuilt because the correction has changed the user matrix.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private static float correction(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            // Example with a view 1000 wide: a 600-wide picture at left 100 shifts by 100 to left
            // 200, which centres it.
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            // A larger picture that leaves a gap on the start side, such as 50 to 1550, moves back
            // by 50.
            return -start;
        }
        if (end < viewSize) {
            // A larger picture that ends short, such as -600 to 900 in a view of 1000, moves by
            // 100.
            return viewSize - end;
        }
        return 0;
    }

    private class AnimatedZoom implements Runnable {

        private final long mStartTime = System.currentTimeMillis();
        /**
         * The start time and start scale are taken when the double tap creates the animation.
         */
        private final float mStartScale = getScale();
        private final float mTargetScale;
        private final float mFocusX;
        private final float mFocusY;

        AnimatedZoom(float targetScale, float focusX, float focusY) {
            mTargetScale = targetScale;
            mFocusX = focusX;
            mFocusY = focusY;
        }

        @Override
        public void run() {
            float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
            float scale = mStartScale + (mTargetScale - mStartScale) * t;
            // The user matrix is scaled by the ratio of the wanted scale to the current one. For
            // example, going from 1 to 3, the target at 100 ms is 2, so at a current scale of 1.6
            // the step is 1.25.
            float factor = scale / getScale();
            mSuppMatrix.postScale(factor, factor, mFocusX, mFocusY);
            applyMatrix();
            // Reposts itself until 200 ms have passed; the last frame uses t = 1 and lands on the
            // target.
            if (t < 1f) {
                SDK16.postOnAnimation(PhotoView.this, this);
            }
        }
    }
}
