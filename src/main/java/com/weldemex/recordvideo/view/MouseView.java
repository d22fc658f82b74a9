/*
 * Draws a pointer bitmap near the user's finger while it touches the view, and blanks it when the
 * finger lifts. onTouchEvent records the offset touch position and the touch flag, then
 * invalidates. onDraw reads that state to paint either the pointer or a transparent full-size
 * bitmap. setMouseColor swaps the pointer bitmap, which takes effect on the next redraw.
 */
package com.weldemex.recordvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weldemex.recordvideo.R;

/**
 * 自定义鼠标效果
 *
 */
public class MouseView extends View {

    /**
     * Subtracted from the touch point, so the bitmap's top-left corner lands 80 px left of the
     * finger and 90 px above it.
     */
    private static int X_OFFSET = 80; // 触点与鼠标位图绘制位置的x偏移量
    private static int Y_OFFSET = 90; // 触点与鼠标位图绘制位置的y偏移量

    public static int ICON_RED = R.drawable.icon_mouse_red;
    public static int ICON_BLUE = R.drawable.icon_mouse_blue;
    public static int ICON_BLACK = R.drawable.icon_mouse_black;
    public static int ICON_WHITE = R.drawable.icon_mouse_white;

    /**
     * Decoded when each instance is created, so the red icon is used until setMouseColor is
     * called.
     */
    private Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(),
            ICON_RED); // 鼠标图标
    private Bitmap clearBitmap; // 用户触屏离开时清除图像
    private float xLocation = 0; // 鼠标的x坐标
    private float yLocation = 0; // 鼠标的y坐标
    private boolean isTouch = false; // 标记是否已触屏

    public MouseView(Context context) {
        super(context, null);
    }

    public MouseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMouseColor(int colorResId){
        defaultBitmap = BitmapFactory.decodeResource(getResources(), colorResId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isTouch) { // 触屏时重绘以在触点描绘出鼠标图片
            // The bitmap is drawn at its natural size, with its top-left corner at the offset
            // touch point.
            canvas.drawBitmap(defaultBitmap, xLocation, yLocation, null);
        } else {
            if (clearBitmap != null){
                // 用户触屏离开时重绘以清除图像
                canvas.drawBitmap(clearBitmap, 0f, 0f, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) { // 取动作类型
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                xLocation = event.getX() - X_OFFSET;
                yLocation = event.getY() - Y_OFFSET;
                break;
            case MotionEvent.ACTION_UP:
                // 生成与视图同尺寸的空白位图，用于清除图像
                clearBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                isTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isTouch = true;
                xLocation = event.getX() - X_OFFSET;
                yLocation = event.getY() - Y_OFFSET;
                break;
        }
        invalidate(); // 重绘界面
        // Returning true consumes the gesture, which is needed to keep receiving MOVE and UP after
        // DOWN.
        return true;
    }

    public Bitmap getDefaultBitmap() {
        return defaultBitmap;
    }

    public float getxLocation() {
        return xLocation;
    }

    public void setxLocation(float xLocation) {
        this.xLocation = xLocation;
    }

    public float getyLocation() {
        return yLocation;
    }

    public void setyLocation(float yLocation) {
        this.yLocation = yLocation;
    }
}
