/*
 * A single-button notice built on the same dialog_title_layout as the two-button dialog. initView
 * hides the cancel button and the line_2 view and applies any non-empty title, message and confirm
 * text set through the chained setters beforehand. onStart makes the dialog non-cancelable by back
 * press or outside touch, so the confirm button, which reports to CallBackListener, is the only
 * exit. The listener must be set before confirm is tapped.
 */
package com.brararex.app.view.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brararex.app.R;

public class TitleOneBtnDialogFragment extends BaseDialogFragment {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView btnCancel;
    private TextView btnConfirm;
    /**
     * Empty or null strings leave the layout's text in place, since initView skips them with
     * TextUtils.isEmpty.
     */
    private String strTitle = "";
    private String strMessage = "";
    private String strConfirm = "";
    private View line_2;

    public TitleOneBtnDialogFragment setTitleText(String strTitle) {
        this.strTitle = strTitle;
        return this;
    }

    public TitleOneBtnDialogFragment setMessageText(String strMessage) {
        this.strMessage = strMessage;
        return this;
    }

    public TitleOneBtnDialogFragment setConfirmText(String strConfirm) {
        this.strConfirm = strConfirm;
        return this;
    }

    private CallBackListener onCallBackListener;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Both back press and outside touch are blocked, so the dialog stays up until code
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window wraps its content in both directions; dm is filled but not read.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//set layout
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        // btnCancel is looked up only to hide it, because the shared layout contains two buttons.
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        line_2 = view.findViewById(R.id.line_2);
        // Hiding both the cancel button and line_2 leaves the confirm button alone in the button
        // row.
        btnCancel.setVisibility(View.GONE);
        line_2.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(strTitle)) {
            tvTitle.setText(strTitle);
        }
        if (!TextUtils.isEmpty(strMessage)) {
            tvMessage.setText(strMessage);
        }
        if (!TextUtils.isEmpty(strConfirm)) {
            btnConfirm.setText(strConfirm);
        }

        btnConfirm.setOnClickListener(v -> {
            // The click is forwarded without dismissing; because the dialog cannot be cancelled,
            // the listener has to dismiss it to close it.
            onCallBackListener.onClick(this);
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_title_layout;
    }

    public interface CallBackListener {

        void onClick(TitleOneBtnDialogFragment dialogFragment);
    }

    /**
     * 设置按钮点击回调监听
     */
    public void setOnCallBackListener(CallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }
}
