/*
 * Hosts a doodle board, either blank or drawn over an image whose path comes in the "imgPath"
 * argument, inside a container view. initData reads that argument and builds the board at once, or
 * builds it after Glide has loaded the image. initDoodleView creates the DoodleView and wires a
 * status callback that reports undo/redo availability to the hosting RecordActivity. It also maps
 * left and right swipes to undo and redo and adds the board to the container. Pen colour, size and
 * pen/eraser mode are read from the activity when the board is built and each time the fragment is
 * shown again; public setters let the activity change them later.
 */
package com.brararex.app.module.recording;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.weldemex.doodle.DoodleColor;
import cn.weldemex.doodle.DoodleOnTouchGestureListener;
import cn.weldemex.doodle.DoodlePen;
import cn.weldemex.doodle.DoodleShape;
import cn.weldemex.doodle.DoodleStatusCallback;
import cn.weldemex.doodle.DoodleTouchDetector;
import cn.weldemex.doodle.DoodleView;
import cn.weldemex.doodle.IDoodleListener;
import cn.weldemex.doodle.bean.PanColorEnum;
import cn.weldemex.doodle.bean.PanSizeEnum;
import cn.weldemex.doodle.core.IDoodle;
import cn.weldemex.doodle.core.IDoodleSelectableItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.lib.common.BaseGestureLayout;
import com.brararex.app.R;
import com.brararex.app.base.BaseFragment;

//画板
public class RecordWhiteboardFragment extends BaseFragment {

    /**
     * Filled by the generated binding class; the board is added here at full size, and
     * getViewBitmap captures this container rather than the board alone.
     */
    @BindView(R.id.doodle_container)
    FrameLayout mFrameLayout;

    /**
     * Cast from getActivity in initData, so this fragment only works when attached to a
     * RecordActivity, which holds all pen, size, colour and undo/redo state.
     */
    private RecordActivity mActivity;
    private DoodleView mDoodleView;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    /**
     * The empty default makes initData build a blank board when no argument is given.
     */
    private String mImgPath = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_img, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check covers a fragment shown before the image load has finished; otherwise the
        // board is re-synced because the activity's pen state may have changed while it was
        // hidden.
        if (!hidden && mDoodleView != null) {
            setUndoAndRedoEnable();
            setPanAndEraserEnable();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void initData() {
        super.initData();
        mActivity = (RecordActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mImgPath = bundle.getString("imgPath");
        }
        // TextUtils.isEmpty treats a missing key (null) and an empty string alike, so both give a
        // blank board.
        if (TextUtils.isEmpty(mImgPath)) {
            initDoodleView(null);
        } else {
            loadImage(mImgPath);
        }
    }

    /**
     * The board is built when Glide delivers the drawable, or without one when the load fails, so
     * mDoodleView stays null until then, and the setters without a null check must not run before it.
     */
    private void loadImage(String imgPath) {
        Glide.with(mContext).asDrawable()
                .load(imgPath)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        initDoodleView(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        initDoodleView(null);
                    }
                });
    }

    private void initDoodleView(Drawable drawable) {
        mDoodleView = new DoodleView(mContext, drawable, drawable == null, new IDoodleListener() {
            @Override
            public void onReady(IDoodle doodle) {
                // Every new board starts with the activity's current pen and freehand handwriting shape.
                mDoodleView.setPen(mActivity.isEraserEnable() ? DoodlePen.ERASER : DoodlePen.BRUSH);
                mDoodleView.setShape(DoodleShape.REAL_HANDW_RITE);
            }

            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
            }
        });
        // Each status callback re-reads canUndo and canRedo from the board and pushes them to the
        // activity.
        DoodleStatusCallback callback = () -> setUndoAndRedoEnable();
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView,
                new DoodleOnTouchGestureListener.ISelectionListener() {
                    @Override
                    public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                    }

                    @Override
                    public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem,
                                               boolean selected) {
                    }
                });
        final DoodleTouchDetector detector = new DoodleTouchDetector(mContext, mTouchGestureListener);
        // Swipe left undoes and swipe right redoes, through the same methods the activity calls.
        mDoodleView.setOnGestureEventListener(new BaseGestureLayout.OnGestureEventListener() {
            @Override
            public void onGestureLeft() {
                setPanUndo();
            }

            @Override
            public void onGestureRight() {
                setPanRedo();
            }
        });
        // Edit mode starts on and setPanAndEraserEnable below switches it off when the activity
        // has the pen or the eraser active, so this order matters.
        mDoodleView.setEnabled(true);
        mDoodleView.setEditMode(true);
        // Touch scaling and moving is only turned on when there is a background image.
        mDoodleView.setIsTouchScaleAndMove(drawable != null);
        mDoodleView.setCallback(callback);
        mDoodleView.setDefaultTouchDetector(detector);
        mFrameLayout.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setUndoAndRedoEnable();
        setPanAndEraserEnable();
    }

    /**
     * Applies the activity's colour, size, pen and eraser state to the board.
     */
    private void setPanAndEraserEnable() {
        setPanColoeSelect(mActivity.getPanColor());
        setPanSizeSelect(mActivity.getPanSize());
        setPanEnable(mActivity.isPanEnable());
        setEraserEnable(mActivity.isEraserEnable());
        // setEraserEnable(false) turns edit mode back on even when the pen is active: with pen on
        // and eraser off, setPanEnable sets it false, setEraserEnable sets it true, and this line
        // sets it false again.
        if (mActivity.isPanEnable() || mActivity.isEraserEnable())
            mDoodleView.setEditMode(false);
    }

    private void setUndoAndRedoEnable() {
        mActivity.changeUndoRedoStatus(mDoodleView.canRedo(), mDoodleView.canUndo());
    }

    public void setPanColoeSelect(PanColorEnum color) {
        mDoodleView.setColor(new DoodleColor(color.getColor()));
    }

    public void setPanSizeSelect(PanSizeEnum size) {
        mDoodleView.setPanSize(size.getSize());
    }

    /**
     * Pen and eraser share the edit-mode flag, so turning the pen off returns to edit mode even if
     * the eraser was the active tool.
     */
    public void setPanEnable(boolean b) {
        if (mDoodleView != null) {
            if (b) {
                mDoodleView.setEditMode(false);
                mDoodleView.setPen(DoodlePen.BRUSH);
            } else
                mDoodleView.setEditMode(true);
        }
    }

    public void setEraserEnable(boolean b) {
        if (mDoodleView != null) {
            if (b) {
                mDoodleView.setEditMode(false);
                mDoodleView.setPen(DoodlePen.ERASER);
            } else
                mDoodleView.setEditMode(true);
        }
    }

    public void setPanClear() {
        mDoodleView.clear();
    }

    public void setPanUndo() {
        mDoodleView.undo();
    }

    public void setPanRedo() {
        mDoodleView.redo();
    }

    /**
     * Snapshots the container through its drawing cache and scales it to a quarter of its measured
     * size without filtering, e.g. 1080x1920 becomes 270x480; returns null if the scale runs out
     * of memory.
     */
    public Bitmap getViewBitmap() {
        Bitmap bitmap = null;
        mFrameLayout.setDrawingCacheEnabled(true);
        try {
            bitmap = Bitmap.createScaledBitmap(mFrameLayout.getDrawingCache(), (int)(mFrameLayout.getMeasuredWidth() / 4.0), (int)(mFrameLayout.getMeasuredHeight() / 4.0), false);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } finally {
            // Disabling and destroying the cache in finally releases the full-size capture on both
            // the success and the failure path.
            mFrameLayout.setDrawingCacheEnabled(false);
            mFrameLayout.destroyDrawingCache();
        }
        return bitmap;
    }
}
