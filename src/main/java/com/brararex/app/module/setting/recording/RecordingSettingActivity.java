/*
 * Shows one switch bound to the boolean "recording_dnd" key in the default MMKV store. initView
 * sets the switch from the stored value, or false when the key is absent, and initData's listener
 * writes every toggle straight back.
 */
package com.brararex.app.module.setting.recording;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.tencent.mmkv.MMKV;

public class RecordingSettingActivity extends BaseActivity {
	private MMKV mmkv;
	@BindView(R.id.sc_dnd)
	SwitchCompat switchCompat;

	@Override
	protected void initView() {
		setToolBarTitle(getString(R.string.record_settings));
		mmkv = MMKV.defaultMMKV();
		boolean dnd = mmkv.decodeBool("recording_dnd", false);
		switchCompat.setChecked(dnd);
	}

	@Override
	protected void initData() {
		switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> mmkv.encode("recording_dnd", isChecked));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_recording_setting;
	}
}
