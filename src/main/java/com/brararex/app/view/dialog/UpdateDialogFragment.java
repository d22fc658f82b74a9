/*
 * An app-upgrade dialog that downloads the new package and shows its progress. setData puts the
 * message, URL, version and force flag into fragment arguments; initView reads them back,
 * registers a status updater with the shared AppDownloadManager, and fills the views. Taps on the
 * confirm button or the state text start a download, with a network check when it is a first
 * attempt or a retry. The updater callbacks then drive setBtnState through the downloading,
 * finished and error states. onDestroy removes the updater from the manager.
 */
package com.brararex.app.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.utils.CommonUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.download.AppDownloadManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpdateDialogFragment extends BaseDialogFragment {
    private TextView tvMessage;
    private TextView tvState;
    private TextView btnCancel;
    private TextView btnConfirm;
    private ProgressBar progressBar;
    private String message;
    private String apkUrl;
    private String apkVersion;
    private boolean isForceUpgrade = false;
    /**
     * Set by downloadReady and used as the denominator for progress percentages; it stays 0 until
     * then.
     */
    private long totalLength;
    /**
     * Kept as a field so onDestroy can remove the same instance it registered.
     */
    private AppDownloadManager.DownloadStatusUpdater mDownloadUpdater;

    /**
     * Values go through a Bundle set as fragment arguments, which the framework restores if the
     * fragment is recreated, rather than through fields.
     */
    public static UpdateDialogFragment setData(String message, String url, String version, boolean isForceUpgrade) {
        Bundle bundle = new Bundle();
        UpdateDialogFragment upDialogFragment = new UpdateDialogFragment();
        bundle.putString("message", message);
        bundle.putString("url", url);
        bundle.putString("version", version);
        bundle.putBoolean("isForceUpgrade", isForceUpgrade);
        upDialogFragment.setArguments(bundle);
        upDialogFragment.setCancel(false);
        upDialogFragment.setCancelOnTouchOutside(false);
        return upDialogFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 80% of the display width, truncated: on a display 1080 px wide, 1080 * 0.8
        // = 864 px, while the height wraps the content.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);//set layout
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        message = getArguments().getString("message");
        apkUrl = getArguments().getString("url");
        apkVersion = getArguments().getString("version");
        // Defaults to false if the key is missing, so the cancel button stays visible.
        isForceUpgrade = getArguments().getBoolean("isForceUpgrade", false);
        initDownloadManager();
        progressBar = view.findViewById(R.id.progress_bar);
        tvMessage = view.findViewById(R.id.tv_message);
        tvState = view.findViewById(R.id.tv_state);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);


        // The version is prefixed with "v" and placed above the message; for example, version
        // "2.1.0" and message "Bug fixes" show as "v2.1.0" on one line and "Bug fixes" on the
        // next.
        tvMessage.setText("v" + apkVersion + "\n" + message);
        if (isForceUpgrade) {
            // A forced upgrade hides the cancel button; together with the non-cancelable dialog,
            // this leaves no way to close it from the UI.
            btnCancel.setVisibility(View.GONE);
        }
        btnConfirm.setOnClickListener(confirmClickListener);
        btnCancel.setOnClickListener(cancelClickListener);
        tvState.setOnClickListener(stateClickListener);
    }

    private View.OnClickListener confirmClickListener = v -> {
        // The button's current text tells the states apart: it reads go_install only after
        // DOWNLOAD_FINISH, and then startDownload is called without a network check; otherwise the
        // network is checked first.
        if (WeldemexApp.baseApp.getString(R.string.go_install).equals(btnConfirm.getText().toString())) {
            AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
        } else {
            checkNetwork();
        }
    };

    private View.OnClickListener cancelClickListener = v -> {
        dismiss();
    };

    private View.OnClickListener stateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The state text reads download_error_again only after DOWNLOAD_ERROR, and a retry
            // then goes through the network check. During DOWNLOADING the view is disabled, so no
            // click reaches this listener.
            if (WeldemexApp.baseApp.getString(R.string.download_error_again).equals(tvState.getText().toString())) {
                checkNetwork();
            } else {
                AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the updater stops the shared manager from calling back into this fragment's
        // views after it is destroyed.
        if (mDownloadUpdater != null) {
            AppDownloadManager.getImpl().removeUpdater(mDownloadUpdater);
        }
    }


    private void checkNetwork() {
        // When no network is available, the user sees a toast and no download starts.
        if (!CommonUtils.isNetAvailable(getContext())) {
            ToastUtils.showShort(WeldemexApp.baseApp.getString(R.string.network_error));
            return;
        }
        AppDownloadManager.getImpl().startDownload(apkUrl, apkVersion);
    }

    private void initDownloadManager() {

        mDownloadUpdater = new AppDownloadManager.DownloadStatusUpdater() {

            @Override
            public void downloadReady(DownloadTask task, BreakpointInfo info) {
                // The total size comes from the breakpoint info before progress begins, so later
                // percentages have a denominator.
                totalLength = info.getTotalLength();
            }

            @Override
            public void downloadStart(DownloadTask task) {
                setBtnState(UpdateDialogFragment.DownloadState.DOWNLOADING, 0);
            }

            @Override
            public void downloadProgress(DownloadTask task, long currentOffset) {
                // The integer cast truncates: 2,500,000 bytes of 10,000,000 gives 0.25 * 100 = 25,
                // and 9,999,000 of 10,000,000 gives 99.99, shown as 99.
                int percent = (int) ((currentOffset / (totalLength * 1.0)) * 100);
                setBtnState(UpdateDialogFragment.DownloadState.DOWNLOADING, percent);
            }

            @Override
            public void downloadSuccess(DownloadTask task, EndCause cause) {
                setBtnState(UpdateDialogFragment.DownloadState.DOWNLOAD_FINISH, 100);
            }

            @Override
            public void downloadError(DownloadTask task, EndCause cause) {
                // The 100 passed here is ignored by the error branch, so the progress bar keeps
                // its last value.
                setBtnState(UpdateDialogFragment.DownloadState.DOWNLOAD_ERROR, 100);
            }
        };

        AppDownloadManager.getImpl().addUpdater(mDownloadUpdater);
    }

    private void setBtnState(@UpdateDialogFragment.DownloadState int state, int progress) {
        switch (state) {
            case UpdateDialogFragment.DownloadState.DOWNLOADING:
                // While downloading, the confirm button is hidden and the state text shows the
                // percentage; it is disabled so it cannot start a second download.
                btnConfirm.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("下载中(" + progress + "%)");
                tvState.setEnabled(false);
                break;
            case UpdateDialogFragment.DownloadState.DOWNLOAD_FINISH:
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                tvState.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                // Setting go_install as the button text is what confirmClickListener checks to
                // recognise the finished state.
                btnConfirm.setText(getString(R.string.go_install));
                break;
            case UpdateDialogFragment.DownloadState.DOWNLOAD_ERROR:
                btnConfirm.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(WeldemexApp.baseApp.getString(R.string.download_error_again));
                // Re-enabled so that tapping the retry text reaches stateClickListener, which
                // recognises it by the download_error_again text.
                tvState.setEnabled(true);
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_upgrade;
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface DownloadState {
        int DOWNLOADING = 1;
        int DOWNLOAD_FINISH = 2;
        int DOWNLOAD_ERROR = 3;
    }
}
