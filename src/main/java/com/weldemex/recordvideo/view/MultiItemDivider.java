/*
 * An item decoration that reserves a gap after every item except the last and draws the drawable
 * into that gap. getItemOffsets sizes the gap with getDividerSize along the list's orientation.
 * onDraw places the drawable just past each child's right or bottom margin, spanning the child's
 * height or width.
 */
package com.weldemex.recordvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：在相邻两项之间画一个 drawable。
 * orientation 0 为横向列表（竖线，宽度取 drawable 的宽），1 为纵向列表（横线，高度取 drawable 的高）
 */
public class MultiItemDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    /**
     * 0 means horizontal; any other value is treated as vertical.
     */
    private final int mOrientation;

    public MultiItemDivider(Context context, int orientation, int dividerRes) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, dividerRes);
    }

    /**
     * Drawable 没有固有尺寸时（如没写 size 的 shape）分割线按 1px 算
     */
    private int getDividerSize() {
        int size = mOrientation == 0 ? mDivider.getIntrinsicWidth() : mDivider.getIntrinsicHeight();
        return size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // 最后一项后面不加分割线
        if (mDivider == null || position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == 0) {
            outRect.set(0, 0, getDividerSize(), 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Uses the same skip rule as getItemOffsets, so a divider is drawn only where a gap
            // was reserved.
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == 0) {
                // Starts after the right margin, which is where the reserved offset begins.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + getDividerSize(), child.getBottom());
            } else {
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + getDividerSize());
            }
            mDivider.draw(c);
        }
    }
}
