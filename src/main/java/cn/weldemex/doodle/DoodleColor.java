/*
 * Wraps one ARGB color value, fixed at construction, and copies it onto a Paint when a stroke is
 * set up.
 */
package cn.weldemex.doodle;

import android.graphics.Paint;

/**
 * 画笔颜色（ARGB）
 */
public class DoodleColor {

    private final int mColor;

    public DoodleColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    void config(Paint paint) {
        paint.setColor(mColor);
    }
}
