/*
 * Records over paged material with one shared doodle view and keeps a separate drawing per page:
 * each page change saves the current items under the page being left, clears the view and restores
 * any items saved for the target page.
 */
package com.brararex.app.module.recording;

import android.view.View;

import cn.weldemex.doodle.core.IDoodleItem;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.weldemex.recordvideo.view.tools.ToolsPageThumView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordPPTActivity extends RecordActivity {
    /**
     * Keyed by 1-based page number; a page gets an entry only once it has been left.
     */
    private Map<Integer, List<IDoodleItem>> mPanDrawingList = new HashMap<>();
    private int mCurrentPage = 1;

    @Override
    public void initView() {
        super.initView();
        esPlayerView.setVisibility(View.VISIBLE);
        toolsPageThumView.setToolsType(ToolsPageThumView.ToolsType.PPT);
        initDoodleView(null);
    }

    @Override
    public void initData() {
        super.initData();
        toolsPageThumView.setOnPageThumListener(onPageThumListener);
        getMaterialDetail();
    }

    @Override
    public RecordModeEnum getRecordingMode() {
        return RecordModeEnum.MODE_PPT;
    }

    @Override
    protected MMKV getRecordingModeMMKV() {
        return MMKV.mmkvWithID("record_material");
    }

    @Override
    public void changePageNum(int page, int size) {
        super.changePageNum(page, size);
        List<IDoodleItem> drawingItems = new ArrayList<>();
        // Copied into a new list so the saved snapshot is a separate object from what getAllItem
        // returns before clear() runs.
        drawingItems.addAll(mDoodleView.getAllItem());
        mPanDrawingList.put(mCurrentPage, drawingItems);
        mDoodleView.clear();
        // For example, moving from page 2 to 3 stores page 2's items under key 2; page 3 has no
        // entry and stays blank, and returning to 2 restores them.
        if (mPanDrawingList.get(page) != null) {
            mDoodleView.setNewItem(mPanDrawingList.get(page));
        }
        toolsPageThumView.setSelectPosition(page - 1);
        mCurrentPage = page;
    }

    private ToolsPageThumView.OnPageThumListener onPageThumListener = new ToolsPageThumView.OnPageThumListener() {
        @Override
        public void onPageThumVisibility(boolean isShow) {
            //nothing
        }

        @Override
        public void onPageThumSelected(int position) {
            // Thumbnail positions are 0-based and pages 1-based, so position 0 opens page 1.
            setCurrentPage(position + 1);
        }
    };
}
