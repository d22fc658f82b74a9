/*
 * Custom view that draws an optional background drawable and, above it in a separate layer, the
 * committed strokes plus the stroke in progress, all under one scale and translation. Committed
 * items form an undo stack paired with a redo stack; each change redraws, refreshes the optional
 * cache bitmap and calls the status callback. Touches go first to the base layout and then to the
 * detector set by setDefaultTouchDetector. onReady fires once, after the first nonzero size, and
 * save renders background and strokes into a bitmap for the IDoodleListener.
 */
package cn.weldemex.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import cn.weldemex.doodle.core.IDoodle;
import cn.weldemex.doodle.core.IDoodleItem;

import com.weldemex.lib.common.BaseGestureLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 画板：可选的背景图上叠一层涂鸦。笔画画在单独的图层上，所以橡皮擦只擦笔迹不擦背景。
 * 两指左右滑动由 BaseGestureLayout 识别（撤销/恢复），其余触摸交给 DoodleTouchDetector。
 * 禁用（setEnabled(false)）时不接收触摸，事件交给下面的 View（如课件播放器）。
 */
public class DoodleView extends BaseGestureLayout implements IDoodle {

    /**
     * May be null; resized by fitBackground on every size change.
     */
    private final Drawable mBackground;
    /**
     * 为 true 时已完成的笔画缓存在一张位图里，每帧只画位图和正在画的一笔
     */
    private final boolean mOptimizeDrawing;
    /**
     * May be null; then ready and save events are dropped.
     */
    private final IDoodleListener mListener;

    /**
     * Committed strokes in drawing order; the last one is what undo removes.
     */
    private final List<IDoodleItem> mItems = new ArrayList<>();
    /**
     * Undone strokes; the last one is what redo restores. Emptied by a new stroke, setNewItem or
     * clear.
     */
    private final List<IDoodleItem> mRedoItems = new ArrayList<>();
    /**
     * Stroke being drawn, not yet in mItems; painted on top of them every frame.
     */
    private DoodlePath mCurrentPath;

    private DoodlePen mPen = DoodlePen.BRUSH;
    private DoodleShape mShape = DoodleShape.REAL_HANDW_RITE;
    private DoodleColor mColor = new DoodleColor(Color.RED);
    /**
     * Stroke width in pixels; starts as 4 dp scaled by screen density, e.g. 8 px at density 2.
     */
    private float mSize;

    private boolean mEditMode;
    private boolean mIsTouchScaleAndMove;
    /**
     * A view pixel equals doodle coordinate × mScale + translation; toX and toY invert this.
     */
    private float mScale = 1;
    private float mTransX;
    private float mTransY;

    private DoodleTouchDetector mTouchDetector;
    private DoodleStatusCallback mCallback;
    /**
     * Keeps onReady from repeating on later size changes.
     */
    private boolean mReady;

    /**
     * View-sized and drawn under the view transform; exists only when optimizeDrawing is true and
     * the view has a size.
     */
    private Bitmap mCacheBitmap;
    private Canvas mCacheCanvas;

    public DoodleView(Context context, Drawable background, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        mBackground = background;
        mOptimizeDrawing = optimizeDrawing;
        mListener = listener;
        mSize = 4 * getResources().getDisplayMetrics().density;
        // FrameLayout 默认不调用 onDraw
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        if (mBackground != null) {
            fitBackground(w, h);
        }
        if (mOptimizeDrawing) {
            // Each size change replaces the bitmap, so refreshCache redraws every item into the
            // new one.
            mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCacheCanvas = new Canvas(mCacheBitmap);
            refreshCache();
        }
        if (!mReady) {
            mReady = true;
            if (mListener != null) {
                mListener.onReady(this);
            }
        }
    }

    /**
     * 背景图等比缩放后居中
     */
    private void fitBackground(int w, int h) {
        int bw = mBackground.getIntrinsicWidth();
        int bh = mBackground.getIntrinsicHeight();
        // Drawables with no intrinsic size fill the whole view.
        if (bw <= 0 || bh <= 0) {
            mBackground.setBounds(0, 0, w, h);
            return;
        }
        // Example: view 1000×500, image 400×400 gives s = min(2.5, 1.25) = 1.25, so 500×500 at
        // left 250, top 0.
        float s = Math.min((float) w / bw, (float) h / bh);
        int dw = Math.round(bw * s);
        int dh = Math.round(bh * s);
        int left = (w - dw) / 2;
        int top = (h - dh) / 2;
        mBackground.setBounds(left, top, left + dw, top + dh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Translate then scale, so a doodle point p lands at p × mScale + translation, matching
        // toX/toY.
        canvas.translate(mTransX, mTransY);
        canvas.scale(mScale, mScale);
        if (mBackground != null) {
            mBackground.draw(canvas);
        }
        drawDoodle(canvas);
        canvas.restore();
    }

    private void drawDoodle(Canvas canvas) {
        // Strokes go into an offscreen layer so the eraser's CLEAR mode cuts only stroke pixels;
        // the layer is composited over the background at restoreToCount.
        int layer = canvas.saveLayer(null, null);
        // With a cache, committed items are already in the bitmap; otherwise each one is redrawn
        // every frame.
        if (mCacheBitmap != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        } else {
            for (IDoodleItem item : mItems) {
                item.draw(canvas);
            }
        }
        if (mCurrentPath != null) {
            mCurrentPath.draw(canvas);
        }
        canvas.restoreToCount(layer);
    }

    private void refreshCache() {
        if (mCacheCanvas == null) {
            return;
        }
        // Cleared to transparent first so undone or cleared strokes vanish before the rest is
        // redrawn.
        mCacheBitmap.eraseColor(Color.TRANSPARENT);
        for (IDoodleItem item : mItems) {
            item.draw(mCacheCanvas);
        }
    }

    /**
     * 编辑状态改变（新的一笔、撤销、恢复、清空）后重画并通知
     */
    private void onItemsChanged() {
        refreshCache();
        invalidate();
        if (mCallback != null) {
            mCallback.onStatusChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false when disabled lets the parent pass the touch to views beneath.
        if (!isEnabled()) {
            return false;
        }
        // 两指左右滑动检测（撤销/恢复）
        super.dispatchTouchEvent(ev);
        if (mTouchDetector != null) {
            mTouchDetector.onTouchEvent(ev);
        }
        // Every event is consumed while enabled, even with no detector set.
        return true;
    }

    /**
     * 导出背景加涂鸦（不含缩放移动）的图片，通过 IDoodleListener.onSaved 返回
     */
    public void save() {
        // Does nothing before the view has a size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (mBackground != null) {
            mBackground.draw(canvas);
        }
        // The bitmap has no scale or translation, and includes the stroke in progress if there is
        // one.
        drawDoodle(canvas);
        if (mListener != null) {
            // The callback handed to the listener only invalidates this view.
            mListener.onSaved(this, bitmap, this::invalidate);
        }
    }

    //=================== 撤销、恢复、清空 ===================

    @Override
    public void addItem(IDoodleItem item) {
        // Only the new item is painted onto the cache rather than rebuilding it as onItemsChanged
        // does; a new stroke also makes redo impossible.
        mItems.add(item);
        mRedoItems.clear();
        if (mCacheCanvas != null) {
            item.draw(mCacheCanvas);
        }
        invalidate();
        if (mCallback != null) {
            mCallback.onStatusChanged();
        }
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        // A copy of the list, so a caller can keep it, e.g. per page, without later strokes
        // changing it; the items themselves are shared.
        return new ArrayList<>(mItems);
    }

    /**
     * 用给定的笔画替换当前内容（如切回某页时恢复该页的涂鸦）
     */
    @Override
    public void setNewItem(List<IDoodleItem> items) {
        // Both stacks are emptied, so undo cannot reach strokes from before the replacement.
        mItems.clear();
        mRedoItems.clear();
        mItems.addAll(items);
        onItemsChanged();
    }

    @Override
    public void undo() {
        if (mItems.isEmpty()) {
            return;
        }
        // Example: items [a, b] and redo [] become items [a] and redo [b]; redo then moves b back.
        mRedoItems.add(mItems.remove(mItems.size() - 1));
        onItemsChanged();
    }

    @Override
    public void redo() {
        if (mRedoItems.isEmpty()) {
            return;
        }
        mItems.add(mRedoItems.remove(mRedoItems.size() - 1));
        onItemsChanged();
    }

    @Override
    public void clear() {
        mItems.clear();
        mRedoItems.clear();
        mCurrentPath = null;
        onItemsChanged();
    }

    @Override
    public boolean canUndo() {
        return !mItems.isEmpty();
    }

    @Override
    public boolean canRedo() {
        return !mRedoItems.isEmpty();
    }

    //=================== 画笔设置 ===================

    public void setPen(DoodlePen pen) {
        mPen = pen;
    }

    DoodlePen getPen() {
        return mPen;
    }

    public void setShape(DoodleShape shape) {
        mShape = shape;
    }

    DoodleShape getShape() {
        return mShape;
    }

    public void setColor(DoodleColor color) {
        mColor = color;
    }

    DoodleColor getColor() {
        return mColor;
    }

    /**
     * 画笔粗细，单位 dp
     */
    public void setPanSize(int size) {
        // Example: size 8 at density 2 gives 16 px; only later strokes change, since each stroke
        // copies the width when it starts.
        mSize = size * getResources().getDisplayMetrics().density;
    }

    float getSize() {
        return mSize;
    }

    /**
     * 编辑模式下单指不画线（允许时拖动画面），点击空白处回调 onCreateSelectableItem
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * 是否允许手势缩放和移动画面
     */
    public void setIsTouchScaleAndMove(boolean isTouchScaleAndMove) {
        mIsTouchScaleAndMove = isTouchScaleAndMove;
    }

    boolean isTouchScaleAndMove() {
        return mIsTouchScaleAndMove;
    }

    public void setCallback(DoodleStatusCallback callback) {
        mCallback = callback;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        mTouchDetector = detector;
    }

    //=================== 坐标与缩放 ===================

    void setCurrentPath(DoodlePath path) {
        // Invalidates so the stroke appears or disappears at once.
        mCurrentPath = path;
        invalidate();
    }

    float toX(float touchX) {
        // Example: translation −100, scale 2, touch at 100 gives (100 + 100) / 2 = 100.
        return (touchX - mTransX) / mScale;
    }

    float toY(float touchY) {
        return (touchY - mTransY) / mScale;
    }

    float getDoodleScale() {
        return mScale;
    }

    void setDoodleScale(float scale) {
        mScale = scale;
        invalidate();
    }

    float getDoodleTranslationX() {
        return mTransX;
    }

    float getDoodleTranslationY() {
        return mTransY;
    }

    void setDoodleTranslation(float x, float y) {
        mTransX = x;
        mTransY = y;
        invalidate();
    }
}
