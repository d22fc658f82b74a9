/*
 * Lets the user pick the default recording orientation and stores the choice in the default MMKV
 * instance under "record_screen_orientation". The stored value is one of three Chinese strings:
 * ask every time, default landscape or default portrait. initData reads that value and marks the
 * matching icon. Each tap clears all three icons, selects one and writes its string back. Portrait
 * is gated: users who are neither bound to a school nor VIP get a dialog offering the VIP purchase
 * screen instead.
 */
package com.brararex.app.module.setting.orientation;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.module.vip.VipPayActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.tencent.mmkv.MMKV;

public class OrientationSettingActivity extends BaseActivity {

    @BindView(R.id.iv_ask_every)
    ImageView ivAskEvery;
    @BindView(R.id.iv_def_landscape)
    ImageView ivDefLandscape;
    @BindView(R.id.iv_def_portrait)
    ImageView ivDefPortrait;
    private MMKV mmkv;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_orientation_setting;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.def_recording_orientation));
        // initData reads mmkv, so it depends on initView having run first.
        mmkv = MMKV.defaultMMKV();
    }

    @Override
    protected void initData() {
        // When nothing is stored, the ask-every-time string is the fallback. A stored value
        // matching none of the three cases leaves every icon unselected.
        String mode = mmkv.decodeString("record_screen_orientation", "每次询问");
        switch (mode) {
            case "每次询问":
                ivAskEvery.setSelected(true);
                break;
            case "默认横屏":
                ivDefLandscape.setSelected(true);
                break;
            case "默认竖屏":
                ivDefPortrait.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Each accepted branch clears all icons first and then selects one, so exactly one ends up
     * selected. A refused portrait tap changes neither the icons nor the stored value.
     */
    @OnClick({R.id.ll_ask_every, R.id.ll_def_landscape, R.id.ll_def_portrait})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ask_every:
                setInitSwitch();
                ivAskEvery.setSelected(true);
                mmkv.encode("record_screen_orientation", "每次询问");
                break;
            case R.id.ll_def_landscape:
                setInitSwitch();
                ivDefLandscape.setSelected(true);
                mmkv.encode("record_screen_orientation", "默认横屏");
                break;
            case R.id.ll_def_portrait:
                // portrait by default is only for school-bound or VIP users
                if (!ApiTokenUtils.isBindSchool() && !ApiTokenUtils.getUserInfo().isVip()) {
                    showDialog();
                } else {
                    setInitSwitch();
                    ivDefPortrait.setSelected(true);
                    mmkv.encode("record_screen_orientation", "默认竖屏");
                }
                break;
            default:
                break;
        }
    }

    private void setInitSwitch() {
        ivAskEvery.setSelected(false);
        ivDefLandscape.setSelected(false);
        ivDefPortrait.setSelected(false);
    }

    /**
     * Touching outside does not close the dialog. Both buttons dismiss it, and confirm also opens
     * VipPayActivity.
     */
    private void showDialog() {
        TitleDialogFragment fragment = new TitleDialogFragment();
        fragment.setCancelOnTouchOutside(false);
        fragment.setTitleText(getString(R.string.buy_tip))
                .setMessageText(getString(R.string.current_feature_for_vip_you_want_to_go_buy_vip))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.go_buy))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getSupportFragmentManager());
                        startActivity(new Intent(mActivity, VipPayActivity.class));
                    }
                });
        fragment.showDialog(getSupportFragmentManager());
    }
}
