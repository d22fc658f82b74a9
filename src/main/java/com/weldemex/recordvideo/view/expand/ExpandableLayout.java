/*
 * A collapsible frame that measures its children normally and then scales its own width or height
 * by an expansion fraction. expand and collapse either jump to the target before the first layout,
 * or animate the fraction over 300 ms. Every new fraction requests layout, so onMeasure clips the
 * view again.
 */
package com.weldemex.recordvideo.view.expand;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 可展开折叠的布局：展开程度 0~1，按方向（android:orientation，默认纵向）把自身尺寸裁到对应比例，
 * 折叠到 0 时隐藏。开始时是展开的。
 */
public class ExpandableLayout extends FrameLayout {

    private static final int DURATION = 300;

    private int mOrientation = LinearLayout.VERTICAL;
    private float mExpansion = 1f;
    private boolean mExpanded = true;
    private ValueAnimator mAnimator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
            // Any value other than HORIZONTAL is handled as vertical.
            mOrientation = a.getInt(0, LinearLayout.VERTICAL);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mOrientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(Math.round(width * mExpansion), height);
        } else {
            // Example: children measuring 400 high at an expansion of 0.25 give a height of 100.
            setMeasuredDimension(width, Math.round(height * mExpansion));
        }
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    /**
     * 已经布局过的才做动画，否则直接到位
     */
    private void setExpanded(boolean expanded) {
        // Repeated expand or collapse calls do nothing, even during an animation.
        if (expanded == mExpanded) {
            return;
        }
        mExpanded = expanded;
        float target = expanded ? 1f : 0f;
        if (mAnimator != null) {
            // A running animation is cancelled so that two animations do not both write
            // mExpansion. The new one starts from the fraction already reached, so reversing
            // midway continues from there.
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!isLaidOut()) {
            setExpansion(target);
            return;
        }
        // 从 GONE 恢复后才能测量出内容尺寸
        setVisibility(View.VISIBLE);
        mAnimator = ValueAnimator.ofFloat(mExpansion, target);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new FastOutSlowInInterpolator());
        mAnimator.addUpdateListener(animation -> setExpansion((float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setExpansion(float expansion) {
        mExpansion = expansion;
        // 折叠完成后隐藏，不再占位也不接收点击
        setVisibility(!mExpanded && mExpansion == 0 ? GONE : VISIBLE);
        requestLayout();
    }
}
