/*
 * Two pen kinds that set a Paint's stroke width and transfer mode; the eraser uses PorterDuff
 * CLEAR, removing pixels in the layer it is drawn into, e.g. size 8 gives width 32.
 */
package cn.weldemex.doodle;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 画笔类型
 */
public enum DoodlePen {
    /**
     * 画笔
     */
    BRUSH,
    /**
     * 橡皮擦：只擦涂鸦层，不擦背景图
     */
    ERASER;

    /**
     * 橡皮擦的宽度是画笔粗细的 4 倍，否则擦不动
     */
    void config(Paint paint, float size) {
        paint.setStrokeWidth(this == ERASER ? size * 4 : size);
        if (this == ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setXfermode(null);
        }
    }
}
