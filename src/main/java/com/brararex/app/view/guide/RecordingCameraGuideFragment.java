package com.brararex.app.view.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.brararex.app.R;
import com.brararex.app.view.dialog.BaseDialogFragment;

/**
 * @desc: 摄像头录制引导
 * Full-screen guide over the camera recording screen. Its close button dismisses it; the host
 * only shows it once and dismisses it when the screen goes away.
 */
public class RecordingCameraGuideFragment extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.GuideDialogTheme);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_guide_recording_camera;
    }
}
