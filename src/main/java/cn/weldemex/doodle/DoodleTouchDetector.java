/*
 * Reads raw MotionEvents and drives the gesture listener. One finger's down, moves and up become
 * onDown, onMove and onUp with a tap flag. Once a second finger lands, the rest of that touch is
 * handled as pinch and pan, and the final lift cancels instead of committing. State lives across
 * the events of one touch and is reset at ACTION_DOWN, so events must arrive in their normal
 * order.
 */
package cn.weldemex.doodle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 把触摸事件拆成单指（按下、移动、抬起）和双指（缩放、移动）手势，交给 DoodleOnTouchGestureListener
 */
public class DoodleTouchDetector {

    private final DoodleOnTouchGestureListener mListener;
    /**
     * Platform distance in pixels that a finger may travel and still count as a tap.
     */
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    /**
     * Set once the finger leaves the slop circle around the down point and only reset at the next
     * down, so returning to the start is still not a tap.
     */
    private boolean mMoved;
    /**
     * 本次触摸出现过第二根手指；之后直到全部抬起都不再画线
     */
    private boolean mMulti;
    /**
     * Finger distance at the previous two-finger move; 0 means there is no baseline yet, so the
     * next move only records one.
     */
    private float mLastSpan;
    private float mLastFocusX;
    private float mLastFocusY;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                mMulti = false;
                mListener.onDown(mDownX, mDownY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mMulti = true;
                mLastSpan = 0;
                mListener.onMultiTouchBegin();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMulti) {
                    if (ev.getPointerCount() >= 2) {
                        // Only pointers 0 and 1 are used; a third finger is ignored.
                        float focusX = (ev.getX(0) + ev.getX(1)) / 2;
                        float focusY = (ev.getY(0) + ev.getY(1)) / 2;
                        float span = (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
                        // 第一次移动只记下起点，手指数变化后也重新起算，避免画面跳动
                        if (mLastSpan > 0) {
                            mListener.onScaleAndMove(span / mLastSpan, focusX, focusY,
                                    focusX - mLastFocusX, focusY - mLastFocusY);
                        }
                        mLastSpan = span;
                        mLastFocusX = focusX;
                        mLastFocusY = focusY;
                    }
                } else {
                    // Example: slop 16, moving 10 right and 14 down gives about 17.2 > 16, so the
                    // release is no longer a tap; moves inside the slop are still passed on and
                    // drawn.
                    if (!mMoved && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                        mMoved = true;
                    }
                    mListener.onMove(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing the baseline makes the next two-finger move start fresh instead of
                // comparing spans of different finger pairs.
                mLastSpan = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (mMulti) {
                    // After a multi-finger touch the final lift commits nothing; any stroke was
                    // already dropped when the second finger landed.
                    mListener.onCancel();
                } else {
                    mListener.onUp(ev.getX(), ev.getY(), !mMoved);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mListener.onCancel();
                break;
        }
        // Every event is reported as handled, including actions not listed above.
        return true;
    }
}
