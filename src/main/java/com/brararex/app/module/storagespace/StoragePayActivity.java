/*
 * Storage-space screen showing used versus total storage and three tasks with targets of 10
 * invites, 100 watches and 10 lessons. On start it asks StoragePayPresenter for fresh user info.
 * setUserInfo saves it, signals RefreshUserInfoModel and fills the views from the saved copy. The
 * invite task needs a WeChat binding: an unbound user goes through a confirm dialog, Umeng WeChat
 * authorization and bindThirdParty before the invite page opens. The two other task buttons post
 * an EventBus tab message and close the screen.
 */
package com.brararex.app.module.storagespace;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.MainTabEnum;
import com.brararex.app.bean.UserBean;
import com.brararex.app.module.storagespace.record.ExpandRecordActivity;
import com.brararex.app.module.webview.InviteUserActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ShareUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.viewmodel.RefreshUserInfoModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StoragePayActivity extends BaseActivity<StoragePayPresenter> implements StoragePayContract.IBaseView {

	@BindView(R.id.tv_use_storage)
	TextView tvUseStorage;
	@BindView(R.id.pb_storage)
	ProgressBar pbStorage;
	@BindView(R.id.btn_go_invite)
	Button btnGoInvite;
	@BindView(R.id.btn_go_share)
	Button btnGoShare;
	@BindView(R.id.btn_go_record)
	Button btnGoRecord;
	@BindView(R.id.tv_invite_count)
	TextView tvInviteCount;
	@BindView(R.id.tv_share_count)
	TextView tvShareCount;
	@BindView(R.id.tv_record_count)
	TextView tvRecordCount;
	/**
	 * Shared by the Umeng authorization callbacks and the presenter's loading callbacks.
	 */
	private LoadDialog loadDialog;
	/**
	 * Activity-scoped view model; changeContent(true) is sent whenever stored user info changes
	 * here.
	 */
	private RefreshUserInfoModel refreshUserInfoModel;


	@Override
	protected void initView() {
		setToolBarTitle(getString(R.string.storage_space));
	}

	@Override
	protected void initData() {
		mPresenter = new StoragePayPresenter(this);
		loadDialog = LoadDialog.create(mContext);
		refreshUserInfoModel = ViewModelProviders.of(this).get(RefreshUserInfoModel.class);
		// Runs last because its callbacks use loadDialog and refreshUserInfoModel, which must
		// already exist.
		getUserInfo();
	}

	/**
	 * Reads the stored user rather than a parameter, so it reflects whatever setUserInfo or
	 * bindSuccess saved last.
	 */
	private void initUserView() {
		UserBean user = ApiTokenUtils.getUserInfo();
		tvUseStorage.setText(FileUtils.formatFileSize(mContext, user.getUsedStorage()) + "/" + FileUtils.formatFileSize(mContext, user.getTotalStorage()));
		pbStorage.setMax(100);
		if (user.getUsedStorage() == 0) {
			pbStorage.setProgress(0);
		} else {
			// Multiplying by 1.0 makes the division floating-point. For example, used 30 of total
			// 200 gives 15. Used 1 of 1000 gives 0.1, which truncates to 0, so the next line shows
			// 1 and any nonzero usage still appears on the bar.
			int progress = (int) (user.getUsedStorage() / (user.getTotalStorage() * 1.0) * 100);
			pbStorage.setProgress(progress < 1 ? 1 : progress);
		}
		// The targets in these texts match the thresholds checked below.
		tvInviteCount.setText(String.format("完成%d/10人", user.getInviteNum()));
		tvShareCount.setText(String.format("完成%d/100次", user.getTotalWatchNum()));
		tvRecordCount.setText(String.format("完成%d/10个", user.getLessonNum()));

		// Reaching a target turns the button into a disabled, selected "finished" button.
		if (user.getInviteNum() < 10) {
			btnGoInvite.setText(getString(R.string.go_invite));
		} else {
			btnGoInvite.setText(R.string.finished);
			btnGoInvite.setEnabled(false);
			btnGoInvite.setSelected(true);
		}
		if (user.getTotalWatchNum() < 100) {
			btnGoShare.setText(getString(R.string.go_share));
		} else {
			btnGoShare.setText(R.string.finished);
			btnGoShare.setEnabled(false);
			btnGoShare.setSelected(true);
		}
		if (user.getLessonNum() < 10) {
			btnGoRecord.setText(getString(R.string.go_record));
		} else {
			btnGoRecord.setText(R.string.finished);
			btnGoRecord.setEnabled(false);
			btnGoRecord.setSelected(true);
		}
	}

	@OnClick({R.id.btn_go_invite, R.id.btn_go_record, R.id.btn_go_share, R.id.ll_expand_record})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_go_invite:
				// 未绑定微信时，需要弹出弹框，提示先绑定微信
				if (!ApiTokenUtils.getUserInfo().isBindWX()) {
					showBindDialog();
				} else {
					launchInviteUserActivity();
				}
				break;
			case R.id.btn_go_record:
				// Posts a MessageEvent carrying the material tab and 1 on the default EventBus,
				// then finishes.
				EventBus.getDefault().post(new MessageEvent<>(MainTabEnum.TAB_MATERIAL, 1));
				finish();
				break;
			case R.id.btn_go_share:
				EventBus.getDefault().post(new MessageEvent<>(MainTabEnum.TAB_VIDEO, 1));
				finish();
				break;
			case R.id.ll_expand_record:
				startActivity(new Intent(mActivity, ExpandRecordActivity.class));
				break;
		}
	}

	/**
	 * Confirm starts WeChat authorization with bindUMAuthListener; cancel only dismisses the
	 * dialog.
	 */
	private void showBindDialog() {
		TitleDialogFragment dialogFragment = new TitleDialogFragment();
		dialogFragment.setTitleText(getString(R.string.wx_binding_tips))
				.setCancelText(getString(R.string.cancel))
				.setConfirmText(getString(R.string.bind))
				.setMessageText("开启邀请任务，需要先绑定微信");
		dialogFragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
			@Override
			public void onCancel(TitleDialogFragment dialogFragment) {
				dialogFragment.dismissDialog(StoragePayActivity.this.getSupportFragmentManager());

			}

			@Override
			public void onConfirm(TitleDialogFragment dialogFragment) {
				dialogFragment.dismissDialog(StoragePayActivity.this.getSupportFragmentManager());
				ShareUtils.authWX(mActivity, bindUMAuthListener);
			}
		});
		dialogFragment.showDialog(StoragePayActivity.this.getSupportFragmentManager());
	}

	private void launchInviteUserActivity() {
		// The weixin value is the id saved by bindSuccess or by an earlier user-info save.
		String unionid = ApiTokenUtils.getUserInfo().getWeixin();
		String url = "https://poster.example/m/poster?union_id=" + unionid;
		startActivity(new Intent(mActivity, InviteUserActivity.class).putExtra("url", url));
	}

	private void getUserInfo() {
		mPresenter.getUserInfo();
	}


	/**
	 * Forwards the Umeng result's accessToken and openid under the same keys, with bind type
	 * "weixinweb".
	 */
	private void bindWX(String accessToken, String openId) {
		Map<String, String> options = new HashMap<>();
		options.put("accessToken", accessToken);
		options.put("openid", openId);
		mPresenter.bindThirdParty("weixinweb", options);
	}

	/**
	 * Shows the load dialog when authorization starts and dismisses it on every outcome. Only
	 * onComplete goes on to the server binding.
	 */
	private UMAuthListener bindUMAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			loadDialog.show();
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
			loadDialog.dismiss();
			bindWX(map.get("accessToken"), map.get("openid"));
		}

		@Override
		public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
			loadDialog.dismiss();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int i) {
			loadDialog.dismiss();
		}

	};

	/**
	 * The tag goes to the base handling, and the local dialog is shown whatever the tag is.
	 */
	@Override
	public void showLoadingDialog(String tag) {
		super.showLoadingDialog(tag);
		loadDialog.show();
	}

	@Override
	public void dismissLoadingDialog(String tag) {
		super.dismissLoadingDialog(tag);
		loadDialog.dismiss();
	}

	@Override
	public void setUserInfo(UserBean user) {
		ApiTokenUtils.saveUserInfo(user);
		refreshUserInfoModel.changeContent(true);
		initUserView();
	}

	/**
	 * Stores authId as the user's weixin id first, so launchInviteUserActivity reads it right
	 * away.
	 */
	@Override
	public void bindSuccess(String authId) {
		UserBean user = ApiTokenUtils.getUserInfo();
		user.setWeixin(authId);
		ApiTokenUtils.saveUserInfo(user);
		ToastUtils.showShort(getString(R.string.bind_success));
		refreshUserInfoModel.changeContent(true);
		launchInviteUserActivity();
	}

	@Override
	public void bindError(String message) {
		// Receives the presenter's ApiException display message.
		ToastUtils.showShort(message);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_storage_pay;
	}
}
