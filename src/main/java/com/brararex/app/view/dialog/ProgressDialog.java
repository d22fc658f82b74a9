/*
 * Shows a non-cancelable transfer progress dialog with a title, a "sent/total" size label, a
 * progress bar and a close control. The title is read once in onCreate, so it must be set before
 * the dialog is first shown. setProgress uses views found in onCreate, so it must be called after
 * that. A close tap goes to the listener, which decides whether to dismiss.
 */
package com.brararex.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.utils.FileUtils;

public class ProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvTitle;
    private TextView tvClose;

    private String mTitle;
    private CallBackListener onCallBackListener;

    public ProgressDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public void setOnCallBackListener(CallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_progress_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics=new DisplayMetrics();
        Window window = this.getWindow();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Wrap content in both directions, so the window takes the size of its layout.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    private void initView() {
        progressBar = findViewById(R.id.progress_bar);
        tvProgress = findViewById(R.id.tv_progress);
        tvTitle = findViewById(R.id.tv_title);
        tvClose = findViewById(R.id.tv_close);

        // A null or empty title keeps the layout's own text.
        if(!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }

        tvClose.setOnClickListener(v -> {
            if(onCallBackListener != null) {
                onCallBackListener.onClose(ProgressDialog.this, v);
            }
        });
    }

    /**
     * 设置进度
     * @param transmitted 进度
     * @param total 总长度
     */
    public void setProgress(long transmitted, long total) {
        // A negative total leaves both the label and the bar unchanged. Zero passes through with
        // scale 1 and max 0.
        if(total < 0) {
            return;
        }
        tvProgress.setText(String.format("%s/%s",
                FileUtils.formatFileSize(getContext(), transmitted),
                FileUtils.formatFileSize(getContext(), total)));
        // ProgressBar takes ints, so both values are divided by a scale just large enough to fit
        // total into an int; any total up to Integer.MAX_VALUE gets scale 1. Example: total
        // 5,000,000,000 gives 4,999,999,999 / 2,147,483,647 = 2, so scale 3 and max 1,666,666,666.
        long scale = Math.max(total - 1, 0) / Integer.MAX_VALUE + 1;
        progressBar.setMax((int) (total / scale));
        progressBar.setProgress((int) (transmitted / scale));
    }

    public interface CallBackListener {
        void onClose(ProgressDialog dialog, View view);
    }
}
