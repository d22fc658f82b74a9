/*
 * Shows a non-cancellable dialog that reports transfer progress as formatted sizes and a progress
 * bar, sized to 80% of the screen width. A caller may set the title before the view is built, then
 * calls setProgress repeatedly. Taps on the close text go to CallBackListener, which receives the
 * fragment so it can dismiss it.
 */
package com.brararex.app.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.utils.FileUtils;

/**
 * 进度弹窗
 */
public class ProgressDialogFragment extends BaseDialogFragment {
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvTitle;
    private TextView tvSpeed;
    private TextView tvClose;
    private CallBackListener onCallBackListener;
    private String mTitle;


    public interface CallBackListener {
        void onClose(BaseDialogFragment dialogFragment, View v);
    }

    public void setOnCallBackListener(CallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * The value is only applied in initView, so it must be set before the view is built; a later
     * call changes the field but not the shown text.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_progress_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080-pixel-wide display gives a dialog 864 pixels wide.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        progressBar = view.findViewById(R.id.progress_bar);
        tvProgress = view.findViewById(R.id.tv_progress);
        tvTitle = view.findViewById(R.id.tv_title);
        tvSpeed = view.findViewById(R.id.tv_speed);
        tvClose = view.findViewById(R.id.tv_close);
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        tvClose.setOnClickListener(v -> {
            // The listener is not null-checked, so one must be set before the close text can be
            // tapped; this dialog does not dismiss itself here.
            onCallBackListener.onClose(this, v);
        });
    }

    @SuppressLint("DefaultLocale")
    public void setProgress(long uploadedLength, long totalLength) {
        // A negative total leaves every view unchanged, while a total of 0 passes and sets the bar
        // maximum to 0.
        if (totalLength < 0) return;
        tvProgress.setText(String.format("%s/%s", FileUtils.formatFileSize(getContext(), uploadedLength), FileUtils.formatFileSize(getContext(), totalLength)));
        // Divides both values by scale so they fit ProgressBar's int range: below
        // Integer.MAX_VALUE scale is 1, while 5000000000 gives 2 + 1 = 3 and a maximum of
        // 1666666666.
        long scale = totalLength / Integer.MAX_VALUE + 1;
        progressBar.setMax((int) (totalLength / scale));
        progressBar.setProgress((int) (uploadedLength / scale));
    }
}
