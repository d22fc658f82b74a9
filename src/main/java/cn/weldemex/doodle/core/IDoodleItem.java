package cn.weldemex.doodle.core;

import android.graphics.Canvas;

/**
 * 画板上的一个绘制项（一笔），坐标为画板坐标
 */
public interface IDoodleItem {

    /**
     * 把该项画到画板的涂鸦层上
     */
    void draw(Canvas canvas);
}
