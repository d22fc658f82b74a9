/*
 * Both methods multiply by the display density and add 0.5 before truncating, so positive values
 * round to the nearest pixel. Example: 10 dp at density 2.75 gives 28 px.
 */
package com.brararex.app.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp / sp 转 px
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2pxInt(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
