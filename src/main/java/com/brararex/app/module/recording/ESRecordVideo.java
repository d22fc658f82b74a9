/*
 * Picks the recording screen that matches the record mode and starts it with the init parameters
 * attached as an extra.
 */
package com.brararex.app.module.recording;

import android.content.Context;
import android.content.Intent;

import com.weldemex.recordvideo.bean.RecordInitParam;
import com.weldemex.recordvideo.bean.RecordModeEnum;

/**
 * describe: 录屏幕的入口
 */
public class ESRecordVideo {

    /**
     *  录屏入口
     * @param mContext
     * @param mode
     * @param param
     */
    public static void startRecording(Context mContext, RecordModeEnum mode, RecordInitParam param) {
        Intent intent;
        // A null mode throws NullPointerException here, because a switch on an enum dereferences
        // it.
        switch (mode){
            case MODE_IMG:
                intent = new Intent(mContext, RecordImgActivity.class);
                break;
            case MODE_DOC:
                intent = new Intent(mContext, RecordDocActivity.class);
                break;
            case MODE_PPT:
                intent = new Intent(mContext, RecordPPTActivity.class);
                break;
            case MODE_CAMERA:
                intent = new Intent(mContext, RecordCameraActivity.class);
                break;
            // Any mode not listed above opens the whiteboard recorder.
            default:
                intent = new Intent(mContext, RecordWhiteboardActivity.class);
                break;
        }
        // The started activity must read the parameters back under this same key.
        intent.putExtra("record_video_parms", param);
        mContext.startActivity(intent);
    }
}
