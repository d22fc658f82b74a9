/*
 * Shows two storage figures, the general cache size and the size of locally kept course
 * recordings, and lets the user wipe each one. The cache is cleared at once on tap. The recordings
 * are cleared only after a confirm dialog, and that wipe also removes user rows from the local
 * database and two recording folders. After either wipe, the matching label is read again from
 * DataCacheUtils so it shows the new size. Once recordings are cleared, a sticky MessageEvent is
 * posted whenever the screen stops.
 */
package com.brararex.app.module.setting.cache;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.utils.DataCacheUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.sql.SQLUtils;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.TitleDialogFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 缓存设置
 */

public class CacheSettingActivity extends BaseActivity {


    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_video_size)
    TextView tvVideoSize;

    private LoadDialog loadDialog;
    /**
     * Set only in the confirm callback and never reset, so after one recording wipe every later
     * onStop posts the event again.
     */
    private boolean isClear = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cache_setting;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.cache_settings));
        // Built once here and used only by the confirm callback in showTipDialog, around the
        // recording wipe.
        loadDialog = LoadDialog.create(mContext);
    }

    @Override
    protected void initData() {
        // Both labels are filled from DataCacheUtils strings here; they change again only when a
        // wipe calls the matching setter.
        setCacheSize();
        setLocalVideoSize();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isClear) {
            // postSticky keeps the event in EventBus after delivery, so a subscriber that
            // registers after this screen closes still receives it; the code 5 is passed as it
            // stands.
            EventBus.getDefault().postSticky(new MessageEvent<>(5));
        }
    }

    // 获取缓存数据
    private void setCacheSize() {
        String cacheSize = DataCacheUtils.getTotalCacheSize(mContext);
        tvCacheSize.setText(cacheSize);
    }

    // 获取课程数据
    private void setLocalVideoSize() {
        String videoSize = DataCacheUtils.getLocalVideoSize(mContext);
        tvVideoSize.setText(videoSize);
    }

    @OnClick({R.id.ll_clear_cache, R.id.ll_clear_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_clear_cache: // 清空缓存：点击后直接清空缓存，并弹出提示语句：已清空
                // Runs without confirmation, so the toast and the refreshed size follow directly
                // after the deletion returns.
                clearCache();
                // 显示Toast
                ToastUtils.showShort(R.string.clear_success);
                // 重置数据
                setCacheSize();
                break;
            case R.id.ll_clear_video: // 清空课程：点击后弹出确认弹窗，确认后清空课程记录，关闭弹窗并弹出提示：已清空
                // Nothing is deleted here; deletion happens only if the user presses confirm in
                // the dialog.
                showTipDialog();
                break;
        }
    }

    private void showTipDialog() {
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setTitleText(getString(R.string.tips))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.confirm))
                .setMessageText("将删除本地已下载和未上传的小课");
        dialogFragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment dialog) {
                // The dialog is closed first, then the wipe runs on this thread between showing
                // and dismissing the loading dialog.
                dialog.dismissDialog(getSupportFragmentManager());
                // 删除本地录制数据
                loadDialog.show();
                clearRecord();
                loadDialog.dismiss();
                isClear = true;
                // 显示Toast
                ToastUtils.showShort(R.string.clear_success);
                // 重置数据
                setLocalVideoSize();
            }
        });
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    private void clearCache() {
        DataCacheUtils.clearAllCache(mContext);
    }

    /**
     * 清空课程数据缓存
     */
    private void clearRecord() {
        // Database rows go first, then the recording folder and the thumbnail folder, each path
        // taken from FileUtils for this context.
        SQLUtils.clearUserSQLData();
        FileUtils.deleteAllFiles(new File(FileUtils.getRecordRootFile(mContext)));
        FileUtils.deleteAllFiles(new File(FileUtils.getRecordThumFile(mContext)));
    }
}
