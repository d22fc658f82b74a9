/*
 * Turns the detector's one-finger and two-finger callbacks into changes on a DoodleView. Outside
 * edit mode, a press starts a DoodlePath, moves extend it, and the release commits it as an item;
 * a second finger or a cancel discards it. Pinch scaling, and one-finger dragging in edit mode,
 * change the view's scale and translation, but only when touch scale and move is enabled. Touch
 * positions arrive in view pixels and go through toX/toY into doodle coordinates before entering a
 * path. The stroke in progress is held both here and in the view as its current path, and the two
 * are set and cleared together.
 */
package cn.weldemex.doodle;

import cn.weldemex.doodle.core.IDoodle;
import cn.weldemex.doodle.core.IDoodleSelectableItem;

/**
 * 画板的触摸处理：非编辑模式下单指画线（画笔或橡皮擦），两指手势取消正在画的一笔；
 * 允许缩放移动时，两指缩放/移动画面，编辑模式下单指拖动画面。
 */
public class DoodleOnTouchGestureListener {

    /**
     * Bounds for the zoom factor in onScaleAndMove; a pinch that would pass them is clamped, e.g.
     * 4 × 2 becomes 5.
     */
    private static final float MIN_SCALE = 0.25f;
    private static final float MAX_SCALE = 5f;

    private final DoodleView mDoodle;
    private final ISelectionListener mSelectionListener;

    /**
     * Stroke in progress, or null when none; onMove and onUp test it to choose between drawing and
     * dragging or tapping.
     */
    private DoodlePath mPath;
    /**
     * Last touch position in view pixels, used for the edit-mode drag delta.
     */
    private float mLastX;
    private float mLastY;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        mDoodle = doodle;
        mSelectionListener = selectionListener;
    }

    void onDown(float x, float y) {
        mLastX = x;
        mLastY = y;
        // 两指滑动（撤销/恢复）刚结束的 1 秒内不落笔
        if (!mDoodle.isEditMode() && !mDoodle.isGesture()) {
            // Pen, shape, color and size are read now and fixed for the whole stroke, so a change
            // mid-stroke only affects the next one.
            mPath = new DoodlePath(mDoodle.getPen(), mDoodle.getShape(), mDoodle.getColor(), mDoodle.getSize(),
                    mDoodle.toX(x), mDoodle.toY(y));
            mDoodle.setCurrentPath(mPath);
        }
    }

    void onMove(float x, float y) {
        if (mPath != null) {
            mPath.addPoint(mDoodle.toX(x), mDoodle.toY(y));
            mDoodle.invalidate();
        } else if (mDoodle.isEditMode() && mDoodle.isTouchScaleAndMove()) {
            // The finger's movement in view pixels is added straight to the translation, so the
            // content follows the finger at any zoom.
            mDoodle.setDoodleTranslation(mDoodle.getDoodleTranslationX() + x - mLastX,
                    mDoodle.getDoodleTranslationY() + y - mLastY);
        }
        mLastX = x;
        mLastY = y;
    }

    void onUp(float x, float y, boolean isTap) {
        if (mPath != null) {
            // The field is cleared before committing so later moves no longer extend this stroke.
            DoodlePath path = mPath;
            mPath = null;
            // end() must run before addItem, which draws the item into the cache bitmap at once,
            // so the final segment has to be in the path by then.
            path.end();
            mDoodle.setCurrentPath(null);
            mDoodle.addItem(path);
        } else if (isTap && mDoodle.isEditMode()) {
            // 编辑模式下点击空白处：交给使用者决定是否在此创建可选中的项
            mSelectionListener.onCreateSelectableItem(mDoodle, mDoodle.toX(x), mDoodle.toY(y));
        }
    }

    /**
     * 第二根手指按下：这是手势不是画线，丢掉正在画的一笔
     */
    void onMultiTouchBegin() {
        onCancel();
    }

    void onCancel() {
        if (mPath != null) {
            mPath = null;
            mDoodle.setCurrentPath(null);
        }
    }

    /**
     * scaleBy is the ratio of the current to the previous finger span; dx and dy are the focus
     * point's movement in view pixels.
     */
    void onScaleAndMove(float scaleBy, float focusX, float focusY, float dx, float dy) {
        if (!mDoodle.isTouchScaleAndMove()) {
            return;
        }
        // Example: scale 1, translation 0, focus at 100, scaleBy 2 gives scale 2 and tx = 100 −
        // 100 × 2 + dx = −100 + dx, so toX(100) is still 100 and the point under the fingers stays
        // put.
        float oldScale = mDoodle.getDoodleScale();
        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, oldScale * scaleBy));
        // 以两指中点为中心缩放，再跟随中点移动
        float tx = focusX - (focusX - mDoodle.getDoodleTranslationX()) * scale / oldScale + dx;
        float ty = focusY - (focusY - mDoodle.getDoodleTranslationY()) * scale / oldScale + dy;
        mDoodle.setDoodleScale(scale);
        mDoodle.setDoodleTranslation(tx, ty);
    }

    /**
     * 让画面回到可见位置：缩小过的复原，放大的限制在画面内；同时结束正在进行的一笔
     */
    public void center() {
        onCancel();
        float scale = mDoodle.getDoodleScale();
        // Below 1 the view is reset to scale 1 with no translation instead of being clamped.
        if (scale < 1) {
            mDoodle.setDoodleScale(1);
            mDoodle.setDoodleTranslation(0, 0);
            return;
        }
        // When zoomed in, the translation must lie between width − width × scale and 0 so the
        // content covers the view; e.g. width 1000 at scale 2 allows −1000 to 0.
        float minX = mDoodle.getWidth() - mDoodle.getWidth() * scale;
        float minY = mDoodle.getHeight() - mDoodle.getHeight() * scale;
        mDoodle.setDoodleTranslation(Math.max(minX, Math.min(0, mDoodle.getDoodleTranslationX())),
                Math.max(minY, Math.min(0, mDoodle.getDoodleTranslationY())));
    }

    /**
     * 选中相关回调。本画板只有手写笔画，没有可选中的项，所以 onSelectedItem 不会被调用。
     */
    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }
}
