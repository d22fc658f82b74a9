/*
 * Shows whether microphone, camera and storage access are currently granted. Tapping a permission
 * row opens this app's system details page, where the user can change access. Another button opens
 * the Flutter screen for cancelling the account. The labels are computed once in initView from
 * ContextCompat.checkSelfPermission, and nothing in this class updates them after a change in
 * system settings.
 */
package com.brararex.app.module.setting.privacy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.flutter.FlutterMainActivity;

public class PrivacySettingActivity extends BaseActivity {

    @BindView(R.id.tv_audio_permission)
    TextView tvAudioPermission;
    @BindView(R.id.tv_camera_permission)
    TextView tvCameraPermission;
    @BindView(R.id.tv_sd_permission)
    TextView tvSDPermission;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.privacy_settings));
        initPermissionSet();
    }

    private void initPermissionSet() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            tvAudioPermission.setText(R.string.is_open);
        } else {
            tvAudioPermission.setText(getString(R.string.go_setting));
        }

        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            tvCameraPermission.setText(R.string.is_open);
        } else {
            tvCameraPermission.setText(getString(R.string.go_setting));
        }

        // Storage counts as open only when both write and read are granted; if either is denied,
        // the label asks the user to go to settings.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            tvSDPermission.setText(R.string.is_open);
        } else {
            tvSDPermission.setText(getString(R.string.go_setting));
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_cancel_account, R.id.ll_audio_permission, R.id.ll_camera_permission, R.id.ll_sd_permission})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_account:
                // 启动FlutterActivity
                FlutterMainActivity.launch(mActivity, "cancelAccount");
                break;
            // All three rows fall through to the same action: they open the system app-details
            // page instead of requesting one permission.
            case R.id.ll_audio_permission:
            case R.id.ll_camera_permission:
            case R.id.ll_sd_permission: // 权限设置
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: scheme with this app's package name picks which app's details page
                // the settings intent opens.
                Uri uri = Uri.parse("package:" + this.getPackageName());
                intent.setData(uri);
                startActivity(intent);
                break;
        }
    }
}
