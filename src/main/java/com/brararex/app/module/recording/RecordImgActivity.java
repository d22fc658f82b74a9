/*
 * Sets up image-mode recording: it hides the page tools and the player view and fetches material
 * detail after base setup. The doodle view is forced enabled when it is created and whenever the
 * pen or eraser is toggled.
 */
package com.brararex.app.module.recording;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.tencent.mmkv.MMKV;

public class RecordImgActivity extends RecordActivity {

    @Override
    public void initView() {
        super.initView();
        toolsPageAndPanView.setPageToolsVisibility(View.GONE);
        esPlayerView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        getMaterialDetail();
    }

    @Override
    protected RecordModeEnum getRecordingMode() {
        return RecordModeEnum.MODE_IMG;
    }

    @Override
    protected MMKV getRecordingModeMMKV() {
        return MMKV.mmkvWithID("record_material");
    }

    @Override
    public void initDoodleView(Drawable image) {
        super.initDoodleView(image);
        mDoodleView.setEnabled(true);
    }

    @Override
    public void setPanEnable(boolean enable) {
        super.setPanEnable(enable);
        // The doodle view stays enabled whatever enable is; only when no doodle view exists yet is
        // the pen state reset instead.
        if (null != mDoodleView) {
            mDoodleView.setEnabled(true);
        } else {
            resetPanEnable();
        }
    }

    @Override
    public void setEraserEnable(boolean enable) {
        super.setEraserEnable(enable);
        // Same rule for the eraser: without a doodle view its state is reset.
        if (null != mDoodleView) {
            mDoodleView.setEnabled(true);
        } else {
            resetEraserEnable();
        }
    }
}
