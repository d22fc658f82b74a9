package com.brararex.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brararex.app.R;

/**
 * 单行输入弹窗
 * A title, one text field and two buttons. Neither button closes the dialog by itself; the
 * listener gets the dialog and decides.
 */
public class EditDialog extends Dialog {

    private TextView tvTitle;
    private EditText etContent;
    private TextView btnCancel;
    private TextView btnConfirm;

    /**
     * Empty strings keep what dialog_edit defines. The values are applied in onCreate, so they may
     * be set before show().
     */
    private String strTitle = "";
    private String strEdit = "";
    private boolean isSelectAll = false;
    private CallBackListener onCallBackListener;

    public EditDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    public EditDialog setTitleText(String title) {
        this.strTitle = title;
        return this;
    }

    public EditDialog setEditText(String text) {
        this.strEdit = text;
        return this;
    }

    /**
     * The whole text is selected when the field gets focus, so typing replaces it.
     */
    public EditDialog setSelectAll() {
        this.isSelectAll = true;
        return this;
    }

    public void setOnCallBackListener(CallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);

        if (!TextUtils.isEmpty(strTitle)) {
            tvTitle.setText(strTitle);
        }
        if (!TextUtils.isEmpty(strEdit)) {
            etContent.setText(strEdit);
        }
        etContent.setSelectAllOnFocus(isSelectAll);
        etContent.requestFocus();
        if (isSelectAll) {
            etContent.selectAll();
        } else {
            etContent.setSelection(etContent.length());
        }

        btnCancel.setOnClickListener(v -> {
            if (onCallBackListener != null) {
                onCallBackListener.onLeft(this);
            }
        });
        btnConfirm.setOnClickListener(v -> {
            if (onCallBackListener != null) {
                onCallBackListener.onRight(this, etContent.getText().toString());
            }
        });
    }

    public interface CallBackListener {
        // 取消
        void onLeft(EditDialog dialog);
        // 确定
        void onRight(EditDialog dialog, String text);
    }
}
