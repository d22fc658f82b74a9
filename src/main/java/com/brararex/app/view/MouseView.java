/*
 * Draws a pointer icon that follows a finger across the view and hides it when the finger lifts.
 * Touch events update the icon position and the isTouch flag, then invalidate, and onDraw uses
 * that shared state. While touching, the icon bitmap is drawn at the touch point shifted up and
 * left by fixed pixel offsets. On lift, a blank full-size bitmap is drawn instead, so the view
 * ends up empty.
 */
package com.brararex.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brararex.app.R;

public class MouseView extends View {
    /**
     * Drawable ids meant for setMouseColor; red is the icon decoded at construction.
     */
    public static int ICON_RED = R.drawable.icon_mouse_red;
    public static int ICON_BLUE = R.drawable.icon_mouse_blue;
    public static int ICON_BLACK = R.drawable.icon_mouse_black;
    public static int ICON_WHITE = R.drawable.icon_mouse_white;
    //默认图片，使用系统解析出来的bitmap对象
    private Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), ICON_RED);
    //设备清屏后效果，我这是把画面清空了，如果需要显示背景图片则拿资源文件实例化bitmap
    private Bitmap clearBitmap;
    /**
     * Top-left corner of the icon in view pixels, already shifted by the offsets below.
     */
    private float xLocation = 0;
    private float yLocation = 0;
    private boolean isTouch = false;

    /**
     * Pixel offsets subtracted from the touch point so the icon is not hidden under the finger; a
     * touch at (200, 300) draws the icon's corner at (120, 210).
     */
    private static int X_OFFSET = 80;
    private static int Y_OFFSET  = 90;

    public MouseView(Context context) {
        super(context, null);
    }

    public MouseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decodes a new icon bitmap, but nothing invalidates here, so it appears on the next
     * touch-driven redraw.
     */
    public void setMouseColor(int mouseRes) {
        defaultBitmap = BitmapFactory.decodeResource(getResources(), mouseRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);//其实父类onDraw就一句return，这里为了好理解就写上了

        if (isTouch) {//进行触摸时
            canvas.drawBitmap(defaultBitmap, xLocation, yLocation, null);//在触摸位置画鼠标图标

        } else {//离开触摸时

            // clearBitmap stays null until the first lift, so before any touch nothing is drawn.
            if (clearBitmap != null) {
                canvas.drawBitmap(clearBitmap, 0, 0, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Masking strips the pointer index, so extra-finger actions arrive as pointer down or up
        // codes that match no case and only cause a redraw.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;//告诉系统现在正进行触摸

                xLocation = event.getX() - X_OFFSET;
                yLocation = event.getY() - Y_OFFSET;
                break;
            case MotionEvent.ACTION_MOVE:
                isTouch = true;//告诉系统现在正进行触摸

                //减去偏移，让鼠标图标和手指位置错开
                xLocation = event.getX() - X_OFFSET;
                yLocation = event.getY() - Y_OFFSET;
                break;
            case MotionEvent.ACTION_UP:
                // Creates a new transparent bitmap the size of the view on each lift; drawing it
                // shows nothing, which is how the icon disappears.
                clearBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                isTouch=false;//告诉系统现在已经不触摸了
                break;
        }
        invalidate();//刷新画面
        // Returning true claims the gesture, so later move and up events keep reaching this view.
        return true;
    }

    public Bitmap getDefaultBitmap() {
        return defaultBitmap;
    }

    /**
     * These setters change the position without invalidating, so the view does not redraw until
     * the next touch.
     */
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
