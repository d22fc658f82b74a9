/*
 * Scrolls a RecyclerView so that a chosen item sits centred in its visible area.
 * smoothMoveToPosition posts a task that measures the visible rect into rvWidth and rvHeight, then
 * moveToPosition picks a case. An item off-screen is jumped to with scrollToPosition and the whole
 * step is posted again. A visible item is centred with smoothScrollBy, and then the callback
 * fires. Orientation 0 means horizontal; any other value is treated as vertical.
 */
package com.weldemex.recordvideo.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 移动到当前位置，
 * mRecyclerView ：RecyclerView
 * mToPosition：需要移动到的项
 * 实现原理是：超出屏幕的Item，用scrollToPosition，
 *         未超出屏幕的item，用smoothScrollBy
 */
public class LinearScrollToHelper {
    private RecyclerView mRecyclerView;
    private int mOrientation;
    private int mToPosition;
    private int rvWidth, rvHeight;

    private ScrollCallback mScrollCallback;
    public LinearScrollToHelper(RecyclerView recyclerView, int orientation, ScrollCallback scrollCallback) {
        mRecyclerView = recyclerView;
        mOrientation = orientation;
        mScrollCallback = scrollCallback;
    }

    /**
     * 移动到指定位置
     */
    public void smoothMoveToPosition(final int position) {
        // Posting defers measuring and case selection until queued layout work has run, so child
        // positions reflect the latest scrollToPosition.
        mRecyclerView.post(() -> {
            Rect rvRect = new Rect();
            mRecyclerView.getGlobalVisibleRect(rvRect);
            rvWidth = rvRect.right - rvRect.left;
            rvHeight = rvRect.bottom - rvRect.top;
            moveToPosition(position);
        });
    }

    private void moveToPosition(int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.scrollToPosition(position);
            mToPosition = position;
            // Retried after the jump: the next posted pass should find the item visible and centre
            // it.
            smoothMoveToPosition(mToPosition);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后，在最后一个可见项之前
            int movePosition = position - firstItem;
            // Skips the scroll when the index falls outside the attached children.
            if (movePosition < 0 || movePosition >= mRecyclerView.getChildCount()) {
                return;
            }
            if (mOrientation == 0) {// 横向滑动
                int left = getMoveX(mRecyclerView.getChildAt(movePosition));
                mRecyclerView.smoothScrollBy(left, 0);
            } else {// 竖直滑动
                int top = getMoveY(mRecyclerView.getChildAt(movePosition));
                mRecyclerView.smoothScrollBy(0, top);
            }
            // Fires as soon as the smooth scroll starts, not when its animation ends.
            mScrollCallback.onScrollFinish();
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.scrollToPosition(position);
            mToPosition = position;
            smoothMoveToPosition(mToPosition);
        }
    }

    // 使目标项水平居中所需的滑动距离
    private int getMoveX(View targetView) {
        int left = targetView.getLeft();
        int width = targetView.getWidth();
        // Example: left 300, width 100 and visible width 500 give 300 - 200 = 100, which moves the
        // child's left edge to 200 so that it is centred.
        return left - (rvWidth - width) / 2;
    }

    // 使目标项竖直居中所需的滑动距离
    private int getMoveY(View targetView) {
        int top = targetView.getTop();
        int height = targetView.getHeight();
        return top - (rvHeight - height) / 2;
    }



    /**
     * 自定义控制回调
     */
    public interface ScrollCallback{
        void onScrollFinish();
    }
}
