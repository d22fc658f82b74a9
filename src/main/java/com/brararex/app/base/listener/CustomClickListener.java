/*
 * Debounces clicks by comparing each click's wall-clock time with the last accepted click. Clicks
 * more than timeInterval milliseconds later go to onSingleClick; the rest go to onFastClick.
 */
package com.brararex.app.base.listener;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {
    /**
     * Zero until the first accepted click, so the first click is always accepted; only accepted
     * clicks move it forward.
     */
    private long mLastClickTime;
    /**
     * 不快速点击的，防重复时间
     */
    private long timeInterval = 1000L;

    public CustomClickListener() {
    }

    public CustomClickListener(long intervalMillis) {
        this.timeInterval = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // The comparison is strict, so with the default 1000 ms a click exactly 1000 ms after the
        // last accepted one still counts as fast.
        if (nowTime - mLastClickTime > timeInterval) {
            onSingleClick();
            mLastClickTime = nowTime;
        } else {
            onFastClick();
        }
    }

    /**
     * 点击,正常使用
     */
    protected abstract void onSingleClick();

    /**
     * 连续的点击
     */
    protected abstract void onFastClick();
}
