package com.brararex.app.view.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.brararex.app.R;

/**
 * 加载中弹窗
 * A spinner with a short text. It stays up until the caller dismisses it; callers decide
 * whether Back may cancel it through setCancelable.
 */
public class LoadDialog extends Dialog {

    public static LoadDialog create(Context context) {
        return new LoadDialog(context);
    }

    private LoadDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_load);
        setCanceledOnTouchOutside(false);
    }
}
