/*
 * Records over photos passed in the intent, with one whiteboard fragment per photo in thumbnail
 * order. The single index mCurrentPage drives paging: thumbnail taps and previous or next requests
 * change it, and switchFragment clamps it, updates the page number and thumbnail selection, and
 * hides the old fragment while adding or showing the new one. Pen, eraser, colour, size, clear,
 * undo and redo requests go to the current fragment.
 */
package com.brararex.app.module.recording;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.weldemex.doodle.bean.PanColorEnum;
import cn.weldemex.doodle.bean.PanSizeEnum;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.weldemex.recordvideo.view.tools.ToolsPageThumView;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brararex.app.R;

import java.util.ArrayList;
import java.util.List;

public class RecordMultimapActivity extends RecordActivity {
    /**
     * Null until the first switchFragment; every pen and page operation below assumes it is set.
     */
    private RecordWhiteboardFragment mCurrentFragment;
    /**
     * Parallel to mFragments: index i holds the image path given to fragment i.
     */
    private List<String> mImgPaths = new ArrayList<>();
    private List<RecordWhiteboardFragment> mFragments = new ArrayList<>();
    private int mCurrentPage = 0;

    @Override
    public void initView() {
        super.initView();
        esPlayerView.setVisibility(View.GONE);
        toolsPageThumView.setToolsType(ToolsPageThumView.ToolsType.PPT);
    }

    @Override
    public void initData() {
        super.initData();
        // Must be a non-null, non-empty list, because switchFragment needs a fragment at index 0.
        List<Photo> photos = getIntent().getParcelableArrayListExtra("imgs");
        initPageFragment(photos);
        // The first page is committed before the thumbnail listener is set, so mCurrentFragment
        // exists before any thumbnail tap.
        switchFragment().commit();
        toolsPageThumView.setData(mImgPaths);
        toolsPageThumView.setOnPageThumListener(onPageThumListener);
    }

    @Override
    protected RecordModeEnum getRecordingMode() {
        return RecordModeEnum.MODE_MULTIMAP;
    }

    private void initPageFragment(List<Photo> photos) {
        for (Photo photo : photos) {
            mImgPaths.add(photo.path);
            Bundle bundle = new Bundle();
            bundle.putString("imgPath", photo.path);
            RecordWhiteboardFragment fragment = new RecordWhiteboardFragment();
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }
    }

    private FragmentTransaction switchFragment() {
        // Clamps to 0..size-1. With 4 pages, 4 from setNextPage becomes 3 and -1 from setPrevPage
        // becomes 0, so stepping past either end stays on the edge page.
        if (mCurrentPage < 0) {
            mCurrentPage = 0;
        } else if (mCurrentPage > mFragments.size() - 1) {
            mCurrentPage = mFragments.size() - 1;
        }
        setPageNum();
        RecordWhiteboardFragment fragment = mFragments.get(mCurrentPage);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first visit adds the fragment; later visits only toggle visibility, so each page
        // keeps one fragment instance instead of recreating it.
        if (!fragment.isAdded()) {
            if (null != mCurrentFragment) {
                transaction.hide(mCurrentFragment);
            }
            transaction.add(R.id.doodle_container, fragment);
        } else {
            transaction.hide(mCurrentFragment).show(fragment);
        }
        mCurrentFragment = fragment;
        return transaction;
    }

    private void setPageNum() {
        // Pages are shown from 1.
        changePageNum(mCurrentPage + 1, mFragments.size());
        toolsPageThumView.setSelectPosition(mCurrentPage);
    }

    private ToolsPageThumView.OnPageThumListener onPageThumListener = new ToolsPageThumView.OnPageThumListener() {
        @Override
        public void onPageThumVisibility(boolean isShow) {
        }

        @Override
        public void onPageThumSelected(int position) {
            mCurrentPage = position;
            switchFragment().commit();
        }
    };

    @Override
    protected void setPrevPage() {
        mCurrentPage--;
        switchFragment().commit();
    }

    @Override
    protected void setNextPage() {
        mCurrentPage++;
        switchFragment().commit();
    }

    @Override
    public void setPanColorSelect(PanColorEnum panColorEnum) {
        super.setPanColorSelect(panColorEnum);
        mCurrentFragment.setPanColoeSelect(panColorEnum);
    }

    @Override
    public void setPanSizeSelect(PanSizeEnum panSizeEnum) {
        super.setPanSizeSelect(panSizeEnum);
        mCurrentFragment.setPanSizeSelect(panSizeEnum);
    }

    @Override
    public void setPanEnable(boolean enable) {
        super.setPanEnable(enable);
        mCurrentFragment.setPanEnable(enable);
    }

    @Override
    public void setEraserEnable(boolean enable) {
        super.setEraserEnable(enable);
        mCurrentFragment.setEraserEnable(enable);
    }

    @Override
    public void changeUndoRedoStatus(boolean isRedo, boolean isUndo) {
        super.changeUndoRedoStatus(isRedo, isUndo);
        // Passes isUndo first and isRedo second, the reverse of this method's own parameter order.
        toolsPanMainView.setUndoAndRedoEnable(isUndo, isRedo);
    }

    @Override
    public void setPanClear() {
        // Clear, undo and redo go only to the current fragment; the base implementation is not
        // called.
        mCurrentFragment.setPanClear();
    }

    @Override
    public void setPanUndo() {
        mCurrentFragment.setPanUndo();
    }

    @Override
    public void setPanRedo() {
        mCurrentFragment.setPanRedo();
    }
}
