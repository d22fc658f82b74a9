/*
 * Inflates a bottom toolbar with a collapsible left panel, previous and next page buttons, a page
 * counter and undo and redo buttons, and routes all their clicks through one shared listener. The
 * collapse button's selected state is always set to the inverse of the panel's expanded state,
 * both in the click handler and in setToolsExpanded. The page and undo/redo buttons only forward
 * to an OnToolsListener supplied by the host, so until one is set their clicks do nothing. The
 * host drives the visual state through setPageNum and setUndoRedoStatus.
 */
package com.weldemex.recordvideo.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.recordvideo.R;
import com.weldemex.recordvideo.view.expand.ExpandableLayout;

public class ToolsPageAndPanView extends LinearLayout {

    private Context mContext;

    private ImageView ivLeftToolsExpand;         //横向展开和折叠
    private ExpandableLayout elToolsLeft;      //横向展开和折叠 布局
    private LinearLayout llToolsPPT;    //纵向展开和折叠布局
    private ImageView btnPrevPage;           //上一页
    private ImageView btnNextPage;           //下一页
    private TextView tvPageTNum;
    private ImageView tvPanUndo;             //撤销
    private ImageView tvPanRedo;             //重做

    private OnToolsListener mOnToolsListener;

    /**
     * Single handler for the five clickable children, dispatched by view id; any other id falls
     * through without effect.
     */
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.iv_left_tools_expand) { //折叠展开PPT工具栏
                if (elToolsLeft.isExpanded()) {
                    elToolsLeft.collapse();
                    // Selected marks the collapsed state; initView and setToolsExpanded use the
                    // same pairing.
                    ivLeftToolsExpand.setSelected(true);
                } else {
                    elToolsLeft.expand();
                    ivLeftToolsExpand.setSelected(false);
                }

            } else if (v.getId() == R.id.btn_prev_page) {              //上一页
                if (mOnToolsListener != null) {
                    mOnToolsListener.onPrevPage();
                }

            } else if (v.getId() == R.id.btn_next_page) {              //下一页
                if (mOnToolsListener != null) {
                    mOnToolsListener.onNextPage();
                }

            } else if (v.getId() == R.id.tv_pan_undo) {                 //撤销
                if (mOnToolsListener != null) {
                    mOnToolsListener.onPanUndo();
                }

            } else if (v.getId() == R.id.tv_pan_redo) {                 //恢复
                if (mOnToolsListener != null) {
                    mOnToolsListener.onPanRedo();
                }
            }
        }
    };

    public ToolsPageAndPanView(Context context) {
        this(context, null);
    }

    public ToolsPageAndPanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsPageAndPanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {

        // Attaches the layout directly to this LinearLayout, so the findViewById lookups below
        // search the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.include_tools_bottom, this, true);

        ivLeftToolsExpand = findViewById(R.id.iv_left_tools_expand);
        elToolsLeft = findViewById(R.id.el_tools_left);
        llToolsPPT = findViewById(R.id.ll_tools_ppt);
        btnPrevPage = findViewById(R.id.btn_prev_page);
        btnNextPage = findViewById(R.id.btn_next_page);
        tvPageTNum = findViewById(R.id.tv_num);
        tvPanUndo = findViewById(R.id.tv_pan_undo);
        tvPanRedo = findViewById(R.id.tv_pan_redo);

        ivLeftToolsExpand.setOnClickListener(onClickListener);
        btnPrevPage.setOnClickListener(onClickListener);
        btnNextPage.setOnClickListener(onClickListener);
        tvPanUndo.setOnClickListener(onClickListener);
        tvPanRedo.setOnClickListener(onClickListener);

        // The panel starts collapsed, with the toggle marked selected to match.
        ivLeftToolsExpand.setSelected(true);
        elToolsLeft.collapse();
    }

    /**
     * 设置翻页
     *
     * @param currPage
     * @param totalPage
     */
    public void setPageNum(int currPage, int totalPage) {
        // Shows text such as "3 / 10". With currPage 3 and totalPage 10 both buttons are selected,
        // page 1 unselects previous, and page 10 unselects next. The click handler never checks
        // this state, so taps are still forwarded.
        tvPageTNum.setText(String.format("%d / %d", currPage, totalPage));
        if (currPage > 1) {
            btnPrevPage.setSelected(true);
        } else {
            btnPrevPage.setSelected(false);
        }

        if (currPage < totalPage) {
            btnNextPage.setSelected(true);
        } else {
            btnNextPage.setSelected(false);
        }
    }

    /**
     * 修改撤销和重做状态
     *
     * @param undoActivated
     * @param redoActivated
     */
    public void setUndoRedoStatus(boolean undoActivated, boolean redoActivated) {
        //修改撤销的状态
        tvPanUndo.setSelected(undoActivated);
        //修改重做的状态
        tvPanRedo.setSelected(redoActivated);
    }

    /**
     * 设置PPT工具栏的底部打开和隐藏
     *
     * @param visibility
     */
    public void setPageToolsVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE and applies it only to the
        // ll_tools_ppt container, not to the collapse toggle.
        llToolsPPT.setVisibility(visibility);
    }

    /**
     * 设置左侧工具栏折叠和展开
     */
    public void setToolsExpanded(boolean isExpanded) {
        // Uses the same pairs of calls as the click handler, so programmatic and tapped changes
        // leave the toggle state consistent.
        if (isExpanded) {
            elToolsLeft.expand();
            ivLeftToolsExpand.setSelected(false);
        } else {
            elToolsLeft.collapse();
            ivLeftToolsExpand.setSelected(true);
        }
    }

    /**
     * Passing null stops forwarding of page and undo/redo clicks.
     */
    public void setOnToolsListener(OnToolsListener listener) {
        mOnToolsListener = listener;
    }

    /**
     * Implemented by the host to react to the four toolbar actions, which are called from click
     * handling on the UI thread.
     */
    public interface OnToolsListener {
        /**
         * 上一页
         */
        void onPrevPage();

        /**
         * 下一页
         */
        void onNextPage();

        /**
         * 撤销
         */
        void onPanUndo();

        /**
         * 恢复
         */
        void onPanRedo();
    }
}
