/*
 * Mirrors one switch to the MMKV boolean "gprs_allow", which defaults to false. initView reads and
 * applies the stored value before initData attaches the listener, so the initial setChecked does
 * not write back.
 */
package com.brararex.app.module.setting;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.tencent.mmkv.MMKV;

public class GPRSSettingActivity extends BaseActivity {

    private MMKV mmkv;
    @BindView(R.id.switch_gprs)
    SwitchCompat switchCompat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gprs_setting;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.gprs_settings));
        mmkv = MMKV.defaultMMKV();
        boolean isOpen = mmkv.decodeBool("gprs_allow", false);
        switchCompat.setChecked(isOpen);
    }

    @Override
    protected void initData() {
        // Each toggle is written to MMKV immediately; there is no save step.
        switchCompat.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> mmkv.encode("gprs_allow", isChecked)
        );
    }
}
