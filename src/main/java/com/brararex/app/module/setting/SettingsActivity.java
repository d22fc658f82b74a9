/*
 * A menu screen: initView makes this activity the click listener of four rows, and onClick maps
 * each row's id to the settings activity it starts. The Intents are plain and carry no extras, so
 * each target screen loads its own state.
 */
package com.brararex.app.module.setting;

import android.content.Intent;
import android.view.View;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.module.setting.cache.CacheSettingActivity;
import com.brararex.app.module.setting.gprs.GPRSSettingActivity;
import com.brararex.app.module.setting.privacy.PrivacySettingActivity;
import com.brararex.app.module.setting.recording.RecordingSettingActivity;

/**
 * 设置
 * One row per settings screen; each row opens its screen.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.settings_title));
        // Each row registered here needs a matching case in onClick; a row registered without one
        // is clickable but does nothing.
        findViewById(R.id.ll_setting_recording).setOnClickListener(this);
        findViewById(R.id.ll_setting_gprs).setOnClickListener(this);
        findViewById(R.id.ll_setting_cache).setOnClickListener(this);
        findViewById(R.id.ll_setting_privacy).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // An id outside the four known rows falls through without starting anything. To add a row,
        // register its listener in initView and add a case here.
        switch (view.getId()) {
            case R.id.ll_setting_recording://录制设置
                startActivity(new Intent(mActivity, RecordingSettingActivity.class));
                break;
            case R.id.ll_setting_gprs://流量上传
                startActivity(new Intent(mActivity, GPRSSettingActivity.class));
                break;
            case R.id.ll_setting_cache://缓存
                startActivity(new Intent(mActivity, CacheSettingActivity.class));
                break;
            case R.id.ll_setting_privacy://隐私
                startActivity(new Intent(mActivity, PrivacySettingActivity.class));
                break;
        }
    }
}
