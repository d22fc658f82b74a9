/*
 * Shows a collapsible vertical toolbar for a doodle surface, with pen, eraser and laser-pointer
 * toggles, undo/redo buttons, and long-press popups for pen colour, pen size and clearing. Each
 * button's selected state is the only record of whether its tool is on, and at most one of the
 * three tools is on after any click. The shared fields mCurrColor and mCurrPanSize are written by
 * the popups and read when tinting the tool icons. Every change is reported through
 * OnToolsListener, and a callback is skipped while no listener is set.
 */
package com.weldemex.recordvideo.view.tools;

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

import com.weldemex.recordvideo.R;
import com.weldemex.recordvideo.view.expand.ExpandableLayout;

import per.goweii.anylayer.Align;
import per.goweii.anylayer.AnimatorHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

public class ToolsPanMainView extends LinearLayout {

    /**
     * The Context passed to the constructor, kept so initView can inflate the layout after the
     * super constructor has run.
     */
    private Context mContext;
    private ExpandableLayout elToolsRight;
    private ImageView ivRightToolsExpand;
    private ImageView btnPan;                   // 画笔
    private ImageView btnEraser;                // 橡皮
    private ImageView btnMouse;                 // 激光指针
    private ImageView btnUndo;                  // 撤销
    private ImageView btnRedo;                  // 恢复
    private View viewBG;

    /**
     * The pen colour, starting at RED. The colour popup writes it, and it picks which tinted
     * drawable the pen, eraser and laser icons show when enabled.
     */
    public PanColorEnum mCurrColor = PanColorEnum.RED;
    /**
     * The pen size, starting at SIZE_2. It is changed only from the size popup and is reported
     * through onPanSize.
     */
    public PanSizeEnum  mCurrPanSize = PanSizeEnum.SIZE_2;

    private OnToolsListener mOnToolsListener;

    /**
     * This constructor delegates to the attribute constructor, which inflates the layout and looks up the child views.
     */
    public ToolsPanMainView(Context mContext) {
        this(mContext, null);
    }

    public ToolsPanMainView(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every creation path inflates the layout and wires the
     * listeners exactly once.
     */
    public ToolsPanMainView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        // Inflates with attachToRoot true, so the layout's children become children of this
        // LinearLayout and the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.include_tools_right, this, true);
        ivRightToolsExpand = findViewById(R.id.iv_right_tools_expand);
        elToolsRight = findViewById(R.id.el_tools_right);
        btnPan = findViewById(R.id.btn_pan);
        btnEraser = findViewById(R.id.btn_eraser);
        btnMouse = findViewById( R.id.btn_mouse);
        btnUndo = findViewById(R.id.btn_undo);
        btnRedo = findViewById(R.id.btn_redo);
        viewBG = findViewById(R.id.view_bg);

        ivRightToolsExpand.setOnClickListener(onClickListener);
        btnPan.setOnClickListener(onClickListener);
        btnEraser.setOnClickListener(onClickListener);
        btnMouse.setOnClickListener(onClickListener);
        btnUndo.setOnClickListener(onClickListener);
        btnRedo.setOnClickListener(onClickListener);

        // Only pen and eraser get long-press handling; the laser, undo, redo and expand buttons
        // respond to plain clicks only.
        btnPan.setOnLongClickListener(onLongClickListener);
        btnEraser.setOnLongClickListener(onLongClickListener);

        // 将 BG View 的高度设为 ExpandableLayout 的高度
        elToolsRight.post(new Runnable() {
            @Override
            public void run() {
                int toolsHeight = elToolsRight.getHeight();
                ViewGroup.LayoutParams layoutParams = viewBG.getLayoutParams();
                layoutParams.height = toolsHeight;
                viewBG.setLayoutParams(layoutParams);
                invalidate();
            }
        });

    }

    /**
     * One listener serves all six clickable views and dispatches on view id.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.iv_right_tools_expand) {
                // The expand button is marked selected while the panel is collapsed and unselected
                // while it is expanded.
                if(elToolsRight.isExpanded()) {
                    elToolsRight.collapse();
                    ivRightToolsExpand.setSelected(true);
                } else {
                    elToolsRight.expand();
                    ivRightToolsExpand.setSelected(false);
                }
            } else if(view.getId() == R.id.btn_pan) {
                // 画笔
                boolean enablePan = btnPan.isSelected() ? false: true;
                setPanEnable(enablePan);
            } else if(view.getId() == R.id.btn_eraser) {
                // 橡皮擦
                boolean enableEraser = btnEraser.isSelected() ? false: true;
                setEraserEnable(enableEraser);
            } else if(view.getId() == R.id.btn_mouse) {
                // 激光笔
                boolean enableMouse = btnMouse.isSelected() ? false: true;
                setMouseEnable(enableMouse);
            } else if(view.getId() == R.id.btn_undo) {
                // 撤销
                if(null != mOnToolsListener && btnUndo.isSelected()){
                    mOnToolsListener.onClickUndo();
                }
            } else if(view.getId() == R.id.btn_redo) {
                // 恢复
                if(null != mOnToolsListener && btnRedo.isSelected()){
                    mOnToolsListener.onClickRedo();
                }
            }
        }
    };

    /**
     * Long-pressing the pen opens the colour/size popup, and long-pressing the eraser opens the
     * clear popup.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if(view.getId() == R.id.btn_pan) {
                showPanConfigPop(view);
            }else if(view.getId() == R.id.btn_eraser){
                showPanClearPop(view);
            }
            // Returning true consumes the long press, so releasing the finger does not also
            // deliver a click that would toggle the tool.
            return true;
        }
    };

    /**
     * 显示画笔颜色大小pop层
     */
    private void showPanConfigPop(View panView) {
        // Anchors a popup to the pen button, placed to its left and vertically centred on it, and
        // closes it on an outside touch. onShow marks the current colour and size each time the
        // popup appears. The two click listeners cover the four colour views and the three size
        // views.
        AnyLayer.popup(panView)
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
                    @Override
                    public void onShow(Layer layer) {
                        setPanColorView(layer);
                        setPanSizeView(layer);
                    }

                    @Override
                    public void onDismiss(Layer layer) {

                    }
                })
                .onClick(onPanColorClickListener, R.id.iv_red, R.id.iv_blue, R.id.iv_black, R.id.iv_white)
                .onClick(onPanSizeClickListener, R.id.size_1, R.id.size_2, R.id.size_3)
                .show();
    }

    // 颜色单击回调
    private Layer.OnClickListener onPanColorClickListener = new Layer.OnClickListener() {
        @Override
        public void onClick(Layer layer, View v) {
            // Only these four ids are registered for this listener, so each branch that matches
            // sets a new colour.
            if (v.getId() == R.id.iv_red) {
                mCurrColor = PanColorEnum.RED;
            } else if (v.getId() == R.id.iv_blue) {
                mCurrColor = PanColorEnum.BLUE;
            } else if (v.getId() == R.id.iv_black) {
                mCurrColor = PanColorEnum.BLACK;
            } else if (v.getId() == R.id.iv_white) {
                mCurrColor = PanColorEnum.WHITE;
            }

            // The popup is dismissed before the rest of the updates run. changePanColor notifies
            // the listener and retints the pen only if it is selected, and switchMouseView retints
            // the laser only if it is selected. For example, picking BLUE while the laser is on
            // sends onPanColor(BLUE), leaves the pen icon alone, and shows record_svg_mouse_blue.
            layer.dismiss();
            setPanColorView(layer);
            changePanColor();
            switchMouseView();
        }
    };

    // 画笔大小单击回调
    private Layer.OnClickListener onPanSizeClickListener = new Layer.OnClickListener() {
        @Override
        public void onClick(Layer layer, View v) {
            if(v.getId() == R.id.size_1) {
                mCurrPanSize = PanSizeEnum.SIZE_1;
            } else if( v.getId() == R.id.size_2) {
                mCurrPanSize = PanSizeEnum.SIZE_2;
            } else if(v.getId() == R.id.size_3) {
                mCurrPanSize = PanSizeEnum.SIZE_3;
            }

            // Same order as the colour handler: dismiss, refresh the size marks, then report the
            // size through onPanSize.
            layer.dismiss();
            setPanSizeView(layer);
            setPanSizeSelect();
        }
    };

    // 设置画笔颜色选择
    private void setPanColorView(Layer layer) {
        // Looks up the four swatches inside the popup layer itself, not inside this toolbar.
        ImageView redView = layer.getView(R.id.iv_red);
        ImageView blueView = layer.getView(R.id.iv_blue);
        ImageView blackView = layer.getView(R.id.iv_black);
        ImageView whiteView = layer.getView(R.id.iv_white);

        // Selects exactly one swatch matching mCurrColor and clears the other three, so the popup
        // behaves like a radio group.
        switch (mCurrColor) {
            case RED:
                redView.setSelected(true);
                blueView.setSelected(false);
                blackView.setSelected(false);
                whiteView.setSelected(false);
                break;

            case BLUE:
                redView.setSelected(false);
                blueView.setSelected(true);
                blackView.setSelected(false);
                whiteView.setSelected(false);
                break;

            case BLACK:
                redView.setSelected(false);
                blueView.setSelected(false);
                blackView.setSelected(true);
                whiteView.setSelected(false);
                break;

            case WHITE:
                redView.setSelected(false);
                blueView.setSelected(false);
                blackView.setSelected(false);
                whiteView.setSelected(true);
                break;
        }
    }

    // 设置画笔大小单选
    private void setPanSizeView(Layer layer) {
        ImageView size1View = layer.getView(R.id.size_1);
        ImageView size2View = layer.getView(R.id.size_2);
        ImageView size3View = layer.getView(R.id.size_3);

        // Marks the one size view matching mCurrPanSize as selected and clears the other two.
        switch (mCurrPanSize) {
            case SIZE_1:
                size1View.setSelected(true);
                size2View.setSelected(false);
                size3View.setSelected(false);
                break;

            case SIZE_2:
                size1View.setSelected(false);
                size2View.setSelected(true);
                size3View.setSelected(false);
                break;

            case SIZE_3:
                size1View.setSelected(false);
                size2View.setSelected(false);
                size3View.setSelected(true);
                break;
        }
    }

    /**
     * 显示橡皮擦长按pop层
     */
    private void showPanClearPop(View panView) {
        // Built the same way as the colour popup, but its only action is the clear icon: that
        // dismisses the popup and fires onPanClear. It does not change the tool state.
        AnyLayer.popup(panView)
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
                .onClick(new Layer.OnClickListener() {
                    @Override
                    public void onClick(Layer layer, View v) {
                        layer.dismiss();
                        if (mOnToolsListener != null) {
                            mOnToolsListener.onPanClear();
                        }
                    }
                }, R.id.iv_pan_clear)
                .show();
    }

    /**
     * 改变颜色
     */
    private void changePanColor() {

        // The listener hears about the new colour even when the pen is off, so drawing later uses
        // it.
        if (null != mOnToolsListener) {
            mOnToolsListener.onPanColor(mCurrColor);
        }

        // 画笔被选中更换图片
        if(!btnPan.isSelected()) {
            return;
        }

        // WHITE and any other colour that is not red, blue or black fall through to the gray
        // drawable.
        if(PanColorEnum.RED == mCurrColor ) {
            btnPan.setImageResource(R.drawable.record_svg_pan_red);
        } else if(PanColorEnum.BLUE == mCurrColor) {
            btnPan.setImageResource(R.drawable.record_svg_pan_blue);
        } else if(PanColorEnum.BLACK == mCurrColor) {
            btnPan.setImageResource(R.drawable.record_svg_pan_black);
        } else {
            btnPan.setImageResource(R.drawable.record_svg_pan_gray);
        }
    }

    /**
     * 设置画笔大小
     */
    private void setPanSizeSelect() {
        if (null != mOnToolsListener) {
            mOnToolsListener.onPanSize(mCurrPanSize);
        }
    }

    /**
     * 设置是否支持画笔
     */
    private void setPanEnable(boolean enable) {

        // When enabling, the other tools are turned off first, so their false callbacks reach the
        // listener before onPanEnable(true). The disabling calls never call back into
        // setPanEnable, so the three setters cannot recurse without end.
        if (enable) {
            // 画笔功能启用时，关闭其他功能
            setEraserEnable(false);
            setMouseEnable(false);
        }

        switchPanView(enable);

        // 回调
        if (null != mOnToolsListener) {
            mOnToolsListener.onPanEnable(enable);
        }

    }

    /**
     * 切换画笔状态
     */
    private void switchPanView(boolean enable) {
        // 更改画笔样式状态
        if(enable) {
            // The enabled icon is tinted by mCurrColor, and the disabled icon is the plain
            // drawable.
            btnPan.setSelected(true);

            if(mCurrColor == PanColorEnum.RED) {
                btnPan.setImageResource(R.drawable.record_svg_pan_red);
            } else if(mCurrColor == PanColorEnum.BLUE) {
                btnPan.setImageResource(R.drawable.record_svg_pan_blue);
            } else if(mCurrColor == PanColorEnum.BLACK) {
                btnPan.setImageResource(R.drawable.record_svg_pan_black);
            } else {
                btnPan.setImageResource(R.drawable.record_svg_pan_gray);
            }
        } else {
            btnPan.setSelected(false);
            btnPan.setImageResource(R.drawable.record_svg_pan_normal);
        }
    }


    /**
     * 重置画笔状态
     */
    public void resetPanEnable() {
        // Changes only the view state: it fires no callback and leaves eraser and laser as they
        // are, for syncing the toolbar with state changed elsewhere.
        switchPanView(false);
    }

    /**
     * 设置橡皮擦样式
     */
    private void setEraserEnable(boolean enable) {
        // 橡皮擦启用时，关闭其他功能
        if(enable) {
            // Mirrors setPanEnable: turning the eraser on first sends onPanEnable(false) and
            // onMouseEnable(false).
            setPanEnable(false);
            setMouseEnable(false);
        }

        switchEraserView(enable);

        // 回调
        if (null != mOnToolsListener) {
            mOnToolsListener.onEraserEnable(enable);
        }

    }

    /**
     * 切换橡皮擦状态
     */
    private void switchEraserView(boolean enable) {
        // 更改橡皮擦状态
        if(enable) {
            btnEraser.setSelected(true);
            // The eraser takes the pen colour's tint when enabled, using the same mapping as the
            // pen, where white and other colours become gray.
            if(mCurrColor == PanColorEnum.RED) {
                btnEraser.setImageResource(R.drawable.record_svg_eraser_red);
            } else if(mCurrColor == PanColorEnum.BLUE) {
                btnEraser.setImageResource(R.drawable.record_svg_eraser_blue);
            } else if(mCurrColor == PanColorEnum.BLACK) {
                btnEraser.setImageResource(R.drawable.record_svg_eraser_black);
            } else {
                btnEraser.setImageResource(R.drawable.record_svg_eraser_gray);
            }
        } else {
            btnEraser.setSelected(false);
            btnEraser.setImageResource(R.drawable.record_svg_eraser_normal);
        }

    }

    /**
     * 重置橡皮擦状态
     */
    public void resetEraserEnable() {
        // Like resetPanEnable, this changes the view only and tells the listener nothing.
        switchEraserView(false);
    }

    /**
     * 设置激光笔样式
     */
    private void setMouseEnable(boolean enable) {

        // 激光笔启用时，关闭其他功能
        if(enable) {
            setEraserEnable(false);
            setPanEnable(false);
            // The selected flag must be set before switchMouseView, because that method returns
            // without changing the image while the laser is unselected.
            btnMouse.setSelected(true);
            // 更改图片色彩
            switchMouseView();
        } else {
            btnMouse.setSelected(false);
            // Disabling just resets the icon; unlike the pen and eraser setters, this path has no
            // separate switch method.
            btnMouse.setImageResource(R.drawable.record_svg_mouse_normal);
        }

        // 回调
        if (null != mOnToolsListener) {
            mOnToolsListener.onMouseEnable(enable);
        }

    }

    /**
     * 切换激光笔图片
     */
    private void switchMouseView() {

        // The guard lets a colour change call this without turning the laser on or tinting an
        // inactive icon.
        if(!btnMouse.isSelected()) {
            return;
        }

        if(mCurrColor == PanColorEnum.RED) {
            btnMouse.setImageResource(R.drawable.record_svg_mouse_red);
        } else if(mCurrColor == PanColorEnum.BLUE) {
            btnMouse.setImageResource(R.drawable.record_svg_mouse_blue);
        } else if(mCurrColor == PanColorEnum.BLACK) {
            btnMouse.setImageResource(R.drawable.record_svg_mouse_black);
        } else {
            btnMouse.setImageResource(R.drawable.record_svg_mouse_gray);
        }
    }

    /**
     * 显示撤销恢复选项
     */
    public void showUndoAndRedo() {
        // Only makes the buttons visible. They stay inert until setUndoAndRedoEnable marks them
        // selected.
        btnUndo.setVisibility(VISIBLE);
        btnRedo.setVisibility(VISIBLE);
    }

    /**
     * 设置撤销和恢复是否可用
     */
    public void setUndoAndRedoEnable(boolean undoEnable, boolean redoEnable) {
        // Stores availability in the selected state, which the click handler checks before calling
        // onClickUndo or onClickRedo.
        btnUndo.setSelected(undoEnable);
        btnRedo.setSelected(redoEnable);
    }

    /**
     * 得到画笔状态
     */
    public boolean isPanEnable() {
        // Reads the button's selected flag, so it reflects resetPanEnable as well as clicks.
        return btnPan.isSelected();
    }

    /**
     * 得到橡皮擦状态
     */
    public boolean isEraserEnable() {
        return btnEraser.isSelected();
    }

    /**
     * 得到画笔颜色
     */
    public PanColorEnum getPanColor() {
        return mCurrColor;
    }

    /**
     * 得到画笔大小状态
     */
    public PanSizeEnum getPanSize() {
        return mCurrPanSize;
    }

    /**
     * 设置回调
     */
    public void setOnToolsListener(OnToolsListener onToolsListener) {
        // May be null; every callback site checks for null first, and state changes still update
        // the views without a listener.
        this.mOnToolsListener = onToolsListener;
    }

    /**
     * 回调
     */
    public interface OnToolsListener {
        /**
         * Receives true or false for the pen. When one tool is enabled, the other two are first
         * reported false.
         */
        void onPanEnable(boolean enable);
        void onPanColor(PanColorEnum panColor);
        /**
         * Fired only from the eraser's long-press popup.
         */
        void onPanClear();
        void onPanSize(PanSizeEnum panSize);
        void onEraserEnable(boolean enable);
        /**
         * Reported for the laser pointer toggle, whose button id is btn_mouse.
         */
        void onMouseEnable(boolean enable);
        void onClickUndo();
        void onClickRedo();
    }
}
