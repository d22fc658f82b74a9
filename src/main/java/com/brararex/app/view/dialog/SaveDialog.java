/*
 * A non-cancelable dialog for editing a name, with delete and save buttons whose taps go to
 * CallBackListener. The name and the select-all flag are read once in onCreate, so set them before
 * the dialog is first shown. Save passes the trimmed text. Neither button dismisses the dialog
 * itself.
 */
package com.brararex.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brararex.app.R;
import com.brararex.app.utils.KeyboardUtils;

public class SaveDialog extends Dialog {

    /**
     * Kept for opening the soft keyboard in the delayed task.
     */
    private Context mContext;
    private String etStr = "";
    private CallBackListener onCallBackListener;
    private boolean isSelectAll = false;

    public void setEditText(String name) {
        this.etStr = name;
    }

    public void setSelectAll() {
        this.isSelectAll = true;
    }

    public void setOnCallBackListener(CallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    public SaveDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_save_layout);
        EditText etName = findViewById(R.id.et_name);
        TextView btnDelete = findViewById(R.id.tv_recording_btn_delete);
        TextView btnSave = findViewById(R.id.tv_save);

        etName.setText(etStr);
        // With select-all on, the keyboard opens and the text is selected 400 ms later on the
        // current thread's Looper. setSelectAllOnFocus also selects the text whenever the box
        // gains focus.
        if(isSelectAll) {
            etName.setSelectAllOnFocus(true);
            new Handler().postDelayed(() -> {
                KeyboardUtils.openSoftKeyboard(mContext, etName);
                etName.selectAll();
            }, 400);
        }

        btnDelete.setOnClickListener(v -> onCallBackListener.onDelete(SaveDialog.this));
        btnSave.setOnClickListener(v -> onCallBackListener.onSave(SaveDialog.this, etName.getText().toString().trim()));
    }

    public interface CallBackListener {
        void onDelete(SaveDialog dialog);
        void onSave(SaveDialog dialog, String etName);
    }
}
