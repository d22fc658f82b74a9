/*
 * Full-screen dialog guide with one control: tapping the close view dismisses the dialog and then
 * passes the tapped view and the fragment to the host's listener. The theme is set in onCreate,
 * the status bar is styled through ImmersionBar, and the window is stretched to fill the screen in
 * onStart.
 */
package com.brararex.app.view.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.brararex.app.R;
import com.brararex.app.view.dialog.BaseDialogFragment;

public class MainGuideFragment extends BaseDialogFragment {

    private OnCallBackListener onCallBackListener;

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.GuideDialogTheme);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.guide_bg)
                .statusBarDarkFont(false, 0.2f)
                .init();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.tv_close).setOnClickListener((v)->{
            // Dismissal is requested first, so the listener runs after the guide has already been
            // asked to close.
            dismiss();
            onCallBackListener.onClick(v,this);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting MATCH_PARENT in both directions after super.onStart makes the dialog window
        // cover the whole screen.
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
        return R.layout.fragment_guide_main;
    }

    public interface OnCallBackListener {
        void onClick(View view,MainGuideFragment fragment);
    }
}
