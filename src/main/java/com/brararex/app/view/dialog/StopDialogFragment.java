/*
 * Shows a full-screen overlay with pause and stop buttons while recording, and neither the back
 * key nor an outside tap can close it. Both buttons only forward to CallBackListener with the
 * fragment, so leaving the overlay is up to the caller.
 */
package com.brararex.app.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.brararex.app.R;

/**
 * 录屏暂停/停止弹窗
 */
public class StopDialogFragment extends BaseDialogFragment {
    private CallBackListener onCallBackListener;

    public interface CallBackListener {
        void onPause(StopDialogFragment dialogFragment, View v);

        void onStop(StopDialogFragment dialogFragment, View v);
    }

    public void setOnCallBackListener(CallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_share_close;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so NoBgDialogTheme applies to its window.
        setStyle(STYLE_NORMAL, R.style.NoBgDialogTheme);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ImageButton pause = view.findViewById(R.id.iv_orange);
        ImageButton stop = view.findViewById(R.id.iv_selected);
        // Neither handler dismisses the dialog, and the listener is used without a null check, so
        // it must be set before the overlay is shown.
        pause.setOnClickListener(v -> {
            onCallBackListener.onPause(this, v);
        });
        stop.setOnClickListener(v -> {
            onCallBackListener.onStop(this, v);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT for both sizes makes the window cover the whole screen, so the top gravity
        // has no visible effect on its position.
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }
}
