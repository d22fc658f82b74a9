package com.brararex.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brararex.app.R;

/**
 * 编辑简介弹窗
 * A bottom panel with a multi-line field. The same instance is shown again for every edit, so
 * setEditText also updates a dialog that has been shown before.
 */
public class EditContentDialog extends Dialog {

    private EditText etContent;
    private String strContent = "";
    private OnCallBackListener onCallBackListener;

    public EditContentDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    public void setEditText(String content) {
        this.strContent = content;
        if (etContent != null) {
            etContent.setText(content);
            etContent.setSelection(etContent.length());
        }
    }

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_content);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The keyboard opens with the panel and pushes it up.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        etContent = findViewById(R.id.et_content);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        TextView btnConfirm = findViewById(R.id.btn_confirm);

        etContent.setText(strContent);
        etContent.setSelection(etContent.length());
        etContent.requestFocus();

        btnCancel.setOnClickListener(v -> dismiss());
        // The text is passed as typed; the listener dismisses the dialog.
        btnConfirm.setOnClickListener(v -> {
            if (onCallBackListener != null) {
                onCallBackListener.onConfirm(this, etContent.getText().toString());
            }
        });
    }

    public interface OnCallBackListener {
        void onConfirm(EditContentDialog dialog, String content);
    }
}
