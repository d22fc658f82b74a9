/*
 * Records one stroke as a Path with its own antialiased stroke Paint using round caps and joins.
 * The constructor fixes color, width and transfer mode and moves to the start point. addPoint
 * hands each new point and the previous one to the shape, so points must arrive in touch order,
 * and end finishes the stroke before it is committed.
 */
package cn.weldemex.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.weldemex.doodle.core.IDoodleItem;

/**
 * 一笔：按下时的画笔、形状、颜色和粗细固定下来，之后只追加点
 */
class DoodlePath implements IDoodleItem {

    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DoodleShape mShape;
    private float mLastX;
    private float mLastY;

    DoodlePath(DoodlePen pen, DoodleShape shape, DoodleColor color, float size, float x, float y) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        color.config(mPaint);
        pen.config(mPaint, size);
        mShape = shape;
        mPath.moveTo(x, y);
        mLastX = x;
        mLastY = y;
    }

    void addPoint(float x, float y) {
        mShape.addPoint(mPath, mLastX, mLastY, x, y);
        mLastX = x;
        mLastY = y;
    }

    /**
     * 画到最后一个点；只点了一下时留下一个圆点
     */
    void end() {
        mPath.lineTo(mLastX, mLastY + 0.1f);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
