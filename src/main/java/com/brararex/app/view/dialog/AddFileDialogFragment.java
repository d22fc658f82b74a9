package com.brararex.app.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.brararex.app.R;

/**
 * 上传文件弹窗
 * Bottom sheet with the two kinds of material to upload. Each choice closes the sheet and then
 * calls the matching callback.
 */
public class AddFileDialogFragment extends BaseDialogFragment {

    private OnSelectClickListener listener;

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.ll_upload_img).setOnClickListener(v -> {
            dismiss();
            listener.onUploadImg();
        });
        view.findViewById(R.id.ll_upload_doc).setOnClickListener(v -> {
            dismiss();
            listener.onUploadDoc();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_add_file;
    }

    public interface OnSelectClickListener {
        void onUploadImg();
        void onUploadDoc();
    }
}
