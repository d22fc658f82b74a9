package com.brararex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倒计时控件
 * Counts 3, 2, 1 in large digits before recording starts. It is hidden except while counting, so
 * isShown() tells whether a countdown is running.
 */
public class DownTimerView extends AppCompatTextView {

    private static final int COUNT_START = 3;
    private static final long COUNT_INTERVAL = 1000L;

    private int mCount;
    private OnDownTimerListener onDownTimerListener;

    public DownTimerView(Context context) {
        this(context, null);
    }

    public DownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
        setVisibility(GONE);
    }

    public void setOnDownTimerListener(OnDownTimerListener onDownTimerListener) {
        this.onDownTimerListener = onDownTimerListener;
    }

    /**
     * Shows the view and starts from 3. The listener is told once the count has passed 1 and the
     * view is hidden again.
     */
    public void startTimer() {
        removeCallbacks(countRunnable);
        mCount = COUNT_START;
        setText(String.valueOf(mCount));
        setVisibility(VISIBLE);
        postDelayed(countRunnable, COUNT_INTERVAL);
    }

    private final Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            mCount--;
            if (mCount > 0) {
                setText(String.valueOf(mCount));
                postDelayed(this, COUNT_INTERVAL);
            } else {
                setVisibility(GONE);
                if (onDownTimerListener != null) {
                    onDownTimerListener.onFinish();
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(countRunnable);
    }

    public interface OnDownTimerListener {
        void onFinish();
    }
}
