/*
 * Record settings screen that backs five switches and an orientation label with MMKV keys, writing
 * each toggle immediately. initView fetches the default MMKV instance, which initData needs.
 * initData reads the values, applies them, and attaches the listeners. onRestart runs initData
 * again so that returning from OrientationSettingActivity shows the newly stored orientation. The
 * HD switch is gated: turning it on while the user is neither school-bound nor VIP reverts it and
 * offers the VIP purchase screen. For school-bound users the top-bar row is hidden.
 */
package com.brararex.app.module.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.module.setting.orientation.OrientationSettingActivity;
import com.brararex.app.module.vip.VipPayActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.tencent.mmkv.MMKV;

/**
 * description:录课设置
 */
public class RecordSettingActivity extends BaseActivity {
    @BindView(R.id.tv_scroll_orientation)
    TextView tvScrollOrientation;
    @BindView(R.id.ll_top_bar)
    LinearLayout llTopBar;
    @BindView(R.id.sc_top_bar)
    SwitchCompat scTopBar;
    @BindView(R.id.sc_left_bar)
    SwitchCompat scLeftBar;
    @BindView(R.id.sc_right_bar)
    SwitchCompat scRightBar;
    @BindView(R.id.sc_camera)
    SwitchCompat scCamera;
    @BindView(R.id.sc_open_hd)
    SwitchCompat scOpenHD;

    /**
     * Assigned in initView; initData and every switch listener depend on it.
     */
    private MMKV mmkv;

    /**
     * setChecked notifies listeners only when the state changes. On restart, the listeners still
     * attached from the earlier call therefore fire only for values that changed elsewhere.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_setting;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.record_settings));
        mmkv = MMKV.defaultMMKV();
    }

    @Override
    protected void initData() {
        // The defaults are on for the top bar, left bar, right bar and camera, off for HD, and
        // "每次询问" for orientation when nothing is stored.
        boolean isSetTopBar = mmkv.decodeBool("record_set_top_bar", true);
        boolean isSetLeftBar = mmkv.decodeBool("record_set_left_bar", true);
        boolean isSetRightBar = mmkv.decodeBool("record_set_right_bar", true);
        boolean isSetCamera = mmkv.decodeBool("record_set_camera", true);
        boolean isSetOpenHD = mmkv.decodeBool("record_set_open_hd", false);
        String orientation = mmkv.decodeString("record_screen_orientation", "每次询问");

        scTopBar.setChecked(isSetTopBar);
        scLeftBar.setChecked(isSetLeftBar);
        scRightBar.setChecked(isSetRightBar);
        scCamera.setChecked(isSetCamera);
        scOpenHD.setChecked(isSetOpenHD);
        tvScrollOrientation.setText(orientation);

        // The row is only hidden here and never shown again in this class; the top-bar switch and
        // its stored value are left as they are.
        if (ApiTokenUtils.isBindSchool()) {
            llTopBar.setVisibility(View.GONE);
        }


        scTopBar.setOnCheckedChangeListener((compoundButton, isChecked) -> mmkv.encode("record_set_top_bar", isChecked));
        scLeftBar.setOnCheckedChangeListener((compoundButton, isChecked) -> mmkv.encode("record_set_left_bar", isChecked));
        scRightBar.setOnCheckedChangeListener((compoundButton, isChecked) -> mmkv.encode("record_set_right_bar", isChecked));
        scCamera.setOnCheckedChangeListener((compoundButton, isChecked) -> mmkv.encode("record_set_camera", isChecked));
        // Trace of the gate: the user turns HD on while not school-bound and not VIP. The switch
        // is set back to false, which re-enters this listener with isChecked false and stores
        // false, and then the dialog opens. isVip is read only when the user is not school-bound.
        scOpenHD.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked && !ApiTokenUtils.isBindSchool() && !ApiTokenUtils.getUserInfo().isVip()) {
                scOpenHD.setChecked(false);
                showDialog();
                return;
            }
            mmkv.encode("record_set_open_hd", isChecked);
        });
    }

    @OnClick({R.id.ll_scroll_orientation})
    public void onClick(View view) {
        if (view.getId() == R.id.ll_scroll_orientation) {
            startActivity(new Intent(mActivity, OrientationSettingActivity.class));
        }
    }

    /**
     * The dialog can be closed only by its buttons. Confirm opens VipPayActivity and cancel just
     * dismisses; either way the HD switch stays off.
     */
    private void showDialog() {
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setCancelOnTouchOutside(false);
        dialogFragment
                .setTitleText(getString(R.string.buy_tip))
                .setMessageText(getString(R.string.current_feature_for_vip_you_want_to_go_buy_vip))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.go_buy))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment fragmentDialog) {
                        fragmentDialog.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment fragmentDialog) {
                        fragmentDialog.dismissDialog(getSupportFragmentManager());
                        startActivity(new Intent(mActivity, VipPayActivity.class));
                    }
                });
        dialogFragment.showDialog(getSupportFragmentManager());
    }

}
