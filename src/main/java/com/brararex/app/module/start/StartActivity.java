/*
 * Launch screen that decides where the user goes next. With no stored user info it opens login.
 * With a stored user but no network it opens the main screen without checking the token. Otherwise
 * StartPresenter logs in again with the saved token: success saves the returned token and user and
 * opens the main screen, and failure falls back to login. Each route finishes this activity.
 */
package com.brararex.app.module.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.UserResultBean;
import com.brararex.app.flutter.FlutterMainActivity;
import com.brararex.app.module.MainActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.CommonUtils;

public class StartActivity extends BaseActivity<StartPresenter> implements StartContract.IStartView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second copy started by a launcher MAIN intent while the task already holds other
		// activities closes at once, instead of running the start flow again over them.
		if (!isTaskRoot()) {
			//当前类不是该Task的根部，那么之前启动
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
			}
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		mPresenter = new StartPresenter(this);
		if (ApiTokenUtils.getUserInfo() == null) {
			startLoginActivity();
		} else if (!CommonUtils.isNetAvailable(WeldemexApp.baseApp)) {
			startMainActivity();
		} else {
			loginWithToken();
		}
	}

	private void loginWithToken() {
		mPresenter.loginWithToken();
	}

	@Override
	public void loginWithToken(UserResultBean userResultBean) {
		WeldemexApp.baseApp.saveTokenAndUser(userResultBean.getToken(), userResultBean.getUser());
		startMainActivity();
	}

	@Override
	public void loginWithTokenError() {
		startLoginActivity();
	}

	protected void startMainActivity() {
		ImmersionBar.with(mActivity).reset().getTag("default").init();
		MainActivity.launch(this);
		finish();
	}

	private void startLoginActivity() {
		FlutterMainActivity.launchLogin(this);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the user cannot leave while the token check is deciding the next
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean isImmersionBarEnabled() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_start;
	}
}
