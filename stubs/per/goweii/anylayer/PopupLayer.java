// Stand-in for AnyLayer (per.goweii.anylayer.PopupLayer): the content layout in a PopupWindow beside the
// target view, with fade animators, outside-touch dismissal and click listeners on content views.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PopupLayer extends Layer {

    private final View mTarget;
    private Align.Direction mDirection = Align.Direction.HORIZONTAL;
    private Align.Horizontal mHorizontal = Align.Horizontal.TO_LEFT;
    private Align.Vertical mVertical = Align.Vertical.CENTER;
    private boolean mInside = true;
    private boolean mOutsideTouchedToDismiss;
    private int mContentLayoutId;
    private AnimatorCreator mAnimatorCreator;
    private final List<OnVisibleChangeListener> mVisibleListeners = new ArrayList<>();
    private final List<OnClickListener> mClickListeners = new ArrayList<>();
    private final List<int[]> mClickIds = new ArrayList<>();

    private View mContent;
    private PopupWindow mPopup;
    private boolean mDismissing;

    PopupLayer(View target) {
        mTarget = target;
    }

    public PopupLayer align(Align.Direction direction, Align.Horizontal horizontal, Align.Vertical vertical, boolean inside) {
        mDirection = direction;
        mHorizontal = horizontal;
        mVertical = vertical;
        mInside = inside;
        return this;
    }

    public PopupLayer outsideTouchedToDismiss(boolean toDismiss) {
        mOutsideTouchedToDismiss = toDismiss;
        return this;
    }

    public PopupLayer contentView(int layoutId) {
        mContentLayoutId = layoutId;
        return this;
    }

    public PopupLayer contentAnimator(AnimatorCreator creator) {
        mAnimatorCreator = creator;
        return this;
    }

    public PopupLayer onVisibleChangeListener(OnVisibleChangeListener listener) {
        mVisibleListeners.add(listener);
        return this;
    }

    public PopupLayer onClick(OnClickListener listener, int... viewIds) {
        mClickListeners.add(listener);
        mClickIds.add(viewIds);
        return this;
    }

    @Override
    public void show() {
        if (mPopup != null && mPopup.isShowing()) {
            return;
        }
        FrameLayout holder = new FrameLayout(mTarget.getContext());
        mContent = LayoutInflater.from(mTarget.getContext()).inflate(mContentLayoutId, holder, false);
        holder.addView(mContent);
        for (int i = 0; i < mClickListeners.size(); i++) {
            final OnClickListener listener = mClickListeners.get(i);
            for (int id : mClickIds.get(i)) {
                View v = mContent.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(view -> listener.onClick(this, view));
                }
            }
        }

        // The content goes into a PopupWindow here; AnyLayer adds its layers to the activity's
        // decor view rather than to a separate window.
        mPopup = new PopupWindow(holder, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mOutsideTouchedToDismiss);
        mPopup.setOutsideTouchable(mOutsideTouchedToDismiss);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOnDismissListener(() -> {
            mDismissing = false;
            for (OnVisibleChangeListener l : mVisibleListeners) {
                l.onDismiss(this);
            }
        });

        holder.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = holder.getMeasuredWidth();
        int h = holder.getMeasuredHeight();
        int[] loc = new int[2];
        mTarget.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        if (mDirection == Align.Direction.HORIZONTAL && mHorizontal == Align.Horizontal.TO_LEFT) {
            x = loc[0] - w;
        }
        if (mVertical == Align.Vertical.CENTER) {
            y = loc[1] + (mTarget.getHeight() - h) / 2;
        }
        if (mInside) {
            DisplayMetrics dm = mTarget.getResources().getDisplayMetrics();
            x = Math.max(0, Math.min(x, dm.widthPixels - w));
            y = Math.max(0, Math.min(y, dm.heightPixels - h));
        }
        mPopup.showAtLocation(mTarget, Gravity.NO_GRAVITY, x, y);

        if (mAnimatorCreator != null) {
            Animator in = mAnimatorCreator.createInAnimator(mContent);
            if (in != null) {
                in.start();
            }
        }
        for (OnVisibleChangeListener l : mVisibleListeners) {
            l.onShow(this);
        }
    }

    @Override
    public void dismiss() {
        if (mPopup == null || !mPopup.isShowing() || mDismissing) {
            return;
        }
        mDismissing = true;
        Animator out = mAnimatorCreator != null ? mAnimatorCreator.createOutAnimator(mContent) : null;
        if (out == null) {
            mPopup.dismiss();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPopup.dismiss();
            }
        });
        out.start();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V getView(int id) {
        return mContent == null ? null : (V) mContent.findViewById(id);
    }
}
