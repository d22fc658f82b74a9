/*
 * A ScrollView the user cannot scroll by touch, which can still be moved from code. Each scroll
 * change is forwarded to a listener.
 */
package com.brararex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoScrollView extends ScrollView {

    private OnScrollListener listener;
    public void setOnScrollListener(OnScrollListener listener){
        this.listener = listener;

    }

    public interface OnScrollListener {
        public void onScroll(int x,int y,int offsetX,int offsetY);
    }

    public NoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int offsetX,
                                   int offsetY) {
        super.onScrollChanged(x, y, offsetX, offsetY);
        // The listener is called with no null check, so it must be set before any scroll happens.
        // Following View.onScrollChanged, the third and fourth values are the previous scroll
        // positions, not deltas.
        listener.onScroll(x, y, offsetX, offsetY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 重写onTouchEvent，不开放用户的触屏操作
        return false;
    }
}
