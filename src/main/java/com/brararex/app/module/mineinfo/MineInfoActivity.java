/*
 * Shows the signed-in user's profile (avatar, nickname, mobile, WX binding and VIP state) and lets
 * the user change these or log out. initData creates the MineInfoPresenter and then initUserView
 * fills the views from ApiTokenUtils. onClick routes each tap to a dialog, another activity, the
 * photo picker or the WX authorization flow. A picked photo returns through onActivityResult, is
 * cropped, and the cropped file is uploaded through the presenter. The presenter's success
 * callbacks write the new value into the stored UserBean and call refereshInfo, which redraws the
 * views and signals RefreshUserInfoModel. One loadDialog is shared by presenter requests and the
 * WX authorization listener.
 */
package com.brararex.app.module.mineinfo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.UserBean;
import com.brararex.app.flutter.FlutterMainActivity;
import com.brararex.app.module.changemobile.ChangeMobileActivity;
import com.brararex.app.module.vip.VipPayActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ShareUtils;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.photo.PhotoUtil;
import com.brararex.app.view.dialog.EditDialog;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.viewmodel.RefreshUserInfoModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MineInfoActivity extends BaseActivity<MineInfoPresenter> implements MineInfoContract.IMineInfoView {

  @BindView(R.id.iv_avater)
  RoundedImageView ivAvater;
  @BindView(R.id.tv_nikename)
  TextView tvNikename;
  @BindView(R.id.tv_account)
  TextView tvAccount;
  @BindView(R.id.tv_bind_wx)
  TextView tvBindWX;
  @BindView(R.id.point_bind_wx)
  View pointBindWX;
  @BindView(R.id.rl_vip)
  RelativeLayout rlVip;
  @BindView(R.id.tv_vip_deadline)
  TextView tvVipDeadline;
  @BindView(R.id.tv_no_vip_tip)
  TextView tvNoVipTip;
  @BindView(R.id.iv_more_avater)
  ImageView ivMoreAvater;
  @BindView(R.id.iv_more_nikename)
  ImageView ivMoreNikename;
  @BindView(R.id.iv_more_bind_wx)
  ImageView ivMoreBindWX;

  private MMKV mmkv;

  private LoadDialog loadDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_mine_info;
  }

  @Override
  protected void initView() {
    setToolBarTitle(getString(R.string.mine_info));
  }

  @Override
  protected void initData() {
    // mPresenter is assigned only here, so updateUserInfo, updateUserAvater and bindWX all depend
    // on initData having run first.
    mPresenter = new MineInfoPresenter(this);
    loadDialog = LoadDialog.create(mContext);
    mmkv = MMKV.defaultMMKV();
    initUserView();
  }

  /**
   * Reads two stored user objects: avatar and nickname come from getRealUserInfo, while mobile, WX
   * binding and VIP come from getUserInfo. This runs again after every refresh and on the
   * REFRESH_USER_INFO result, so each branch sets both the shown and the hidden states instead of
   * relying on layout defaults.
   */
  private void initUserView() {
    UserBean userBean = ApiTokenUtils.getUserInfo();
    UserBean realUserInfo = ApiTokenUtils.getRealUserInfo();

    // The placeholder stays in ivAvater until Glide finishes loading the avatar URL.
    RequestOptions options = new RequestOptions()
        .placeholder(R.drawable.svg_def_avater);
    Glide.with(mContext)
        .load(realUserInfo.getAvatarUrl())
        .apply(options)
        .into(ivAvater);
    tvNikename.setText(realUserInfo.getNickname());
    tvAccount.setText(userBean.getMobile());

    if (userBean.isBindWX()) {
      tvBindWX.setText(getString(R.string.bound));
      pointBindWX.setVisibility(View.GONE);
      ivMoreBindWX.setVisibility(View.GONE);
    } else {
      tvBindWX.setText(getString(R.string.no_bind));
      pointBindWX.setVisibility(View.VISIBLE);
      ivMoreBindWX.setVisibility(View.VISIBLE);
    }
    // When isBindSchool is true, the VIP row and the arrows beside avatar and nickname are hidden,
    // and onClick ignores avatar and nickname taps as well, so the two checks must stay in step.
    if (ApiTokenUtils.isBindSchool()) {
      rlVip.setVisibility(View.GONE);
      ivMoreAvater.setVisibility(View.GONE);
      ivMoreNikename.setVisibility(View.GONE);
    } else {
      rlVip.setVisibility(View.VISIBLE);
      ivMoreAvater.setVisibility(View.VISIBLE);
      ivMoreNikename.setVisibility(View.VISIBLE);
      if (userBean.isVip()) {
        tvNoVipTip.setVisibility(View.GONE);
        // The deadline is formatted as yyyy-MM-dd and followed by the suffix " 到期".
        tvVipDeadline.setText(
            DateTimeUtils.getStringTime(userBean.getVip().getDeadline(), "yyyy-MM-dd") + " 到期");
      } else {
        tvNoVipTip.setVisibility(View.VISIBLE);
        tvVipDeadline.setText(getString(R.string.now_open));
      }
    }
  }

  /**
   * Callers must save the UserBean before calling this, because initUserView redraws from stored
   * data. changeContent(true) on the activity-scoped RefreshUserInfoModel lets observers of that
   * model react to the change.
   */
  private void refereshInfo() {
    initUserView();
    RefreshUserInfoModel refreshUserInfoModel = ViewModelProviders.of(this)
        .get(RefreshUserInfoModel.class);
    refreshUserInfoModel.changeContent(true);
  }

  /**
   * A single handler serves all seven clickable ids that MineInfoActivity_ViewBinding wires to it.
   */
  @OnClick({R.id.btn_logout, R.id.ll_avater, R.id.ll_change_nikename, R.id.ll_change_mobile,
      R.id.ll_change_pwd, R.id.ll_bind_wx, R.id.rl_vip})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_logout:
        showLogOutDialog();
        break;
      case R.id.ll_avater:
        // Avatar and nickname cannot be changed when isBindSchool is true, so the tap does
        // nothing.
        if (ApiTokenUtils.isBindSchool()) {
          return;
        }
        checkPermission();
        break;
      case R.id.ll_change_mobile:
        ChangeMobileActivity.launch(mActivity);
        break;
      case R.id.ll_change_nikename:
        if (ApiTokenUtils.isBindSchool()) {
          return;
        }
        showChangeNameDialog();
        break;
      case R.id.ll_change_pwd:
        FlutterMainActivity.launch(mContext, "changePwd");
        break;
      case R.id.ll_bind_wx:
        // A tap on an already bound account does nothing. Otherwise ShareUtils starts
        // authorization and bindUMAuthListener receives the result.
        if (ApiTokenUtils.getUserInfo().isBindWX()) {
          return;
        }
        ShareUtils.authWX(mActivity, bindUMAuthListener);
        break;
      case R.id.rl_vip:
        Intent intent = new Intent(mActivity, VipPayActivity.class);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  /**
   * Camera and both storage permissions are asked for in one request, and the lambda receives true
   * only if all of them are granted.
   */
  private void checkPermission() {
    RxPermissions rxPermissions = new RxPermissions(mActivity);
    rxPermissions.request(Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(grand -> {
          if (grand) {     //允许
            doPickPhoto();
          } else {
            // On denial, a dialog offers to open the system permission settings through
            // SystemUtils instead of opening the picker.
            TitleDialogFragment titleDialogFragment = new TitleDialogFragment();
            titleDialogFragment.setMessageText(
                getString(R.string.permission_read_write_external_storage))
                .setConfirmText(getString(R.string.go_setting))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                  @Override
                  public void onCancel(TitleDialogFragment mTitleDialogFragment) {
                    mTitleDialogFragment.dismissDialog(getSupportFragmentManager());
                  }

                  @Override
                  public void onConfirm(
                      TitleDialogFragment mTitleDialogFragment) {
                    mTitleDialogFragment.dismissDialog(getSupportFragmentManager());
                    SystemUtils.launchPermissionSetting(mActivity);
                  }
                });
            titleDialogFragment.showDialog(getSupportFragmentManager());
          }
        });
  }

  /**
   * The picker's result returns to onActivityResult under PhotoUtil.REQUEST_CODE_PHOTO.
   */
  public void doPickPhoto() {
    PhotoUtil.pickPhoto(mActivity);
  }

  private void showChangeNameDialog() {
    final EditDialog editDialog = new EditDialog(mContext);
    editDialog.setTitleText(getString(R.string.change_nikename))
        .setEditText(tvNikename.getText().toString())
        .setSelectAll();
    editDialog.setOnCallBackListener(new EditDialog.CallBackListener() {
      @Override
      public void onLeft(EditDialog editDialog) {
        editDialog.dismiss();
      }

      @Override
      public void onRight(EditDialog editDialog, String nikeName) {
        // An empty name keeps the dialog open and shows a toast, so only non-empty names are sent.
        if (TextUtils.isEmpty(nikeName)) {
          ToastUtils.showShort("请输入昵称");
          return;
        }
        editDialog.dismiss();
        updateUserInfo(nikeName);
      }
    });
    editDialog.show();
  }

  private void showLogOutDialog() {
    TitleDialogFragment titleDialogFragment = new TitleDialogFragment();
    titleDialogFragment.setMessageText("确认退出？")
        .setCancelText("取消")
        .setCancelTextColor(getResources().getColor(R.color.es_font_2))
        .setConfirmText("退出")
        .setConfirmTextColor(getResources().getColor(R.color.red))
        .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
          @Override
          public void onCancel(TitleDialogFragment titleDialogFragment) {
            titleDialogFragment.dismissDialog(getSupportFragmentManager());
          }

          @Override
          public void onConfirm(TitleDialogFragment titleDialogFragment) {
            // Logout runs in this order: close the dialog, log out the app, remove the WX
            // authorization, post MessageEvent 9 on EventBus, store true under tips_vip_deadline
            // in MMKV, then close this screen.
            titleDialogFragment.dismissDialog(getSupportFragmentManager());
            WeldemexApp.baseApp.logOut();
            ShareUtils.deleteOauthWX(mActivity, deleteUMAuthListener);
            EventBus.getDefault().post(new MessageEvent<>(9));
            mmkv.encode("tips_vip_deadline", true);
            finish();
          }
        });
    titleDialogFragment.showDialog(getSupportFragmentManager());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is passed to UMShareAPI first so the WX authorization callbacks can fire; the
    // switch then handles the requests this screen started.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // The crop's output Uri is turned into a File through java.net.URI, and its absolute path is
      // sent for upload. This is the last step of the pick, crop and upload chain.
      case UCrop.REQUEST_CROP:
        if (resultCode == RESULT_OK) {
          Uri resultUri = UCrop.getOutput(data);
          File tmpFile = null;
          try {
            tmpFile = new File(new URI(resultUri.toString()));
          } catch (URISyntaxException e) {
            e.printStackTrace();
          }
          updateUserAvater(tmpFile.getAbsolutePath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
          ToastUtils.showShort("裁剪失败");
        }
        break;
      // Only the first selected photo is used. It goes to PhotoUtil.cropPhoto, whose result comes
      // back here as UCrop.REQUEST_CROP.
      case PhotoUtil.REQUEST_CODE_PHOTO:
        if (resultCode == RESULT_OK && data != null) {
          ArrayList<Photo> photos = data
              .getParcelableArrayListExtra("keyOfEasyPhotosResult");
          if (photos.size() > 0) {
            Photo photo = photos.get(0);
            PhotoUtil.cropPhoto(mActivity, Uri.fromFile(new File(photo.path)));
          }
        }
        break;
      // This redraws the views only and does not signal RefreshUserInfoModel the way refereshInfo
      // does.
      case ChangeMobileActivity.REFRESH_USER_INFO:
        initUserView();
        break;
    }
  }

  /**
   * The request body is a single entry keyed "nickname".
   */
  private void updateUserInfo(String nikeName) {
    Map<String, String> map = new HashMap<>();
    map.put("nickname", nikeName);
    mPresenter.updateUserInfo(map);
  }

  private void updateUserAvater(String path) {
    mPresenter.updateUserAvater(path);
  }

  /**
   * The loading dialog is shown on start and dismissed on complete, error and cancel, so it closes
   * on every outcome. On completion, accessToken and openid are read from the result map and
   * passed to bindWX.
   */
  private UMAuthListener bindUMAuthListener = new UMAuthListener() {
    @Override
    public void onStart(SHARE_MEDIA share_media) {
      loadDialog.show();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
      loadDialog.dismiss();
      bindWX(map.get("accessToken"), map.get("openid"));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
      loadDialog.dismiss();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
      loadDialog.dismiss();
    }
  };

  /**
   * Every callback is empty, so logout goes ahead without waiting for the authorization removal to
   * finish.
   */
  private UMAuthListener deleteUMAuthListener = new UMAuthListener() {
    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
    }
  };

  /**
   * The token and openid are sent with the type "weixinweb" to the presenter's bindThirdParty.
   */
  private void bindWX(String token, String openid) {
    Map<String, String> map = new HashMap<>();
    map.put("accessToken", token);
    map.put("openid", openid);
    mPresenter.bindThirdParty("weixinweb", map);
  }

  /**
   * The presenter calls this pair around each request, and each call runs the base behavior and
   * then the shared loadDialog.
   */
  @Override
  public void showLoadingDialog(String message) {
    super.showLoadingDialog(message);
    loadDialog.show();
  }

  @Override
  public void dismissLoadingDialog(String message) {
    super.dismissLoadingDialog(message);
    loadDialog.dismiss();
  }

  /**
   * The nickname the server returns is saved into the getUserInfo bean before the screen is
   * refreshed.
   */
  @Override
  public void setUserInfo(String nickname) {
    UserBean userBean = ApiTokenUtils.getUserInfo();
    userBean.setNickname(nickname);
    ApiTokenUtils.saveUserInfo(userBean);
    ToastUtils.showShort(getString(R.string.change_success));
    refereshInfo();
  }

  /**
   * The returned URL becomes the stored avatar URL, then the screen is refreshed.
   */
  @Override
  public void updateUserAvaterSuccess(String url) {
    UserBean userBean = ApiTokenUtils.getUserInfo();
    userBean.setAvatarUrl(url);
    ApiTokenUtils.saveUserInfo(userBean);
    ToastUtils.showShort(getString(R.string.change_success));
    refereshInfo();
  }

  @Override
  public void updateError(String message) {
    ToastUtils.showShort(message);
  }

  /**
   * The authid from the bind response is stored as the user's weixin value. Because initUserView
   * reads isBindWX from the same bean, the refresh updates the binding row.
   */
  @Override
  public void bindSuccess(String authid) {
    UserBean userBean = ApiTokenUtils.getUserInfo();
    userBean.setWeixin(authid);
    ApiTokenUtils.saveUserInfo(userBean);
    ToastUtils.showShort(getString(R.string.bind_success));
    refereshInfo();
  }

  @Override
  public void bindError(String message) {
    ToastUtils.showShort(message);
  }
}
