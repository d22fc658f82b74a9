/*
 * Offers an app update and drives its download through the shared AppDownloadManager. setData
 * packs the message, URL, version and force flag into the arguments. initView reads them back,
 * registers a DownloadStatusUpdater and wires three clickable views. The updater maps download
 * events onto setBtnState, which switches between the confirm button, progress bar and status
 * text, and onDestroy unregisters it. Each click handler chooses its action by comparing a view's
 * current text with a string resource, so the text set by setBtnState also serves as the dialog
 * state.
 */
package com.brararex.app.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.utils.CommonUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.download.AppDownloadManager;

public class UpdateDialog extends BaseDialogFragment {
    private AppDownloadManager.DownloadStatusUpdater mDownloadUpdater;
    private ProgressBar progressBar;
    private TextView tvMessage;
    private TextView tvState;
    private TextView btnCancel;
    private TextView btnConfirm;
    /**
     * Set in downloadReady and used as the divisor for the percentage, so it stays 0 if progress
     * arrives before that callback.
     */
    private long totalLength;
    private String apkUrl;
    private String apkVersion;
    private String message;
    private boolean isForceUpgrade = false;


    /**
     * These values only pick a branch in setBtnState; any other value makes it do nothing.
     */
    private interface DownloadState {
        int DOWNLOADING = 0x01;//下载中
        int DOWNLOAD_FINISH = 0x02;//完成
        int DOWNLOAD_ERROR = 0x03;//失败
    }

    /**
     * Arguments go in a Bundle, which Android keeps when the fragment is recreated. The dialog is
     * also marked non-cancellable, and onStart applies the same settings again to the live dialog.
     */
    public static UpdateDialog setData(String message, String apkUrl, String apkVersion, boolean isForceUpgrade) {
        Bundle bundle = new Bundle();
        UpdateDialog updateDialog = new UpdateDialog();
        bundle.putString("message", message);
        bundle.putString("url", apkUrl);
        bundle.putString("version", apkVersion);
        bundle.putBoolean("isForceUpgrade", isForceUpgrade);
        updateDialog.setArguments(bundle);
        updateDialog.setCancel(false);
        updateDialog.setCancelOnTouchOutside(false);
        return updateDialog;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_title_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getArguments is not null-checked, so instances are expected to come from setData.
        message = getArguments().getString("message");
        apkUrl = getArguments().getString("url");
        apkVersion = getArguments().getString("version");
        isForceUpgrade = getArguments().getBoolean("isForceUpgrade", false);
        initDownloadManager();
        progressBar = view.findViewById(R.id.pin);
        tvMessage = view.findViewById(R.id.tv_item_select_sdcard);
        tvState = view.findViewById(R.id.tv_select);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        //显示
        tvMessage.setText("v" + apkVersion + "\n" + message);
        // With cancel hidden and the dialog non-cancellable, this dialog offers no way to close
        // without updating.
        if (isForceUpgrade) {
            btnCancel.setVisibility(View.GONE);
        }
        btnConfirm.setOnClickListener(confirmClickListener);
        btnCancel.setOnClickListener(cancelClickListener);
        tvState.setOnClickListener(stateClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The updater exists only once initView has run; removing it keeps later download events
        // from reaching the views of a destroyed fragment.
        if (mDownloadUpdater != null) {
            AppDownloadManager.getImpl().removeUpdater(mDownloadUpdater);
        }
    }

    private View.OnClickListener confirmClickListener =
            v -> {
                // The confirm text equals this resource only after setBtnState has handled a
                // finished download, and then the download is started without a network check;
                // before that, the first tap goes through checkNetwork.
                if (WeldemexApp.baseApp.getString(R.string.fgh_text_game_over).equals(btnConfirm.getText().toString())) {
                    AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
                } else {
                    checkNetwork();
                }
            };

    private View.OnClickListener stateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The status text shows this resource only after an error, so a tap there retries
            // through the network check; while downloading the view is disabled.
            if (WeldemexApp.baseApp.getString(R.string.doodle_edit_mode).equals(tvState.getText().toString())) {
                checkNetwork();
            } else {
                AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
            }
        }
    };
    private View.OnClickListener cancelClickListener = v -> dismiss();

    private void checkNetwork() {
        // Without a network connection it shows a short toast and starts nothing.
        if (!CommonUtils.isNetAvailable(getContext())) {
            ToastUtils.showShort(WeldemexApp.baseApp.getString(R.string.mtrl_picker_text_input_date_range_end_hint));
            return;
        }
        AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
    }

    private void initDownloadManager() {
        mDownloadUpdater = new AppDownloadManager.DownloadStatusUpdater() {
            @Override
            public void downloadReady(DownloadTask task, @NonNull BreakpointInfo info) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void downloadStart(DownloadTask task) {
                setBtnState(DownloadState.DOWNLOADING, 0);
            }

            @Override
            public void downloadProgress(DownloadTask task, long currentOffset) {
                // 2500000 of 10000000 bytes gives 0.25 * 100 = 25. A totalLength of 0 makes the
                // division give Infinity, or NaN at offset 0, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                int percent = (int) ((double) currentOffset / totalLength * 100d);
                setBtnState(DownloadState.DOWNLOADING, percent);
            }

            @Override
            public void downloadSuccess(DownloadTask task, @NonNull EndCause cause) {
                setBtnState(DownloadState.DOWNLOAD_FINISH, 100);
            }

            @Override
            public void downloadError(DownloadTask task, @NonNull EndCause cause) {
                // The 100 passed here is ignored, because the error branch never touches the
                // progress bar.
                setBtnState(DownloadState.DOWNLOAD_ERROR, 100);
            }
        };
        AppDownloadManager.getImpl().addUpdater(mDownloadUpdater);
    }

    private void setBtnState(int state, int percent) {
        switch (state) {
            case DownloadState.DOWNLOADING:
                btnConfirm.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(percent);
                tvState.setVisibility(View.VISIBLE);
                // A percent of 25 shows as "下载中(25%)".
                tvState.setText("下载中(" + percent + "%)");
                tvState.setEnabled(false);
                break;
            case DownloadState.DOWNLOAD_ERROR:
                btnConfirm.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                // This text is what stateClickListener checks before it retries the download.
                tvState.setText(WeldemexApp.baseApp.getString(R.string.doodle_edit_mode));
                tvState.setEnabled(true);
                break;
            case DownloadState.DOWNLOAD_FINISH:
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                tvState.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                // This text is what confirmClickListener checks, so a later tap restarts the
                // download directly.
                btnConfirm.setText(getString(R.string.fgh_text_game_over));
                break;
        }
    }
}
