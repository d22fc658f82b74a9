/*
 * Shows the signed-in user's avatar, nickname, account mobile and bind state, and lets the user
 * edit them, log out, or start a third-party bind. Taps reach onClick, which opens dialogs, starts
 * the pick-then-crop photo chain, or opens FlutterMainActivity by route name. Edits go to
 * AccountSettingPresenter, whose results return through the IView callbacks. Each success callback
 * writes the changed field into the UserBean stored by ApiTokenUtils, then refereshInfo redraws
 * the views from storage and flags RefreshUserInfoModel. initData creates the presenter and
 * loadDialog, so the auth listener and the loading callbacks depend on it having run first.
 */
package com.brararex.app.module.setting.account;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ShareUtils;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.photo.PhotoUtil;
import com.brararex.app.view.dialog.EditDialog;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.viewmodel.RefreshUserInfoModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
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

public class AccountSettingActivity extends BaseActivity<AccountSettingPresenter> implements AccountSettingContract.IView {

    @BindView(R.id.iv_avater)
    RoundedImageView ivAvater;
    @BindView(R.id.iv_more_avater)
    ImageView ivMoreAvater;
    @BindView(R.id.iv_more_nikename)
    ImageView ivMoreNikename;
    @BindView(R.id.iv_more_bind_wx)
    ImageView ivMoreBindWX;
    @BindView(R.id.tv_nikename)
    TextView tvNikename;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_bind_wx)
    TextView tvBindWX;
    @BindView(R.id.point_bind_wx)
    View pointBindWX;

    /**
     * One loading dialog shared by the auth listener and by the presenter's show and dismiss
     * calls. It is created in initData, so it is null before that runs.
     */
    private LoadDialog loadDialog;
    /**
     * Receives the outcome of ShareUtils.authWX. Only onComplete goes on, passing the returned
     * "accessToken" and "openid" entries to bindWX. Errors and cancels just close the dialog.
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

    @Override
    protected void initView()
    {
        setToolBarTitle(getString(R.string.account_and_security));
    }

    @Override
    protected void initData()
    {
        // Every later request goes through mPresenter, so this must exist before any row can send
        // one.
        mPresenter = new AccountSettingPresenter(this);
        loadDialog = LoadDialog.create(mContext);
        initUserView();
    }

    /**
     * Fills the views from two stored records: avatar and nickname come from getRealUserInfo,
     * while the mobile and the bind flag come from getUserInfo. Glide shows icon_def_avater while
     * the avatar loads.
     */
    private void initUserView()
    {
        UserBean userInfo = ApiTokenUtils.getUserInfo();
        UserBean realUserInfo = ApiTokenUtils.getRealUserInfo();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_def_avater);
        Glide.with(mContext).load(realUserInfo.getAvatarUrl()).apply(options).into(ivAvater);
        tvNikename.setText(realUserInfo.getNickname());
        tvAccount.setText(userInfo.getMobile());
        // When the account is already bound, the red point and the arrow are hidden. onClick also
        // ignores taps on this row in that case.
        boolean bindWX = userInfo.isBindWX();
        if(bindWX)
        {
            tvBindWX.setText(getString(R.string.bound));
            pointBindWX.setVisibility(View.GONE);
            ivMoreBindWX.setVisibility(View.GONE);
        } else
            {
            tvBindWX.setText(getString(R.string.no_bind));
            pointBindWX.setVisibility(View.VISIBLE);
            ivMoreBindWX.setVisibility(View.VISIBLE);
        }
        // The school version hides the avatar and nickname arrows. This matches onClick, which
        // ignores taps on those two rows in that version.
        boolean schoolVersion = UserUtils.isSchoolVersion();
        if(schoolVersion)
        {
            ivMoreAvater.setVisibility(View.GONE);
            ivMoreNikename.setVisibility(View.GONE);
        } else {
            ivMoreAvater.setVisibility(View.VISIBLE);
            ivMoreNikename.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs after each successful edit. It redraws from storage, then sets content to true on this
     * activity's RefreshUserInfoModel so that its observers can refresh too.
     */
    private void refereshInfo()
    {
        initUserView();
        ViewModelProviders.of(this).get(RefreshUserInfoModel.class).changeContent(true);
    }

    /**
     * One handler for the six rows wired by the binding class. Password and mobile changes open
     * Flutter screens by route name. The other rows are handled inside this activity.
     */
    @OnClick({R.id.btn_logout, R.id.ll_change_pwd, R.id.ll_change_nikename, R.id.ll_avater, R.id.ll_bind_wx, R.id.ll_change_mobile})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_logout:
                showLogOutDialog();
                break;
            case R.id.ll_change_pwd:
                FlutterMainActivity.launch(mContext, "changePwd");
                break;
            case R.id.ll_bind_wx:
                // Auth starts only while the stored user is unbound, so a tap on a bound row does
                // nothing.
                if(!ApiTokenUtils.getUserInfo().isBindWX())
                    ShareUtils.authWX(mActivity, bindUMAuthListener);
                break;
            case R.id.ll_change_nikename:
                if(UserUtils.isSchoolVersion())
                    return;
                showChangeNameDialog();
                break;
            case R.id.ll_avater:
                if(UserUtils.isSchoolVersion())
                    return;
                checkPermission();
                break;
            case R.id.ll_change_mobile:
                FlutterMainActivity.launch(mContext, "changeMobile");
                break;
        }
    }
    /**
     * Asks for camera, storage read and storage write together. RxPermissions emits true only when
     * all three are granted, and then the picker opens. Otherwise a dialog offers to open the
     * system permission settings.
     */
    private void checkPermission()
    {
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                    if (aBoolean)
                    {
                        doPickPhoto();
                    } else
                        {
                            TitleDialogFragment titleDialogFragment = new TitleDialogFragment();
                            titleDialogFragment.setMessageText(getString(R.string.permission_read_write_external_storage)).setConfirmText(getString(R.string.go_setting))
                            .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                                @Override
                                public void onCancel(TitleDialogFragment dialog) {
                                    dialog.dismissDialog(getSupportFragmentManager());
                                }

                                @Override
                                public void onConfirm(TitleDialogFragment dialog) {
                                    dialog.dismissDialog(getSupportFragmentManager());
                                    SystemUtils.launchPermissionSetting(mActivity);
                                }
                            });
                            titleDialogFragment.showDialog(getSupportFragmentManager());
                        }
        });
    }
    /**
     * Starts the picker. Its result comes back in onActivityResult under
     * PhotoUtil.REQUEST_CODE_PHOTO.
     */
    public void doPickPhoto()
    {
        PhotoUtil.pickPhoto(mActivity);
    }

    /**
     * Prefills the current nickname and selects it, so typing replaces it. An empty entry shows a
     * toast and leaves the dialog open. Otherwise the dialog closes and the name is sent.
     */
    private void showChangeNameDialog() {
        EditDialog editDialog = new EditDialog(mContext);
        editDialog.setTitleText(getString(R.string.change_nikename)).setEditText(tvNikename.getText().toString()).setSelectAll();
        editDialog.setOnCallBackListener(new EditDialog.CallBackListener() {
            @Override
            public void onLeft(EditDialog dialog) {
                dialog.dismiss();
            }
            @Override
            public void onRight(EditDialog dialog, String name) {
                if(TextUtils.isEmpty(name))
                {
                    ToastUtils.showShort(R.string.please_input_nickname);
                    return;
                }
                dialog.dismiss();
                updateUserInfo(name);
            }
        });
        editDialog.show();
    }
    /**
     * Confirming logs out through the app object, posts the logout event and finishes this
     * activity. Cancel only closes the dialog.
     */
    private void showLogOutDialog() {
        TitleDialogFragment titleDialogFragment = new TitleDialogFragment();
        titleDialogFragment.setMessageText(getString(R.string.confirm_exit)).setCancelText(getString(R.string.cancel)).setCancelTextColor(getResources().getColor(R.color.es_font_2)).setConfirmText(getString(R.string.sign_out)).setConfirmTextColor(getResources().getColor(R.color.red))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
            }
            @Override
            public void onConfirm(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
                WeldemexApp.baseApp.logOut();
                // event type 9: the user has logged out
                EventBus.getDefault().post(new MessageEvent<>(9));
                finish();
            }
        });
        titleDialogFragment.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onStickyMessage(MessageEvent messageEvent) {
        super.onStickyMessage(messageEvent);
        // event type 6: user info changed, reload the views
        if(messageEvent.getType() == 6)
        {
            initUserView();
            // Removing the sticky event after handling keeps it from being delivered again to
            // later subscribers.
            EventBus.getDefault().removeStickyEvent(messageEvent);
        }
    }

    /**
     * Every result goes to UMShareAPI first so the auth flow can finish. A crop result then
     * uploads the cropped file's path. A picker result with at least one photo starts cropping the
     * first photo. So the avatar flow runs pick, then crop, then upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode == UCrop.REQUEST_CROP)
        {
            if (resultCode == RESULT_OK)
            {
                final Uri resultUri = UCrop.getOutput(data);
                File file = null;
                try {
                    // The crop output Uri is turned into a File to get the absolute path that the
                    // upload takes.
                    file = new File(new URI(resultUri.toString()));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                updateUserAvater(file.getAbsolutePath());
            } else if (resultCode == UCrop.RESULT_ERROR)
            {
                ToastUtils.showShort(R.string.crop_error);
            }
        } else if (requestCode == PhotoUtil.REQUEST_CODE_PHOTO && resultCode == RESULT_OK)
        {
            // result of the photo picker
            if (data != null) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                // An empty selection ends here without cropping.
                if (resultPhotos.size() <= 0) {
                    return;
                }
                Photo resultPhoto;
                resultPhoto = resultPhotos.get(0);
                PhotoUtil.cropPhoto(mActivity, Uri.fromFile(new File(resultPhoto.path)) );
            }
        }
    }

    /**
     * Sends only the nickname field. The reply arrives in setUserInfo, or in updateError on
     * failure.
     */
    private void updateUserInfo(String name)
    {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", name);
        mPresenter.updateUserInfo(params);
    }

    private void updateUserAvater(String path)
    {
        mPresenter.updateUserAvater(path);
    }

    /**
     * Packs the tokens from the auth callback and asks the presenter to bind them under the type
     * "weixinweb". The result arrives in bindSuccess or bindError.
     */
    private void bindWX(String accessToken, String openid)
    {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("openid", openid);
        mPresenter.bindThirdParty("weixinweb", params);
    }

    /**
     * The presenter calls this around each request. Besides the base behaviour, it shows the
     * shared loadDialog, and the tag is passed on unchanged.
     */
    @Override
    public void showLoadingDialog(String tag)
    {
        super.showLoadingDialog(tag);
        loadDialog.show();
    }

    @Override
    public void dismissLoadingDialog(String tag)
    {
        super.dismissLoadingDialog(tag);
        loadDialog.dismiss();
    }

    /**
     * Stores the string that the server returned as the nickname, not the text typed in the
     * dialog. Then it shows a toast and refreshes.
     */
    @Override
    public void setUserInfo(String nickname)
    {
        UserBean userInfo  = ApiTokenUtils.getUserInfo();
        userInfo.setNickname(nickname);
        ApiTokenUtils.saveUserInfo(userInfo);
        ToastUtils.showShort(getString(R.string.change_success));
        refereshInfo();
    }

    /**
     * The url returned by the upload replaces the stored avatar url before the views refresh.
     */
    @Override
    public void updateUserAvaterSuccess(String url)
    {
        UserBean userInfo  = ApiTokenUtils.getUserInfo();
        userInfo.setAvatarUrl(url);
        ApiTokenUtils.saveUserInfo(userInfo);
        ToastUtils.showShort(getString(R.string.change_success));
        refereshInfo();
    }

    @Override
    public void updateError(String msg)
    {
        // The presenter's terminate hook closes the loading dialog separately, so this only shows
        // the message.
        ToastUtils.showShort(msg);
    }

    /**
     * Saves the server's authid as the user's weixin field, then shows a toast and refreshes the
     * views.
     */
    @Override
    public void bindSuccess(String authid)
    {
        UserBean userInfo = ApiTokenUtils.getUserInfo();
        userInfo.setWeixin(authid);
        ApiTokenUtils.saveUserInfo(userInfo);
        ToastUtils.showShort(getString(R.string.bind_success));
        refereshInfo();
    }

    @Override
    public void bindError(String msg)
    {
        ToastUtils.showShort(msg);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_account_setting;
    }

}
