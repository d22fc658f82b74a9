/*
 * Hosts two thumbnail strips that share one adapter: a horizontal strip across the top and a
 * vertical one on the left, each with a toggle button, plus a shared background view.
 * setOrientation chooses which toggle is visible and closes both strips, and the toggle or the
 * background then opens or closes the active strip. setToolsType must come before setData or
 * notifyItemChanged, because it creates the PPT or whiteboard adapter. When a strip opens it
 * smooth-scrolls to the stored position, and the scroll callback then marks that item selected.
 * Tapping a thumbnail records it, toggles the strip and reports the position to the
 * OnPageThumListener.
 */
package com.weldemex.recordvideo.view.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.recordvideo.R;
import com.weldemex.recordvideo.utils.LinearScrollToHelper;
import com.weldemex.recordvideo.view.MultiItemDivider;
import com.brararex.app.module.recording.adapter.PagePPTThumRecyclerAdapter;
import com.brararex.app.module.recording.adapter.WhiteboardThumRecyclerAdapter;

import java.util.List;

public class ToolsPageThumView extends ConstraintLayout {

    private Context mContext;

    private PagePPTThumRecyclerAdapter mPPTAdapter;
    private WhiteboardThumRecyclerAdapter mWhiteboardAdapter;

    private RecyclerView rvPageThumTop;
    private RecyclerView rvPageThumLeft;
    private ImageView btnPageThumTop;
    private ImageView btnPageThumLeft;
    private View viewThumBg;

    private LinearScrollToHelper mTopScrollHelper;
    private LinearScrollToHelper mLeftScrollHelper;

    /**
     * Only ORIENTATION_TOP selects the top strip; any other value, including the initial 0, takes
     * the left branches everywhere.
     */
    private int mOrientation;
    public static int ORIENTATION_TOP = 1;
    public static int ORIENTATION_LEFT = 2;

    /**
     * Null until setToolsType is called; while it is null, setData and the scroll callback do
     * nothing.
     */
    private ToolsType mCurrType;

    /**
     * Target for the opening scroll and the later highlight; setSelectPosition only stores it and
     * neither moves nor highlights anything by itself.
     */
    private int mSelectPosition;

    private OnPageThumListener mOnPageThumListener;

    /**
     * Shared by both scroll helpers; it highlights mSelectPosition in whichever adapter matches
     * the current type.
     */
    private LinearScrollToHelper.ScrollCallback scrollCallback = new LinearScrollToHelper.ScrollCallback() {
        @Override
        public void onScrollFinish() {
            if (mPPTAdapter != null && mCurrType == ToolsType.PPT) {
                mPPTAdapter.setSelectedPosition(mSelectPosition);
            } else if (mWhiteboardAdapter != null && mCurrType == ToolsType.WHITEBOARD) {
                mWhiteboardAdapter.setSelectedPosition(mSelectPosition);
            }
        }
    };

    /**
     * The background counts as a toggle too, so tapping outside the thumbnails closes the open
     * strip.
     */
    private OnClickListener onClickListener = v -> {

        if (v.getId() == R.id.btn_page_thum_top || v.getId() == R.id.btn_page_thum_left
                || v.getId() == R.id.view_thum_bg) {
            //打开和隐藏底部页码缩率图
            setPageThumVisibility();
        }
    };

    public ToolsPageThumView(Context context) {
        this(context, null);
    }

    public ToolsPageThumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsPageThumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView must run first so that the RecyclerViews exist before initData gives them
        // layout managers and scroll helpers.
        initView();
        initData();
    }

    /**
     * PPT工具栏视图初始化
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.include_tools_top_thumbnails, this, true);
        rvPageThumTop = findViewById(R.id.rv_page_thum_top);
        rvPageThumLeft = findViewById(R.id.rv_page_thum_left);
        btnPageThumTop = findViewById(R.id.btn_page_thum_top);
        btnPageThumLeft = findViewById(R.id.btn_page_thum_left);
        viewThumBg = findViewById(R.id.view_thum_bg);

        btnPageThumTop.setOnClickListener(onClickListener);
        btnPageThumLeft.setOnClickListener(onClickListener);
        viewThumBg.setOnClickListener(onClickListener);
        // Tells each RecyclerView that adapter changes do not alter its own size.
        rvPageThumTop.setHasFixedSize(true);
        rvPageThumLeft.setHasFixedSize(true);
    }

    /**
     * PPT工具栏数据初始化
     */
    private void initData() {
        //初始化底部PPT缩率图
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(mContext);
        topLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPageThumTop.setLayoutManager(topLayoutManager);
        // Each list's divider and scroll helper receive 0 or 1, the same values as
        // LinearLayoutManager.HORIZONTAL and VERTICAL used by its layout manager.
        MultiItemDivider topDivider = new MultiItemDivider(mContext,
                0, R.drawable.record_shape_divider_h);
        rvPageThumTop.addItemDecoration(topDivider);


        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(mContext);
        leftLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPageThumLeft.setLayoutManager(leftLayoutManager);
        MultiItemDivider leftDivider = new MultiItemDivider(mContext,
                1, R.drawable.record_shape_divider_h);
        rvPageThumLeft.addItemDecoration(leftDivider);

        mTopScrollHelper = new LinearScrollToHelper(rvPageThumTop, 0, scrollCallback);
        mLeftScrollHelper = new LinearScrollToHelper(rvPageThumLeft, 1, scrollCallback);
    }

    /**
     * Creates a new adapter with null data and installs it on both lists, so setData must follow
     * each setToolsType. Calling it again replaces the lists' adapter, but the other type's field
     * keeps its old instance.
     */
    private void initAdapter() {
        if (mCurrType == ToolsType.PPT) {
            //PPT适配器初始化
            mPPTAdapter = new PagePPTThumRecyclerAdapter(R.layout.item_thum_page_top, null);
            rvPageThumTop.setAdapter(mPPTAdapter);
            rvPageThumLeft.setAdapter(mPPTAdapter);
            // The strip is open when a thumbnail is tapped, so this toggle closes it before the
            // listener hears the position.
            mPPTAdapter.setmOnItemClickListener(position -> {
                mSelectPosition = position;
                setPageThumVisibility();
                if (mOnPageThumListener != null) {
                    mOnPageThumListener.onPageThumSelected(position);
                }
            });

        } else if (mCurrType == ToolsType.WHITEBOARD) {
            //白板适配器初始化
            mWhiteboardAdapter = new WhiteboardThumRecyclerAdapter(R.layout.item_thum_page_top, null);
            rvPageThumTop.setAdapter(mWhiteboardAdapter);
            rvPageThumLeft.setAdapter(mWhiteboardAdapter);
            mWhiteboardAdapter.setmOnItemClickListener(position -> {
                mSelectPosition = position;
                setPageThumVisibility();
                if (mOnPageThumListener != null) {
                    mOnPageThumListener.onPageThumSelected(position);
                }
            });
        }
    }

    /**
     * 设置显示PPT还是白板
     */
    public void setToolsType(ToolsType type) {
        mCurrType = type;
        initAdapter();
    }

    /**
     * 设置底部的缩率图
     */
    @SuppressWarnings("unchecked")
    public void setData(List data) {
        // Data passed before setToolsType is ignored; the raw List goes to whichever adapter is
        // active.
        if (mPPTAdapter != null && mCurrType == ToolsType.PPT) {
            mPPTAdapter.setNewData(data);
        } else if (mWhiteboardAdapter != null && mCurrType == ToolsType.WHITEBOARD) {
            mWhiteboardAdapter.setNewData(data);
        }
    }

    /**
     * @param position 更新指定位置下面的缩率图
     */

    public void notifyItemChanged(int position) {
        // Requires the adapter for the current type to exist, since there is no null check here.
        if (mCurrType == ToolsType.PPT) {
            mPPTAdapter.notifyItemChanged(position);
        } else if (mCurrType == ToolsType.WHITEBOARD) {
            mWhiteboardAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 设置底部选择项
     *
     * @param position
     */
    public void setSelectPosition(int position) {
        mSelectPosition = position;
    }

    /**
     * @param orientation 展示的方向
     */
    public void setOrientation(int orientation) {
        // Resets to a closed state for either orientation: both strips and the background hidden,
        // both toggles unselected, and only the chosen side's toggle visible.
        mOrientation = orientation;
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

    private void setPageThumVisibility() {

        // isShown is also false when an ancestor is hidden, so a strip inside a hidden parent
        // counts as closed and the next toggle opens it.
        if (ORIENTATION_TOP == mOrientation) {
            //底部
            if (rvPageThumTop.isShown()) {
                setHidePageThumbnail();
            } else {
                setShowPageThumbnail();
            }
        } else {
            //左边
            if (rvPageThumLeft.isShown()) {
                setHidePageThumbnail();
            } else {
                setShowPageThumbnail();
            }
        }
    }

    /**
     * 显示缩率图
     */
    private void setShowPageThumbnail() {
        if (ORIENTATION_TOP == mOrientation) {
            rvPageThumTop.setVisibility(View.VISIBLE);
            btnPageThumTop.setSelected(true);
            viewThumBg.setVisibility(View.VISIBLE);
            // Scrolls to the remembered page each time the strip opens; scrollCallback applies the
            // highlight after the scroll.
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
     * 隐藏缩率图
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

        // The listener is told after the views are hidden, mirroring the notification in
        // setShowPageThumbnail.
        if (mOnPageThumListener != null) {
            mOnPageThumListener.onPageThumVisibility(false);
        }
    }

    /**
     * 设置缩率图显示回调监听
     *
     * @param listener
     */
    public void setOnPageThumListener(OnPageThumListener listener) {
        mOnPageThumListener = listener;
    }

    /**
     * 工具的类型，PPT或者白板
     */
    public enum ToolsType {
        /**
         * PPT
         */
        PPT,
        /**
         * 白板
         */
        WHITEBOARD
    }

    /**
     * 显示缩率图的回调监听事件
     */
    public interface OnPageThumListener {

        /**
         * 缩略图显示和隐藏
         *
         * @param isShown 是否显示
         */
        void onPageThumVisibility(boolean isShown);

        /**
         * 缩率图必选了某一项
         *
         * @param position
         */
        void onPageThumSelected(int position);
    }


}
