/*
 * Records onto a blank whiteboard of up to MAX_PAGE pages, one fragment per page. Page i sits at
 * index i in both mBoardPages and mFragments, and mBoardPages ends with one extra entry flagged
 * true; selecting that slot creates a page. initBoardPage drops all pages and restarts with one,
 * both at start-up and on each setChangeOrientation call. Pen settings and clear, undo and redo go
 * to the current fragment.
 */
package com.brararex.app.module.recording;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import cn.weldemex.doodle.bean.PanColorEnum;
import cn.weldemex.doodle.bean.PanSizeEnum;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.weldemex.recordvideo.bean.WhiteboardBean;
import com.weldemex.recordvideo.view.tools.ToolsPageThumView;
import com.brararex.app.R;
import com.brararex.app.utils.DateTimeUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class RecordWhiteboardActivity extends RecordActivity {
    //课件最大50页
    public static int MAX_PAGE = 50;
    /**
     * Null after a reset until changeFragment runs; pen operations assume it is set.
     */
    private RecordWhiteboardFragment mCurrentFragment;
    private List<WhiteboardBean> mBoardPages = new ArrayList<>();
    private List<RecordWhiteboardFragment> mFragments = new ArrayList<>();
    private int mCurrentPage = 0;

    @Override
    public void initView() {
        super.initView();
        toolsPageAndPanView.setVisibility(View.GONE);
        esPlayerView.setVisibility(View.GONE);
        toolsPanMainView.showUndoAndRedo();
        toolsPageThumView.setToolsType(ToolsPageThumView.ToolsType.WHITEBOARD);
    }

    @Override
    public void initData() {
        super.initData();
        initBoardPage();
        toolsPageThumView.setOnPageThumListener(onPageThumListener);
    }

    private void initBoardPage() {
        // Old fragments are removed in one transaction before the lists are cleared, so none stays
        // in the container.
        FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
        for (RecordWhiteboardFragment oldFragment : mFragments) {
            removeTransaction.remove(oldFragment);
        }
        removeTransaction.commit();
        mCurrentFragment = null;
        mFragments.clear();
        mBoardPages.clear();
        mCurrentPage = 0;
        toolsPageThumView.setSelectPosition(0);
        // This 20x20 placeholder is the trailing entry flagged true; after addPageFragment the
        // list is [page(false), slot(true)].
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_4444);
        mBoardPages.add(new WhiteboardBean(bitmap, true));
        addPageFragment();
        setSwitchFragment();
    }

    @Override
    protected RecordModeEnum getRecordingMode() {
        return RecordModeEnum.MODE_WHITEBOARD;
    }

    @Override
    protected MMKV getRecordingModeMMKV() {
        return MMKV.mmkvWithID("record_whiteboard");
    }

    @Override
    public void setChangeOrientation(boolean hasCameraView) {
        super.setChangeOrientation(hasCameraView);
        initBoardPage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The float window margin is 0 in portrait and 50 otherwise, and it is set before the base
        // handling runs.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mFloatWindowManager.setMarginRight(0);
        } else {
            mFloatWindowManager.setMarginRight(50);
        }
        super.onConfigurationChanged(newConfig);
    }

    private void addPageFragment() {
        RecordWhiteboardFragment fragment = new RecordWhiteboardFragment();
        mFragments.add(fragment);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_4444);
        // Inserting at size-1 keeps the flagged entry last and page entries aligned with
        // mFragments. With 49 pages the list holds 50 entries, the insert makes 51, and the
        // removal drops the trailing slot, leaving 50 pages and no slot to select.
        mBoardPages.add(mBoardPages.size() - 1, new WhiteboardBean(bitmap, false));
        if (mBoardPages.size() > MAX_PAGE) {
            mBoardPages.remove(mBoardPages.size() - 1);
        }
        toolsPageThumView.setData(mBoardPages);
    }

    private void setSwitchFragment() {
        if (mCurrentPage < 0) {
            mCurrentPage = 0;
        } else if (mCurrentPage > mFragments.size() - 1) {
            mCurrentPage = mFragments.size() - 1;
        }
        changeFragment().commit();
    }

    private FragmentTransaction changeFragment() {
        RecordWhiteboardFragment fragment = mFragments.get(mCurrentPage);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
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

    @Override
    public void setSaveFileData() {
        // The name is the whiteboard-recording string followed by the current time as 14 digits,
        // yyyyMMddHHmmss.
        mSaveFileName = getString(R.string.whiteboard_recording) + DateTimeUtils.getFormatToday("yyyyMMddHHmmss");
    }

    @Override
    public void changeUndoRedoStatus(boolean isRedo, boolean isUndo) {
        super.changeUndoRedoStatus(isRedo, isUndo);
        // Passes isUndo first and isRedo second, the reverse of this method's parameter order.
        toolsPanMainView.setUndoAndRedoEnable(isUndo, isRedo);
    }

    private ToolsPageThumView.OnPageThumListener onPageThumListener = new ToolsPageThumView.OnPageThumListener() {
        @Override
        public void onPageThumVisibility(boolean isShow) {
            if (isShow) {
                // When thumbnails open, the current page's entry is replaced with a snapshot of
                // its fragment, and only that position is refreshed.
                mBoardPages.set(mCurrentPage, new WhiteboardBean(mCurrentFragment.getViewBitmap(), false));
                toolsPageThumView.notifyItemChanged(mCurrentPage);
            }
        }

        @Override
        public void onPageThumSelected(int position) {
            mCurrentPage = position;
            // A position equal to the fragment count is the trailing slot; a page is added, and
            // the clamp then lands on it as the new last page.
            if (position == mFragments.size()) {
                addPageFragment();
            }
            setSwitchFragment();
        }
    };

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
    public void setPanClear() {
        // Only the current fragment handles clear, undo and redo; the base is not called.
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
