/*
 * Detects a two-finger horizontal swipe over a FrameLayout and reports it to one registered
 * listener. dispatchTouchEvent counts the fingers that are down. When a second finger lands, it
 * stores the midpoint of the first two pointers. Each move compares the current midpoint with that
 * start point and latches a left or right flag once the shift is more than 80 pixels. On the final
 * finger lift it calls the listener for each latched flag and clears it. isGesture uses the time
 * of the last finger lift so callers can treat the following second as still part of a gesture.
 */
package com.weldemex.lib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 双指左右滑动手势检测
 */
public class BaseGestureLayout extends FrameLayout {
    public BaseGestureLayout(Context context) {
        super(context);
    }

    public BaseGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set to 1 on ACTION_DOWN and to 0 on ACTION_UP; it rises and falls by one for each extra
     * finger in between.
     */
    public int point_num = 0;                  //触屏手指数
    public long pointer_up_time = 0;         //记录最后手指抬起的时间
    /**
     * x1,y1 hold the start midpoint of the two-finger gesture and x2,y2 the latest one.
     */
    public double x1 = 0, y1 = 0, x2 = 0, y2 = 0;    //点的坐标值

    private OnGestureEventListener onListener;
    public void setOnGestureEventListener(OnGestureEventListener listener) {
        this.onListener = listener;
    }

    /**
     * Once set, these flags stay set until the final finger lift, even if the fingers move back
     * toward the start.
     */
    private boolean onGestureOneLeft;
    private boolean onGestureOneRight;
    /**
     * Passes the event to child views through super, then returns true so this layout keeps
     * receiving the whole touch sequence.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        switch(ev.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:     //单点按下
                point_num = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:                 //多点按下
                point_num ++;
                // Each extra finger resets the start point, so a third finger starts the
                // measurement again.
                if(point_num >= 2){               //点数不少于2时，记录为两点手势的初始点
                    x1 = Average_x(ev);
                    y1 = Average_y(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(point_num >= 2){
                    x2 = Average_x(ev);
                    y2 = Average_y(ev);
                    Log.d("--------------x", (x2-x1)+"");
                    // Example: with x1=300 and x2=200 the difference is 100, which is more than
                    // 80, so a left swipe is latched. A shift of exactly 80 latches nothing.
                    if (x1 - x2 > 80) {
                        onGestureOneLeft = true;
                    } else if (x2 - x1 > 80) {
                        onGestureOneRight = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                //手指抬起时，点数减一，并记录当前手指抬起的时间
                point_num--;
                pointer_up_time = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                point_num = 0;
                // If the fingers crossed the threshold both ways during one gesture, both
                // callbacks run, left first.
                if (onListener != null) {
                    if (onGestureOneLeft) {
                        onGestureOneLeft = false;
                        pointer_up_time = 0;
                        onListener.onGestureLeft();
                    }
                    if (onGestureOneRight) {
                        onGestureOneRight = false;
                        pointer_up_time = 0;
                        onListener.onGestureRight();
                    }
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * 手指抬起后 1000ms 内仍视为处于多点手势中
     */
    public boolean isGesture(){
        // A pointer_up_time of 0, either the initial value or after a reported swipe, makes this
        // false.
        if(System.currentTimeMillis() - pointer_up_time < 1000){
            return true;
        }else{
            return false;
        }
    }

    //计算x坐标平均值
    private float Average_x(MotionEvent e){
        float px;
        // Reads only pointer indices 0 and 1, so any further fingers are ignored. It is called
        // only while point_num is at least 2.
        px = ( e.getX(0) + e.getX(1))/2;
        return px;
    }

    //计算y坐标平均值
    private float Average_y(MotionEvent e){
        float px;
        px = ( e.getY(0) + e.getY(1))/2;
        return px;
    }

    public interface OnGestureEventListener {
        void onGestureLeft();
        void onGestureRight();
    }
}
