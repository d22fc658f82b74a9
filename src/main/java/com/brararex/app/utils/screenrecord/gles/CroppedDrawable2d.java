package com.brararex.app.utils.screenrecord.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Drawable2d that exposes crop parameters.
 * This is a Drawable2d with associated crop state.
 * The crop state can be updated and if so, the texture coordinates will be re-calculated next time the texture coordinates are fetched.
 */
public class CroppedDrawable2d extends Drawable2d {

    /**
     * Crop values are fractions of the texture in [0,1], enforced by the setters.
     */
    private static final String TAG = "CroppedDrawable2d";
    private static final int SIZEOF_FLOAT = 4;

    private float mTopCropped = 0f;
    private float mBottomCropped = 0f;
    private float mLeftCropped = 0f;
    private float mRightCropped = 0f;

    /**
     * Starts true so the first getTexCoordArray() call builds the cropped buffer.
     */
    private boolean mRecalculate = true;

    private FloatBuffer mTweakedTexCoordArray;

    /**
     * Base construct requires a prefab parameter.
     * prefab: base to use for this CroppedDrawable2d
     */
    public CroppedDrawable2d(Prefab prefab) {
        super(prefab);
    }

    public float getBottomCropped() {
        return mBottomCropped;
    }

    public void setBottomCropped(float bottomCropped) {
        // Any setter marks the coordinates stale; they are recomputed only on the next
        // getTexCoordArray() call.
        if (bottomCropped < 0 || bottomCropped > 1) {
            throw new RuntimeException("invalid crop " + bottomCropped);
        }
        mBottomCropped = bottomCropped;
        mRecalculate = true;
    }

    public void setTopCropped(float topCropped) {
        if (topCropped < 0 || topCropped > 1) {
            throw new RuntimeException("invalid crop " + topCropped);
        }
        mTopCropped = topCropped;
        mRecalculate = true;
    }

    public void setLeftCropped(float leftCropped) {
        if (leftCropped < 0 || leftCropped > 1) {
            throw new RuntimeException("invalid crop " + leftCropped);
        }
        mLeftCropped = leftCropped;
        mRecalculate = true;
    }

    public void setRightCropped(float rightCropped) {
        if (rightCropped < 0 || rightCropped > 1) {
            throw new RuntimeException("invalid crop " + rightCropped);
        }
        mRightCropped = rightCropped;
        mRecalculate = true;
    }

    /*
     * Returns the array of texture coordinates.  The first time this method is called,
     * the complete calculation is performed.
     *
     * If crop has been updated (or this is the first call), perform the calculation
     * and return.  If not, the existing buffer is returned.
     */
    @Override
    public FloatBuffer getTexCoordArray() {
        if (mRecalculate) {
            FloatBuffer superTexCoordArray = super.getTexCoordArray();

            int floatCount = superTexCoordArray.capacity();
            // The buffer is allocated once, sized from the parent's coordinate count, and
            // rewritten in place on each later recalculation.
            if (mTweakedTexCoordArray == null) {
                // GLES reads vertex data from native memory, so the buffer must be direct and in
                // native byte order.
                ByteBuffer bb = ByteBuffer.allocateDirect(floatCount * SIZEOF_FLOAT);
                bb.order(ByteOrder.nativeOrder());
                mTweakedTexCoordArray = bb.asFloatBuffer();
            }

            FloatBuffer texArray = mTweakedTexCoordArray;

            // loop over each texture coordinate, crop accordingly
            for (int i = 0; i < floatCount; ++i) {
                float t = superTexCoordArray.get(i);

                // Assumes four (s,t) pairs: (left,bottom), (right,bottom), (left,top),
                // (right,top). Entries past index 7 keep the parent's value. Right and top are
                // stored as distances from 1. For example, setRightCropped(0.1f) gives right s =
                // 0.9.
                if (i == 0 || i == 2 * 2) {
                    // left x coordinate
                    t = mLeftCropped;
                } else if (i == 2 || i == 3 * 2) {
                    // right x coordinate
                    t = 1.0f - mRightCropped;
                } else if (i == 1 || i == 1 * 2 + 1) {
                    // bottom y coordinate
                    t = mBottomCropped;
                } else if (i == 2 * 2 + 1 || i == 3 * 2 + 1) {
                    // top y coordinate
                    t = 1.0f - mTopCropped;
                }
                texArray.put(i, t);
            }
            // Cleared only after every entry is written, so an exception mid-loop causes a full
            // redo on the next call.
            mRecalculate = false;
        }
        return mTweakedTexCoordArray;
    }
}
