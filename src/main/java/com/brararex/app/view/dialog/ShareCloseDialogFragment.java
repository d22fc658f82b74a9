/*
 * Shows a bottom sheet that asks whether to stop sharing, stretched to full width on a transparent
 * window and closable by tapping outside. The cancel text only dismisses it. The close-share text
 * passes the fragment to CallBackShare, so the caller decides what happens and whether to dismiss.
 */
package com.brararex.app.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brararex.app.R;

/**
 * 关闭分享确认弹窗
 */
public class ShareCloseDialogFragment extends BaseDialogFragment {
    private CallBackShare callBackShare;

    public interface CallBackShare {
        void onCloseShare(ShareCloseDialogFragment dialogFragment);
    }

    public void setCallBackShare(CallBackShare callBackShare) {
        this.callBackShare = callBackShare;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_share_close;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the BottomDialog theme
        // takes effect.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView closeShare = view.findViewById(R.id.tv_close_share);

        cancel.setOnClickListener(v -> dismiss());
        // The callback is not null-checked and must be set before this option is tapped; the sheet
        // stays open unless the callback dismisses it.
        closeShare.setOnClickListener(v -> callBackShare.onCloseShare(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike the other dialogs here, a tap outside closes it.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();

        //调整dialog背景大小
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, full width and wrapped height make the window span the lower edge of the
        // screen.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // 设置背景色透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
