/*
 * Shows a modal policy dialog, built from dialog_policy, with two link texts and cancel and
 * confirm buttons, and passes every tap to a CallBackListener. The listener is stored by a
 * chaining setter and the views are wired in onCreate. Each click reads the field when it happens,
 * so the listener can be set before or after the dialog is shown.
 */
package com.brararex.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brararex.app.R;

public class PolicyDialog extends Dialog {

    private CallBackListener mListener;

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public PolicyDialog setOnCallBackListener(CallBackListener listener) {
        this.mListener = listener;
        return this;
    }

    public PolicyDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The back key and outside touches cannot close the dialog, and no click handler here
        // dismisses it, so closing is left to the listener, which receives this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_policy);
        TextView tvService = findViewById(R.id.tv_service);
        TextView tvPrivacy = findViewById(R.id.tv_privacy);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        TextView btnConfirm = findViewById(R.id.btn_confirm);

        tvService.setOnClickListener(v -> {
            if(mListener != null) {
                mListener.onServiceClick(this);
            }
        });

        tvPrivacy.setOnClickListener(v -> {
            if(mListener != null) {
                mListener.onPrivacyClick(this);
            }
        });

        btnCancel.setOnClickListener(v -> {
            if(mListener != null) {
                mListener.onCancelClick(this);
            }
        });
        btnConfirm.setOnClickListener(v -> {
            if(mListener != null) {
                mListener.onConfirmClick(this);
            }
        });
    }

    public interface CallBackListener {
        void onServiceClick(PolicyDialog dialog);
        void onPrivacyClick(PolicyDialog dialog);
        void onCancelClick(PolicyDialog dialog);
        void onConfirmClick(PolicyDialog dialog);
    }
}
