/*
 * Shows the installed version name and opens the service agreement or privacy policy through the
 * static launch helpers of WebViewActivity. All setup happens in initView; initData has nothing to
 * load.
 */
package com.brararex.app.module.setting;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.module.webview.WebViewActivity;

/**
 * 关于
 * The app's name and installed version, with the service agreement and privacy policy pages.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.about_title));
        TextView tvVersion = findViewById(R.id.tv_about_version);
        // The package lookup throws a checked exception when the name is not found. In that case
        // the version row is hidden instead of showing a blank version.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // about_version is a format string that takes the version name as its argument.
            tvVersion.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_about_service).setOnClickListener(this);
        findViewById(R.id.ll_about_privacy).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Both rows share this listener, so the clicked view's id picks the page. Any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.ll_about_service:
                WebViewActivity.launchService(mActivity);
                break;
            case R.id.ll_about_privacy:
                WebViewActivity.launchPrivacy(mActivity);
                break;
        }
    }
}
