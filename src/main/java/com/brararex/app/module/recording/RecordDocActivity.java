/*
 * Sets up document-mode recording: it shows the player view, creates a doodle layer with no image,
 * requests material detail after base setup and keeps its settings in the "record_material" store.
 */
package com.brararex.app.module.recording;

import android.view.View;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.tencent.mmkv.MMKV;

public class RecordDocActivity extends RecordActivity {

    @Override
    public void initView() {
        super.initView();
        esPlayerView.setVisibility(View.VISIBLE);
        initDoodleView(null);
    }

    @Override
    public void initData() {
        super.initData();
        getMaterialDetail();
    }

    @Override
    public RecordModeEnum getRecordingMode() {
        return RecordModeEnum.MODE_DOC;
    }

    @Override
    protected MMKV getRecordingModeMMKV() {
        return MMKV.mmkvWithID("record_material");
    }
}
