/*
 * Bottom toolbar that inflates its own layout, sends every clickable child to one shared click
 * listener and passes page and pen clicks on to an OnToolsListener set by the host. The host
 * pushes state back through the public setters: setPageNum fills the page label and the prev/next
 * selected state, and setUndoRedoStatus marks undo and redo. The logo click and setToolsExpanded
 * both toggle the expandable left panel, keeping the logo's selected state the reverse of the
 * panel's expanded state.
 */
package com.brararex.app.view.recordtools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.view.expand.ExpandableLayout;

public class ToolsPageAndPanView extends LinearLayout {

    private Context mContext;

    private OnToolsListener mOnToolsListener;
    private ImageView ivLeftToolsExpand;
    private ImageView btnPrevPage;
    private ImageView btnNextPage;
    private TextView tvPageTNum;
    private ImageView tvPanUndo;
    private ImageView tvPanRedo;
    private ExpandableLayout elToolsLeft;
    private LinearLayout llToolsPPT;

    public ToolsPageAndPanView(Context context) {
        this(context, null);
    }

    public ToolsPageAndPanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside the constructor, so every view field is non-null once construction
     * ends, and the public setters rely on that.
     */
    public ToolsPageAndPanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Passing this with attachToRoot true makes this LinearLayout the parent of the inflated
        // views, which is why the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.include_tools_bottom, this, true);

        ivLeftToolsExpand = findViewById(R.id.iv_logo);
        elToolsLeft = findViewById(R.id.el_tools_left);
        llToolsPPT = findViewById(R.id.ll_tools_right);
        btnPrevPage = findViewById(R.id.btn_prev_page);
        btnNextPage = findViewById(R.id.btn_next_page);
        tvPageTNum = findViewById(R.id.tv_original);
        tvPanUndo = findViewById(R.id.tv_point);
        tvPanRedo = findViewById(R.id.tv_permission);

        // onClickListener is a field initializer, so it is assigned after super() returns but
        // before initView runs here, and is already non-null when attached.
        ivLeftToolsExpand.setOnClickListener(onClickListener);
        btnPrevPage.setOnClickListener(onClickListener);
        btnNextPage.setOnClickListener(onClickListener);
        tvPanUndo.setOnClickListener(onClickListener);
        tvPanRedo.setOnClickListener(onClickListener);

        // The panel starts collapsed; the selected logo means collapsed, and this pairing repeats
        // in the click handler and setToolsExpanded.
        ivLeftToolsExpand.setSelected(true);
        elToolsLeft.collapse();
    }

    private View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.iv_logo:
                // The toggle reads the panel's current state rather than a stored flag, so it
                // stays correct after setToolsExpanded changes the panel.
                if (elToolsLeft.isExpanded()) {
                    elToolsLeft.collapse();
                    ivLeftToolsExpand.setSelected(true);
                } else {
                    elToolsLeft.expand();
                    ivLeftToolsExpand.setSelected(false);
                }
                break;
            case R.id.btn_prev_page:
                // While no listener is set, page and pen clicks do nothing; only the logo toggle
                // works without one.
                if (mOnToolsListener != null) mOnToolsListener.onPrevPage();
                break;
            case R.id.btn_next_page:
                if (mOnToolsListener != null) mOnToolsListener.onNextPage();
                break;
            case R.id.tv_point:
                if (mOnToolsListener != null) mOnToolsListener.onPanUndo();
                break;
            case R.id.tv_permission:
                if (mOnToolsListener != null) mOnToolsListener.onPanRedo();
                break;
        }
    };

    /**
     * 设置页码
     */
    public void setPageNum(int index, int total) {
        // Example: index 3, total 5 shows "3 / 5" and selects both buttons, since 3 > 1 and 3 < 5;
        // index 1, total 1 selects neither.
        tvPageTNum.setText(String.format("%d / %d", index, total));
        if(index > 1) {
            btnPrevPage.setSelected(true);
        } else {
            btnPrevPage.setSelected(false);
        }

        if(index < total) {
            btnNextPage.setSelected(true);
        } else {
            btnNextPage.setSelected(false);
        }

    }

    /**
     * 设置撤销、重做的状态
     */
    public void setUndoRedoStatus(boolean isUndo, boolean isRedo) {
        // The selected state mirrors the booleans directly, so the host decides when undo or redo
        // is available.
        tvPanUndo.setSelected(isUndo);
        tvPanRedo.setSelected(isRedo);
    }



    /**
     * 设置PPT工具栏的显示与隐藏
     */
    public void setPageToolsVisibility(int visibility) {
        // Takes a View visibility constant and affects only the right-hand group; the left panel
        // and its logo are untouched.
        llToolsPPT.setVisibility(visibility);
    }

    /**
     * 设置工具按钮栏的展开和收起
     */
    public void setToolsExpanded(boolean isExpanded) {
        // Uses the same expanded/selected pairing as the logo click, so state set in code and by
        // taps stays consistent.
        if (isExpanded) {
            elToolsLeft.expand();
            ivLeftToolsExpand.setSelected(false);
        } else {
            elToolsLeft.collapse();
            ivLeftToolsExpand.setSelected(true);
        }

    }


    /**
     * Holds one listener; a new call replaces the old one, and null stops forwarding.
     */
    public void setOnToolsListener(OnToolsListener mOnToolsListener) {
        this.mOnToolsListener = mOnToolsListener;
    }

    public interface OnToolsListener {

        /**
         * 画笔撤销事件
         */
        void onPanUndo();

        /**
         * 画笔重做事件
         */
        void onPanRedo();

        /**
         * 上一页事件
         */
        void onPrevPage();

        /**
         * 下一页事件
         */
        void onNextPage();
    }
}
