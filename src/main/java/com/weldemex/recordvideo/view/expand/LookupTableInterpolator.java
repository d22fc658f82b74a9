/*
 * Maps an animation fraction onto a table of evenly spaced samples: inputs outside 0 to 1 are
 * clamped, and others are linearly interpolated between the two nearest entries.
 */
package com.weldemex.recordvideo.view.expand;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {

    private final float mStepSize;
    private final float[] mValues;

    public LookupTableInterpolator(float[] values) {
        mValues = values;
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }

        if (input <= 0f) {
            return 0f;
        }

        // With five values the step is 0.25, so input 0.6 gives position 2 and weight 0.4; the min
        // keeps position + 1 in range.
        int position = Math.min((int) (input * (mValues.length - 1)), mValues.length - 2);

        float quantized = position * mStepSize;
        float difference = input - quantized;
        float weight = difference / mStepSize;

        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
