/*
 * Adds a share button to the WebViewActivity toolbar. Tapping it opens ShareWXDialogFragment, and
 * each of its two callbacks closes the dialog and then shares the page's url through ShareUtils
 * with its own share type, WEIXIN or WEIXIN_CIRCLE.
 */
package com.brararex.app.module.webview;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.utils.ShareUtils;
import com.brararex.app.view.dialog.ShareWXDialogFragment;

public class InviteUserActivity extends WebViewActivity {

    /**
     * Filled in by InviteUserActivity_ViewBinding, so it is null until binding has run.
     */
    @BindView(R.id.toolbar_share)
    ImageView toolbarShare;

    @Override
    protected void initView() {
        super.initView();

        // super.initView runs first; this only makes the share button visible.
        toolbarShare.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.toolbar_share)
    public void OnClick(View view) {
        showShareDialog();
    }

    private void showShareDialog() {
        ShareWXDialogFragment shareWXDialogFragment = new ShareWXDialogFragment();
        shareWXDialogFragment.setCallBackShare(new ShareWXDialogFragment.CallBackShare() {
            @Override
            public void onShareWX(ShareWXDialogFragment dialog) {
                // The dialog is dismissed before the share starts; url is the field inherited from
                // WebViewActivity.
                dialog.dismissDialog(getSupportFragmentManager());
                ShareUtils.shareWXUrl(mActivity,ShareTypeEnum.WEIXIN,url);
            }

            @Override
            public void onShareWXCircle(ShareWXDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
                ShareUtils.shareWXUrl(mActivity,ShareTypeEnum.WEIXIN_CIRCLE,url);
            }
        });
        shareWXDialogFragment.showDialog(getSupportFragmentManager());
    }
}
