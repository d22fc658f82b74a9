/*
 * Page thumbnail strip that shows one list of thumbnails either horizontally along the top or
 * vertically at the left, with both lists fed by one adapter chosen by setToolsType. The host
 * calls setToolsType before setData or notifyItemChanged, calls setOrientation to choose which
 * toggle button is visible, and reports the current page with setSelectPosition. Clicking a toggle
 * button or the background toggles the list for the current orientation; showing it smooth-scrolls
 * to the stored position, and the shared scroll callback then highlights that position in the
 * active adapter. Tapping a thumbnail stores its position, toggles the list and reports the
 * position to OnPageThumListener.
 */
package com.brararex.app.view.recordtools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brararex.app.R;
import com.brararex.app.module.recording.adapter.PagePPTThumRecyclerAdapter;
import com.brararex.app.module.recording.adapter.WhiteboardThumRecyclerAdapter;
import com.brararex.app.utils.LinearScrollToHelper;
import com.brararex.app.view.MultiItemDivider;

import java.util.List;

/**
 * 工具栏缩略图
 */
public class ToolsPageThumView extends ConstraintLayout {

    /**
     * 顶部
     */
    public static int ORIENTATION_TOP = 1;
    /**
     * 左侧
     */
    public static int ORIENTATION_LEFT = 2;


    private Context mContext;
    private RecyclerView rvPageThumTop; //缩略图
    private ImageView btnPageThumTop; //缩略图按钮
    private OnPageThumListener mOnPageThumListener;
    private LinearScrollToHelper mTopScrollHelper;
    private LinearScrollToHelper mLeftScrollHelper;
    /**
     * Serves as both the scroll target when a list opens and the highlighted item once scrolling
     * ends; it is 0 until setSelectPosition or a thumbnail tap changes it.
     */
    private int mSelectPosition; // 当前选中的位置
    private PagePPTThumRecyclerAdapter mPPTAdapter;
    private WhiteboardThumRecyclerAdapter mWhiteboardAdapter;
    /**
     * Stays null until setToolsType; while null no adapter exists, and setData, notifyItemChanged
     * and the scroll callback all do nothing.
     */
    private ToolsType mCurrType;

    /**
     * 缩略图的显示方向
     */
    private int mOrientation;


    private RecyclerView rvPageThumLeft; //缩略图
    private ImageView btnPageThumLeft; //缩略图按钮
    private View viewThumBg; //缩略图背景


    public ToolsPageThumView(Context context) {
        this(context, null);
    }

    public ToolsPageThumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsPageThumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView must run first, because initData configures the RecyclerViews that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.include_tools_top_thumbnails, this, true);

        // The field names, not the id names, say which list is which: rvPageThumTop is the
        // horizontal list and rvPageThumLeft the vertical one.
        rvPageThumTop = findViewById(R.id.rv_photos);
        rvPageThumLeft = findViewById(R.id.rv_page_thum_top);
        btnPageThumTop = findViewById(R.id.btn_page_thum_top);
        btnPageThumLeft = findViewById(R.id.btn_page_thum_left);
        viewThumBg = findViewById(R.id.view_tips_close);
        btnPageThumTop.setOnClickListener(onClickListener);
        btnPageThumLeft.setOnClickListener(onClickListener);
        viewThumBg.setOnClickListener(onClickListener);

        // Tells each RecyclerView that adapter changes do not alter its own size, so data updates
        // need not re-measure the list itself.
        rvPageThumTop.setHasFixedSize(true);
        rvPageThumLeft.setHasFixedSize(true);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPageThumTop.setLayoutManager(layoutManager);
        MultiItemDivider divider = new MultiItemDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.shape_20_red);
        rvPageThumTop.addItemDecoration(divider);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvPageThumLeft.setLayoutManager(layoutManager2);
        MultiItemDivider divider2 = new MultiItemDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.shape_20_red);
        rvPageThumLeft.addItemDecoration(divider2);

        // Both helpers share one callback, so whichever list finishes scrolling applies
        // mSelectPosition to the adapter for the current type.
        mTopScrollHelper = new LinearScrollToHelper(rvPageThumTop, LinearLayoutManager.HORIZONTAL, scrollCallback);
        mLeftScrollHelper = new LinearScrollToHelper(rvPageThumLeft, LinearLayoutManager.VERTICAL, scrollCallback);
    }

    private void initAdapter() {
        // One adapter instance backs both lists, so data and selection stay the same when the
        // orientation changes. Calling setToolsType again builds a new adapter with null data, so
        // setData has to be called again afterwards.
        if (mCurrType == ToolsType.PPT) {
            mPPTAdapter = new PagePPTThumRecyclerAdapter(R.layout.item_thum_page_top, null);
            rvPageThumTop.setAdapter(mPPTAdapter);
            rvPageThumLeft.setAdapter(mPPTAdapter);

            mPPTAdapter.setmOnItemClickListener(position -> {
                // The position is stored before toggling, so the next time a list opens it scrolls
                // to the tapped page.
                mSelectPosition = position;

                setPageThumVisibility();
                if (mOnPageThumListener != null)
                    mOnPageThumListener.onPageThumSelected(position);
            });
        } else if (mCurrType == ToolsType.WHITEBOARD) {
            mWhiteboardAdapter = new WhiteboardThumRecyclerAdapter(R.layout.item_thum_page_top, null);
            rvPageThumTop.setAdapter(mWhiteboardAdapter);
            rvPageThumLeft.setAdapter(mWhiteboardAdapter);

            mWhiteboardAdapter.setmOnItemClickListener(position -> {
                mSelectPosition = position;
                setPageThumVisibility();
                if (mOnPageThumListener != null)
                    mOnPageThumListener.onPageThumSelected(position);
            });
        }
    }

    /**
     * 设置工具栏显示类型
     */
    public void setToolsType(ToolsType toolsType) {
        this.mCurrType = toolsType;
        initAdapter();
    }

    /**
     * 添加缩略图数据
     */
    @SuppressWarnings("unchecked")
    public void setData(List data) {
        // The raw list goes only to the adapter matching the current type; if setToolsType has not
        // run yet, the data is dropped.
        if (mPPTAdapter != null && mCurrType == ToolsType.PPT) {
            mPPTAdapter.setNewData(data);
        } else if (mWhiteboardAdapter != null && mCurrType == ToolsType.WHITEBOARD) {
            mWhiteboardAdapter.setNewData(data);
        }
    }

    public void notifyItemChanged(int position) {
        // Needs no null check because mCurrType is only set through setToolsType, which also
        // creates the matching adapter.
        if (mCurrType == ToolsType.PPT) {
            mPPTAdapter.notifyItemChanged(position);
        } else if (mCurrType == ToolsType.WHITEBOARD) {
            mWhiteboardAdapter.notifyItemChanged(position);
        }

    }

    /**
     * 设置当前页选中的位置
     */
    public void setSelectPosition(int position) {
        // Only stores the value; nothing scrolls or highlights until a list is next shown and its
        // scroll finishes.
        this.mSelectPosition = position;
    }

    private LinearScrollToHelper.ScrollCallback scrollCallback = new LinearScrollToHelper.ScrollCallback() {
        @Override
        public void onScrollFinish() {
            // The highlight is applied only after scrolling ends, not at the moment the list
            // opens.
            if (mPPTAdapter != null && mCurrType == ToolsType.PPT) {
                mPPTAdapter.setSelectedPosition(mSelectPosition);
            } else if (mWhiteboardAdapter != null && mCurrType == ToolsType.WHITEBOARD) {
                mWhiteboardAdapter.setSelectedPosition(mSelectPosition);
            }
        }
    };

    private void setPageThumVisibility() {
        // isShown is false when the list or any ancestor is hidden. Example: with mOrientation 1
        // and the top list GONE, this shows it. Any mOrientation other than 1, including the
        // default 0, takes the left branch.
        if (ORIENTATION_TOP == mOrientation) {
            if (rvPageThumTop.isShown()) {
                setHidePageThumbnail();
            } else {
                setShowPageThumbnail();
            }
        } else {
            if (rvPageThumLeft.isShown()) {
                setHidePageThumbnail();
            } else {
                setShowPageThumbnail();
            }
        }
    }

    /**
     * 显示缩略图
     */
    private void setShowPageThumbnail() {
        if (ORIENTATION_TOP == mOrientation) {
            rvPageThumTop.setVisibility(View.VISIBLE);
            btnPageThumTop.setSelected(true);
            viewThumBg.setVisibility(View.VISIBLE);
            // Smooth scroll; the highlight follows later through the scroll callback.
            mTopScrollHelper.smoothMoveToPosition(mSelectPosition);
        } else {
            rvPageThumLeft.setVisibility(View.VISIBLE);
            btnPageThumLeft.setSelected(true);
            viewThumBg.setVisibility(View.VISIBLE);
            mLeftScrollHelper.smoothMoveToPosition(mSelectPosition);
        }
        if (mOnPageThumListener != null) {
            mOnPageThumListener.onPageThumVisibility(true);
        }
    }

    /**
     * 隐藏缩略图
     */
    private void setHidePageThumbnail() {
        if (ORIENTATION_TOP == mOrientation) {
            rvPageThumTop.setVisibility(View.GONE);
            btnPageThumTop.setSelected(false);
            viewThumBg.setVisibility(View.GONE);
        } else {
            rvPageThumLeft.setVisibility(View.GONE);
            btnPageThumLeft.setSelected(false);
            viewThumBg.setVisibility(View.GONE);
        }
        // The listener hears about the change only after the views have been updated.
        if (mOnPageThumListener != null) {
            mOnPageThumListener.onPageThumVisibility(false);
        }

    }

    /**
     * Resets both lists to hidden and shows only the matching toggle button, so any open list
     * closes without an onPageThumVisibility callback. Example: setOrientation(2) shows only the
     * left button.
     */
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
        if (ORIENTATION_TOP == mOrientation) {
            rvPageThumTop.setVisibility(View.GONE);
            btnPageThumTop.setVisibility(View.VISIBLE);
            btnPageThumTop.setSelected(false);

            rvPageThumLeft.setVisibility(View.GONE);
            btnPageThumLeft.setVisibility(View.GONE);
            btnPageThumLeft.setSelected(false);
            viewThumBg.setVisibility(View.GONE);
        } else {

            rvPageThumTop.setVisibility(View.GONE);
            btnPageThumTop.setVisibility(View.GONE);
            btnPageThumTop.setSelected(false);

            rvPageThumLeft.setVisibility(View.GONE);
            btnPageThumLeft.setVisibility(View.VISIBLE);
            btnPageThumLeft.setSelected(false);
            viewThumBg.setVisibility(View.GONE);

        }
    }


    /**
     * The background is visible only while a list is shown, so tapping it always takes the hide
     * path; the two buttons toggle either way.
     */
    private OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.btn_page_thum_top:
            case R.id.btn_page_thum_left:
            case R.id.view_tips_close:
                setPageThumVisibility();
                break;
        }
    };


    /**
     * Holds one listener; null stops both visibility and selection callbacks.
     */
    public void setOnPageThumListener(OnPageThumListener mOnPageThumListener) {
        this.mOnPageThumListener = mOnPageThumListener;
    }

    /**
     * PPT 和白板的 UI 一样，只是使用的适配器不同
     */
    public enum ToolsType {
        /**
         * Selects which adapter initAdapter creates; the layouts and views are the same for both
         * values.
         */
        PPT,
        WHITEBOARD

    }

    /**
     * Called from both the visibility toggles and thumbnail taps, so a tap fires
     * onPageThumVisibility before onPageThumSelected.
     */
    public interface OnPageThumListener {

        /**
         * 缩略图是否显示
         */
        void onPageThumVisibility(boolean isVisibility);

        /**
         * 缩略图选中
         */
        void onPageThumSelected(int position);
    }


}
