/*
 * Shows one switch for allowing mobile-data use and stores its state in the default MMKV store
 * under the key gprs_allow.
 */
package com.brararex.app.module.setting.gprs;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.tencent.mmkv.MMKV;

public class GPRSSettingActivity extends BaseActivity {
    @BindView(R.id.switch_gprs)
    SwitchCompat switchCompat;

    private MMKV mmkv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gprs_setting;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.gprs_settings));
        mmkv = MMKV.defaultMMKV();
        // A missing key reads as false, so the switch starts off until the user turns it on.
        boolean gprs = mmkv.decodeBool("gprs_allow", false);
        switchCompat.setChecked(gprs);
    }

    @Override
    protected void initData() {
        // Every toggle that reaches this listener is written at once, so initView reads it back on
        // the next visit.
        switchCompat.setOnCheckedChangeListener((button, checked) -> mmkv.encode("gprs_allow", checked));
    }
}
