/*
 * Shows the total cache size and offers two actions: clearing local data after a confirm prompt,
 * or opening the account cancellation screen. initData creates the load dialog and fills the size
 * label. Confirming the prompt runs clearCache and then clearRecord in sequence inside the
 * callback, then refreshes the label. It also sets isClear, so that onStop posts a sticky
 * MessageEvent(2) on the default EventBus.
 */
package com.brararex.app.module.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.module.setting.cancelaccount.CancelAccountActivity;
import com.brararex.app.utils.DataCacheUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.sql.SQLUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.TitleDialogFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * description:高级设置
 */
public class AdvancedSettingActivity extends BaseActivity {

    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    /**
     * Created once in initData, and shown and dismissed only around the two clearing calls in the
     * confirm callback.
     */
    private LoadDialog loadDialog;
    /**
     * Set to true after a confirmed clear and never reset, so each later onStop of this instance
     * posts the event again.
     */
    private boolean isClear = false;

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.advanced_settings));
    }

    @Override
    protected void initData() {
        // The load dialog must exist before any click can reach the confirm callback that shows
        // it.
        loadDialog = LoadDialog.create(mContext);
        setCacheSize();
    }

    /**
     * Called on start and again after clearing, so the label reflects the size DataCacheUtils
     * reports at that moment.
     */
    private void setCacheSize() {
        String totalCacheSize = DataCacheUtils.getTotalCacheSize(mContext);
        tvCacheSize.setText(totalCacheSize);
    }

    @OnClick({R.id.ll_clear_cache, R.id.ll_cancel_account})
    public void onClick(View view) {
        // Both row ids are wired to this method by the view binding, so the branch is chosen by
        // the clicked view's id.
        switch (view.getId()) {
            case R.id.ll_clear_cache:
                showTipDialog();
                break;
            case R.id.ll_cancel_account:
                startActivity(new Intent(mActivity, CancelAccountActivity.class));
                break;
        }
    }


    private void showTipDialog() {
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment
                .setTitleText(getString(R.string.prompt))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.confirm))
                .setMessageText("将删除本地已下载和未上传的小课");
        dialogFragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment fragmentDialog) {
                fragmentDialog.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment fragmentDialog) {
                // The prompt is dismissed first, and then the load dialog covers the clearing
                // steps.
                fragmentDialog.dismissDialog(getSupportFragmentManager());

                loadDialog.show();
                //清除本地所有缓存
                clearCache();
                //清除数据库和本地录制文件
                clearRecord();
                loadDialog.dismiss();

                // This flag is what makes onStop notify other screens that local data was removed.
                isClear = true;
                ToastUtils.showShort("清除成功");
                setCacheSize();
            }
        });
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    /**
     * Clears the user's SQL data first, then deletes everything under the record root directory
     * given by FileUtils.
     */
    private void clearRecord() {
        //清除所有的本地小课数据
        SQLUtils.clearUserSQLData();

        File file = new File(FileUtils.getRecordRootFile(mContext));
        FileUtils.deleteAllFiles(file);
    }

    private void clearCache() {
        DataCacheUtils.clearAllCache(mContext);
    }

    /**
     * The event is posted as sticky, so a subscriber that registers after this screen stops still
     * receives it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isClear) {
            EventBus.getDefault().postSticky(new MessageEvent(2));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advanced_setting;
    }
}
