/*
 * A side toolbar for a drawing surface: it inflates a panel of pen, eraser, mouse, undo and redo
 * buttons plus a collapse toggle, and reports every choice to one OnToolsListener. Pen, eraser and
 * mouse are exclusive modes, and each button's selected state is the only record of which one is
 * on. Turning one on first turns the other two off, and each step sends its own callback.
 * Long-pressing the pen opens a colour and size popup, and long-pressing the eraser opens a clear
 * popup. The listener must be set before a colour or size is picked, because those two paths call
 * it directly.
 */
package com.brararex.app.view.recordtools;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.weldemex.doodle.bean.PanColorEnum;
import cn.weldemex.doodle.bean.PanSizeEnum;

import com.brararex.app.R;
import com.brararex.app.view.expand.ExpandableLayout;

import per.goweii.anylayer.Align;
import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

/** 侧边工具条 */
public class ToolsPanMainView extends LinearLayout {
    /**
     * Selected means the panel is collapsed, since the toggle sets it true right after collapse()
     * and false after expand().
     */
    private ImageView ivRightToolsExpand;
    private ExpandableLayout elToolsRight;
    private ImageView btnPan;
    private ImageView btnEraser;
    private ImageView btnMouse;
    private ImageView btnUndo, btnRedo;

    /**
     * Public and freely assignable, but writing these directly refreshes no icon and fires no
     * callback. Icons catch up on the next toggle or popup pick.
     */
    public PanColorEnum mCurrColor = PanColorEnum.RED;
    public PanSizeEnum mCurrPanSize = PanSizeEnum.SIZE_2;
    private OnToolsListener mOnToolsListener;
    /**
     * Backdrop behind the panel whose height is copied from elToolsRight once layout has run.
     */
    private View viewBG;
    private Context mContext;

    public ToolsPanMainView(Context context) {
        this(context, null);
    }

    public ToolsPanMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so initView runs for every creation path, after
     * super has applied the attributes.
     */
    public ToolsPanMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Inflates into this view with attachToRoot true, so every findViewById below searches the
     * inflated panel. All buttons share one click listener that dispatches on view id.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.include_tools_right, this, true);
        ivRightToolsExpand = findViewById(R.id.iv_rotate);
        elToolsRight = findViewById(R.id.el_tools_right);
        btnPan = findViewById(R.id.btn_pan);
        btnEraser = findViewById(R.id.btn_eraser);
        btnMouse = findViewById(R.id.btn_mouse);
        btnUndo = findViewById(R.id.btn_undo);
        btnRedo = findViewById(R.id.btn_redo);
        viewBG = findViewById(R.id.view_bg_white_1);

        ivRightToolsExpand.setOnClickListener(onClickListener);
        btnPan.setOnClickListener(onClickListener);
        btnEraser.setOnClickListener(onClickListener);
        btnMouse.setOnClickListener(onClickListener);
        btnUndo.setOnClickListener(onClickListener);
        btnRedo.setOnClickListener(onClickListener);

        //长按画笔
        btnPan.setOnLongClickListener(onLongClickListener);
        //长按橡皮擦
        btnEraser.setOnLongClickListener(onLongClickListener);

        //背景高度与右侧工具栏保持一致
        elToolsRight.post(new Runnable() {
            @Override
            public void run() {
                // The height is still 0 while the constructor runs, so the read is posted to run
                // after the panel has been laid out.
                int height = elToolsRight.getHeight();
                ViewGroup.LayoutParams layoutParams = viewBG.getLayoutParams();
                layoutParams.height = height;
                viewBG.setLayoutParams(layoutParams);
                ToolsPanMainView.this.invalidate();
            }
        });
    }

    /**
     * Tapping pen, eraser or mouse flips that button's selected state through its set…Enable
     * method, which also clears the other two modes.
     */
    private OnClickListener onClickListener = view -> {
        int i = view.getId();
        if (i == R.id.btn_pan) {
            setPanEnable(!btnPan.isSelected());
        } else if (i == R.id.btn_eraser) {
            setEraserEnable(!btnEraser.isSelected());
        } else if (i == R.id.btn_undo) {
            // The selected state doubles as "can undo", set only by setUndoAndRedoEnable, so a tap
            // while it is false does nothing.
            if (null != mOnToolsListener && btnUndo.isSelected()) {
                mOnToolsListener.onClickUndo();
            }
        } else if (i == R.id.btn_redo) {
            if (null != mOnToolsListener && btnRedo.isSelected()) {
                mOnToolsListener.onCLickRedo();
            }
        } else if (i == R.id.btn_mouse) {
            setMouseEnable(!btnMouse.isSelected());
        } else if (i == R.id.iv_rotate) {
            // The expanded state is read from the layout itself, and the arrow's selected state is
            // only kept in step with it.
            if (elToolsRight.isExpanded()) {
                elToolsRight.collapse();
                ivRightToolsExpand.setSelected(true);
            } else {
                elToolsRight.expand();
                ivRightToolsExpand.setSelected(false);
            }
        }
    };

    /**
     * Returning true consumes the long press, so the button's click toggle does not also fire when
     * the finger lifts.
     */
    private OnLongClickListener onLongClickListener = view -> {
        int i = view.getId();
        if (i == R.id.btn_pan) {
            showPanConfigPop(view);
        } else if (i == R.id.btn_eraser) {
            showPanClearPop(view);
        }
        return true;
    };

    /** 设置画笔颜色 */
    private Layer.OnClickListener onPanColorClickListener = (layer, view) -> {
        // Maps popup ids to colours: iv_replace gives RED, iv_boost_invite gives BLUE, iv_blue
        // gives BLACK and iv_yellow gives WHITE. Any other id leaves mCurrColor unchanged, but the
        // refresh and callbacks below still run.
        int i = view.getId();
        if (i == R.id.iv_replace) {
            mCurrColor = PanColorEnum.RED;
        } else if (i == R.id.iv_boost_invite) {
            mCurrColor = PanColorEnum.BLUE;
        } else if (i == R.id.iv_blue) {
            mCurrColor = PanColorEnum.BLACK;
        } else if (i == R.id.iv_yellow) {
            mCurrColor = PanColorEnum.WHITE;
        }
        // After the layer is dismissed its views are refreshed to the new colour, then the
        // listener is told and the pen and mouse icons are redrawn. Each icon changes only if its
        // mode is currently on.
        layer.dismiss();
        setPanColorView(layer);
        changePanColor();
        changeMouseColor();
    };

    /** 设置画笔粗细 */
    private Layer.OnClickListener onPanSizeClickListener = (layer, view) -> {
        // Maps size_2 to SIZE_1, size_3 to SIZE_2 and size_container to SIZE_3. The choice then
        // goes to the listener through setPanSizeSelect.
        int i = view.getId();
        if (i == R.id.size_2) {
            mCurrPanSize = PanSizeEnum.SIZE_1;
        } else if (i == R.id.size_3) {
            mCurrPanSize = PanSizeEnum.SIZE_2;
        } else if (i == R.id.size_container) {
            mCurrPanSize = PanSizeEnum.SIZE_3;
        }
        layer.dismiss();
        setPanSizeView(layer);
        setPanSizeSelect();
    };

    /**
     * Marks exactly one colour swatch as selected to match mCurrColor. For example, BLACK selects
     * iv_blue and clears the other three.
     */
    private void setPanColorView(Layer layer) {
        ImageView ivReplace = layer.getView(R.id.iv_replace);
        ImageView ivBoostInvite = layer.getView(R.id.iv_boost_invite);
        ImageView ivBlue = layer.getView(R.id.iv_blue);
        ImageView ivYellow = layer.getView(R.id.iv_yellow);
        switch (mCurrColor) {
            case RED:
                ivReplace.setSelected(true);
                ivBoostInvite.setSelected(false);
                ivBlue.setSelected(false);
                ivYellow.setSelected(false);
                break;
            case BLUE:
                ivReplace.setSelected(false);
                ivBoostInvite.setSelected(true);
                ivBlue.setSelected(false);
                ivYellow.setSelected(false);
                break;
            case BLACK:
                ivReplace.setSelected(false);
                ivBoostInvite.setSelected(false);
                ivBlue.setSelected(true);
                ivYellow.setSelected(false);
                break;
            case WHITE:
                ivReplace.setSelected(false);
                ivBoostInvite.setSelected(false);
                ivBlue.setSelected(false);
                ivYellow.setSelected(true);
                break;
        }
    }

    /**
     * Same one-of-three selection for the size views. For example, the default SIZE_2 highlights
     * size_3.
     */
    private void setPanSizeView(Layer layer) {
        ImageView ivT1 = layer.getView(R.id.size_2);
        ImageView ivT2 = layer.getView(R.id.size_3);
        ImageView ivT3 = layer.getView(R.id.size_container);
        switch (mCurrPanSize) {
            case SIZE_1:
                ivT1.setSelected(true);
                ivT2.setSelected(false);
                ivT3.setSelected(false);
                break;
            case SIZE_2:
                ivT1.setSelected(false);
                ivT2.setSelected(true);
                ivT3.setSelected(false);
                break;
            case SIZE_3:
                ivT1.setSelected(false);
                ivT2.setSelected(false);
                ivT3.setSelected(true);
                break;
        }
    }

    /** 长按画笔，显示画笔配置项 */
    private void showPanConfigPop(View view) {
        // The popup sits to the left of the anchor button, centred vertically, and closes on an
        // outside touch. Both click handlers receive the layer so they can dismiss it and re-read
        // its views.
        AnyLayer.popup(view)
                .align(Align.Direction.HORIZONTAL, Align.Horizontal.TO_LEFT, Align.Vertical.CENTER, true)
                .outsideTouchedToDismiss(true)
                .contentView(R.layout.pop_pan_color)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createAlphaOutAnim(target);
                    }
                })
                .onVisibleChangeListener(new Layer.OnVisibleChangeListener() {
                    // The popup is built fresh on every long press, so onShow copies the current
                    // colour and size into its views each time it opens.
                    @Override
                    public void onShow(Layer layer) {
                        //设置画笔色值
                        setPanColorView(layer);
                        //设置画笔粗细
                        setPanSizeView(layer);
                    }

                    @Override
                    public void onDismiss(Layer layer) {
                    }
                })
                .onClick(onPanColorClickListener, R.id.iv_replace, R.id.iv_boost_invite, R.id.iv_blue, R.id.iv_yellow)
                .onClick(onPanSizeClickListener, R.id.size_2, R.id.size_3, R.id.size_container)
                .show();
    }


    /** 长按橡皮擦，清空画板 */
    private void showPanClearPop(View view) {
        // Confirming in this popup only asks the listener to clear the board. It changes no button
        // state here.
        AnyLayer.popup(view)
                .align(Align.Direction.HORIZONTAL, Align.Horizontal.TO_LEFT, Align.Vertical.CENTER, true)
                .outsideTouchedToDismiss(true)
                .contentView(R.layout.pop_pan_clear)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createAlphaOutAnim(target);
                    }
                })
                .onClick((layer, view1) -> {
                    // If no listener is set yet, the popup still closes but nothing is cleared.
                    layer.dismiss();
                    if (null != mOnToolsListener) {
                        mOnToolsListener.onPanClear();
                    }
                }, R.id.iv_pay)
                .show();
    }

    /**
     * 切换画笔颜色
     */
    private void changePanColor() {
        // Runs after every colour pick, whatever the active mode. The pen icon is then swapped
        // only while the pen is selected, because the off state uses one fixed icon for all
        // colours.
        mOnToolsListener.onPanColor(mCurrColor);
        if (!btnPan.isSelected()) {
            return;
        }
        if (PanColorEnum.RED == mCurrColor) {
            btnPan.setImageResource(R.drawable.svg_page_left_white);
        } else if (PanColorEnum.BLUE == mCurrColor) {
            btnPan.setImageResource(R.drawable.svg_more);
        } else if (PanColorEnum.BLACK == mCurrColor) {
            btnPan.setImageResource(R.drawable.svg_close_camera);
        } else {
            btnPan.setImageResource(R.drawable.svg_page_left);
        }
    }

    /**
     * 修改画笔大小
     */
    private void setPanSizeSelect() {
        // The size lives only in mCurrPanSize and the popup views. No toolbar icon reflects it.
        mOnToolsListener.onPanSize(mCurrPanSize);
    }

    /**
     * Turning the pen on sends onEraserEnable(false) and onMouseEnable(false) before
     * onPanEnable(true). Turning it off sends only onPanEnable(false). No recursion loop arises,
     * because each set…Enable clears the others only when passed true.
     */
    private void setPanEnable(boolean isEnable) {
        if (isEnable) {
            setEraserEnable(false);
            setMouseEnable(false);
        }
        switchPanEnable(isEnable);
        if (null != mOnToolsListener) {
            mOnToolsListener.onPanEnable(isEnable);
        }
    }

    /**
     * Changes only the button's selected flag and icon. Setting the flag here is what isPanEnable
     * and the click toggle later read.
     */
    private void switchPanEnable(boolean isEnable) {
        if (isEnable) {
            btnPan.setSelected(true);
            if (mCurrColor == PanColorEnum.RED) {
                btnPan.setImageResource(R.drawable.svg_page_left_white);
            } else if (mCurrColor == PanColorEnum.BLUE) {
                btnPan.setImageResource(R.drawable.svg_more);
            } else if (mCurrColor == PanColorEnum.BLACK) {
                btnPan.setImageResource(R.drawable.svg_close_camera);
            } else {
                btnPan.setImageResource(R.drawable.svg_page_left);
            }
        } else {
            // When off, the icon is the same for every colour.
            btnPan.setSelected(false);
            btnPan.setImageResource(R.drawable.svg_page_left_select);
        }
    }

    /**
     * Mirrors setPanEnable: on clears pen and mouse first, with their callbacks, then updates the
     * eraser and reports onEraserEnable.
     */
    private void setEraserEnable(boolean isEnable) {
        if (isEnable) {
            setPanEnable(false);
            setMouseEnable(false);
        }
        switchEraserEnable(isEnable);
        if (null != mOnToolsListener) {
            mOnToolsListener.onEraserEnable(isEnable);
        }
    }

    /**
     * The eraser's "on" icon is also chosen by the current pen colour. Its "off" icon is one fixed
     * drawable.
     */
    private void switchEraserEnable(boolean isEnable) {
        if (isEnable) {
            btnEraser.setSelected(true);
            if (mCurrColor == PanColorEnum.RED) {
                btnEraser.setImageResource(R.drawable.shape_pan_color_blue_select);
            } else if (mCurrColor == PanColorEnum.BLUE) {
                btnEraser.setImageResource(R.drawable.shape_pan_color_black);
            } else if (mCurrColor == PanColorEnum.BLACK) {
                btnEraser.setImageResource(R.drawable.shape_linear_gradient_theme);
            } else {
                btnEraser.setImageResource(R.drawable.shape_pan_color_black_select);
            }
        } else {
            btnEraser.setSelected(false);
            btnEraser.setImageResource(R.drawable.shape_pan_color_blue);
        }
    }

    /**
     * 切换鼠标模式
     */
    private void setMouseEnable(boolean isEnable) {
        // Unlike pen and eraser, the selection and icon are set inline here rather than in a
        // separate switch method, so no reset method exists for the mouse.
        if (isEnable) {
            setEraserEnable(false);
            setPanEnable(false);
            // The flag is set before changeMouseColor, which returns early unless the mouse is
            // selected.
            btnMouse.setSelected(true);
            changeMouseColor();
        } else {
            btnMouse.setSelected(false);
            btnMouse.setImageResource(R.drawable.svg_back_black);
        }
        if (null != mOnToolsListener) {
            mOnToolsListener.onMouseEnable(isEnable);
        }
    }

    /** 切换鼠标颜色 */
    private void changeMouseColor() {
        // It is called after every colour pick, so this guard leaves the off icon alone while
        // another mode is active.
        if (!btnMouse.isSelected()) return;
        if (mCurrColor == PanColorEnum.RED) {
            btnMouse.setImageResource(R.drawable.svg_camera_delete);
        } else if (mCurrColor == PanColorEnum.BLUE) {
            btnMouse.setImageResource(R.drawable.shape_save);
        } else if (mCurrColor == PanColorEnum.BLACK) {
            btnMouse.setImageResource(R.drawable.shape_pan_color_white_select);
        } else {
            btnMouse.setImageResource(R.drawable.shape_search);
        }
    }

    /** 重置画笔按钮状态 */
    public void resetPanEnable() {
        // Turns the pen button off without telling the listener or touching the eraser and mouse.
        // Only the visible state and isPanEnable change.
        switchPanEnable(false);
    }

    /** 重置橡皮擦按钮状态 */
    public void resetEraserEnable() {
        switchEraserEnable(false);
    }

    /** 显示撤销和重做按钮 */
    public void showUndoAndRedo() {
        // Only makes the buttons visible. Whether a tap fires still depends on their selected
        // state.
        btnUndo.setVisibility(VISIBLE);
        btnRedo.setVisibility(VISIBLE);
    }

    /** 设置撤销和重做按钮是否可用 */
    public void setUndoAndRedoEnable(boolean canUndo, boolean canRedo) {
        // Stores undo and redo availability in the buttons' selected flags, which the click
        // listener checks before calling onClickUndo or onCLickRedo.
        btnUndo.setSelected(canUndo);
        btnRedo.setSelected(canRedo);
    }

    /** 画笔是否选中 */
    public boolean isPanEnable() {
        // Reads the button flag, so it reflects both user toggles and resetPanEnable.
        return btnPan.isSelected();
    }

    /** 橡皮擦是否选中 */
    public boolean isEraserEnable() {
        return btnEraser.isSelected();
    }

    /** 获取画笔颜色 */
    public PanColorEnum getPanColor() {
        return mCurrColor;
    }

    /** 获取画笔大小 */
    public PanSizeEnum getPanSize() {
        return mCurrPanSize;
    }

    /**
     * Only one listener is held, and a later call replaces it. Undo, redo, clear and the enable
     * callbacks skip a null listener, but colour and size picks need one set.
     */
    public void setOnToolsListener(OnToolsListener onToolsListener) {
        mOnToolsListener = onToolsListener;
    }

    /**
     * Callbacks sent on the UI thread from the toolbar's click handlers. Enabling one mode
     * produces a burst of them: a false for each of the other two modes, then a true for the
     * chosen one.
     */
    public interface OnToolsListener {
        /** 画笔颜色 */
        void onPanColor(PanColorEnum panColorEnum);

        /** 画笔大小 */
        void onPanSize(PanSizeEnum panSizeEnum);

        /** 鼠标模式 */
        void onMouseEnable(boolean isEnable);

        /** 清空画板 */
        void onPanClear();

        /** 橡皮擦 */
        void onEraserEnable(boolean isEnable);

        /** 画笔 */
        void onPanEnable(boolean isEnable);

        /** 撤销 */
        void onClickUndo();

        /** 重做 */
        void onCLickRedo();
    }
}
