/*
 * Shows the signed-in user's profile page: avatar, nickname, storage use, VIP or bound-school
 * state, and entries to other screens. The page is drawn from user data cached in ApiTokenUtils.
 * Pull-to-refresh and events from two ViewModels ask MinePresenter for fresh info, which
 * setUserInfo saves back to the cache before redrawing. The invite entry needs a WX binding.
 * Without one, a dialog leads to Umeng WX authorization; the token and openid go to the presenter,
 * and bindSuccess stores the returned union_id and opens the invite page.
 */
package com.brararex.app.module.mainmine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.base.BaseFragment;
import com.brararex.app.bean.UserBean;
import com.brararex.app.module.schoolbind.BindActivity;
import com.brararex.app.module.schoolbind.UnBindActivity;
import com.brararex.app.module.setting.AboutActivity;
import com.brararex.app.module.setting.SettingsActivity;
import com.brararex.app.module.setting.account.AccountSettingActivity;
import com.brararex.app.module.storagespace.StoragePayActivity;
import com.brararex.app.module.vip.VipPayActivity;
import com.brararex.app.module.webview.FeedbackWebViewActivity;
import com.brararex.app.module.webview.InviteUserActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.ShareUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.viewmodel.RefreshUserInfoModel;
import com.brararex.app.viewmodel.SwitchBindSchoolModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class MainMineFragment extends BaseFragment<MinePresenter> implements MineContract.IMineView {

    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvater;
    @BindView(R.id.tv_nikename)
    TextView tvNikename;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_open_vip)
    LinearLayout llOpenVip;
    @BindView(R.id.tv_vip_type)
    TextView tvVipType;
    @BindView(R.id.pb_storage)
    ProgressBar progressBar;
    @BindView(R.id.tv_storage)
    TextView tvStorage;

    @BindView(R.id.tv_is_bind)
    TextView tvIsBind;
    @BindView(R.id.tv_is_bind_tip)
    TextView tvIsBindTip;

    @BindView(R.id.rl_storage)
    RelativeLayout rlStorage;
    @BindView(R.id.tv_point)
    TextView tvPoint;

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;

    @BindView(R.id.tv_vip_state)
    TextView tvVipState;

    /**
     * Spinner shown during WX authorization. It is created in initData and shown and dismissed by
     * bindUMAuthListener.
     */
    private LoadDialog loadDialog;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_mine, container, false);
    }

    @Override
    protected MinePresenter loadPresenter() {
        return new MinePresenter(this);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Draws from cached data first, so the page has content before any network reply.
        initUserView();

        //监听学校绑定状态变化
        SwitchBindSchoolModel switchBindSchoolModel = ViewModelProviders.of(this).get(SwitchBindSchoolModel.class);
        // Any emitted value triggers a reload. Observing with the fragment as lifecycle owner
        // delivers changes only while the fragment is active.
        switchBindSchoolModel.getContent().observe(this,bool->{
            //重新获取用户信息
            getUserInfo();
        });

        //监听用户信息改变
        RefreshUserInfoModel refreshUserInfoModel = ViewModelProviders.of(this).get(RefreshUserInfoModel.class);
        // User-info change events reload in the same way.
        refreshUserInfoModel.getContent().observe(this,bool->{
            //重新获取用户信息
            getUserInfo();
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Must exist before the WX authorization flow starts, because the auth listener shows and
        // dismisses it.
        loadDialog = LoadDialog.create(mContext);

        smartLayout.setEnableRefresh(true);
        // A pull only issues the request; the refresh indicator is stopped in dismissLoadingDialog
        // once the request finishes.
        smartLayout.setOnRefreshListener(s -> {
            getUserInfo();
        });

    }

    /**
     * Rebuilds every user-dependent view from the cache. It runs again after each refresh or
     * binding, so each branch sets text, colour and drawables explicitly to overwrite what an
     * earlier call left.
     */
    private void initUserView(){

        // Two cached records are used: the real user info supplies avatar and nickname, and the
        // other supplies binding, storage and VIP fields.
        UserBean userInfo = ApiTokenUtils.getUserInfo();
        UserBean realUserInfo = ApiTokenUtils.getRealUserInfo();

        tvVersion.setText("v1.3.3");

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_def_avater);

        Glide.with(mContext).load(realUserInfo.getAvatarUrl()).apply(options).into(ivAvater);
        tvNikename.setText(realUserInfo.getNickname());
        // A "1" badge marks the invite entry until the account is bound to WX.
        if(userInfo.isBindWX()){
            tvPoint.setVisibility(View.GONE);
        }else {
            tvPoint.setText("1");
            tvPoint.setVisibility(View.VISIBLE);
        }
        tvStorage.setText(FileUtils.formatFileSize(mContext,userInfo.getUsedStorage())+"/"+FileUtils.formatFileSize(mContext,userInfo.getTotalStorage()));

        progressBar.setMax(100);
        // Zero usage shows an empty bar. Otherwise the truncated percentage is raised to at least
        // 1 so tiny usage stays visible: 5 used of 1000 gives 0.5, truncated to 0 and shown as 1,
        // while 300 of 1000 gives 30.
        if(userInfo.getUsedStorage()==0){
            progressBar.setProgress(0);
        }else{
            int progress = (int) ((userInfo.getUsedStorage()/(userInfo.getTotalStorage()*1.0))*100);
            progressBar.setProgress(progress<1?1:progress);//如果小于1，则设置为1，显示出进度
        }

        // The school version hides storage and VIP purchase and shows the bound school name in
        // place of the VIP label. It also clears any VIP icon a previous non-school render may
        // have set.
        if(UserUtils.isSchoolVersion()){
            //绑定 乐教版
            tvIsBind.setText(getString(R.string.weldemex_unbind));
            tvIsBindTip.setVisibility(View.VISIBLE);

            rlStorage.setVisibility(View.GONE);
            llOpenVip.setVisibility(View.GONE);

            tvVipType.setText(ApiTokenUtils.getBindSchool().getName());//绑定的学校名称
            tvVipType.setTextColor(mContext.getResources().getColor(R.color.theme_color));
            tvVipType.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }else{
            tvIsBind.setText(getString(R.string.weldemex_bind));
            tvIsBindTip.setVisibility(View.GONE);
            rlStorage.setVisibility(View.VISIBLE);
            llOpenVip.setVisibility(View.VISIBLE);

            if(userInfo.isVip()){
                tvVipType.setText(getString(R.string.vip_name));
                tvVipType.setTextColor(mContext.getResources().getColor(R.color.yellow));
                tvVipType.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_vip_pay),null,null,null);

                // The VIP deadline is formatted as a date and shown with an expiry suffix.
                String endDate = DateTimeUtils.getStringTime(userInfo.getVip().getDeadline(),"yyyy-MM-dd");
                tvVipState.setText(endDate+" 到期");
            }else{
                tvVipType.setText(getString(R.string.unregistered_vip));
                tvVipType.setTextColor(mContext.getResources().getColor(R.color.es_font_1));
                tvVipType.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.icon_vip_no),null,null,null);
                tvVipState.setText(getString(R.string.now_open));
            }

        }

    }


    @OnClick({R.id.ll_share,R.id.ll_setting,R.id.ll_account_setting,R.id.ll_about,R.id.ll_feedback,R.id.ll_bind,R.id.ll_open_vip,R.id.tv_storage_expand})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.ll_bind:
                // The same isSchoolVersion test that chose the label decides whether the tap opens
                // unbinding or binding.
                if(UserUtils.isSchoolVersion()){
                    //绑定了学校了
                    startActivity(new Intent(getActivity(), UnBindActivity.class));
                }else{
                    //没有绑定学校
                    startActivity(new Intent(getActivity(), BindActivity.class));
                }
                break;
            case R.id.ll_account_setting://账号安全
                startActivity(new Intent(mActivity, AccountSettingActivity.class));
                break;
            case R.id.ll_setting://设置
                startActivity(new Intent(mActivity, SettingsActivity.class));
                break;
            case R.id.ll_open_vip://开通会员
                startActivity(new Intent(mActivity, VipPayActivity.class));
                break;
            case R.id.tv_storage_expand://扩容
                startActivity(new Intent(mActivity, StoragePayActivity.class));
                break;
            case R.id.ll_share://邀请有礼
                // Checked against the cached user on each tap, so a binding saved by bindSuccess
                // takes effect without reloading the page.
                if(ApiTokenUtils.getUserInfo().isBindWX()){
                    launchInviteUserActivity();
                }else {
                    //未绑定微信，显示弹窗
                    showBindDialog();
                }
                break;
            case R.id.ll_feedback://反馈
                startActivity(new Intent(mActivity, FeedbackWebViewActivity.class)
                        .putExtra("title",getString(R.string.feedback)));
                break;
            case R.id.ll_about://关于
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
        }
    }

    private void getUserInfo(){
        mPresenter.getUserInfo();
    }

    /**
     * Finishing the refresh here stops the pull indicator whenever the base dialog is dismissed,
     * after success or failure alike.
     */
    @Override
    public void dismissLoadingDialog(String msg) {
        super.dismissLoadingDialog(msg);
        smartLayout.finishRefresh();
    }

    @Override
    public void setUserInfo(UserBean userBean) {
        //保存用户信息
        ApiTokenUtils.saveUserInfo(userBean);

        // The save above must come before initUserView, because that method reads only from
        // ApiTokenUtils; drawing first would show the old data.
        WeldemexApp.baseApp.initAppSetting();

        //初始化界面
        initUserView();

    }

    @Override
    public void bindSuccess(String union_id) {
        // Stores the union_id as the cached user's weixin value, which launchInviteUserActivity
        // later reads to build the invite address. The method then redraws and opens the invite
        // page, completing the tap that started the binding.
        UserBean userBean = ApiTokenUtils.getUserInfo();
        userBean.setWeixin(union_id);
        ApiTokenUtils.saveUserInfo(userBean);
        ToastUtils.showShort(getString(R.string.bind_success));
        initUserView();
        launchInviteUserActivity();
    }

    @Override
    public void bindError(String msg) {
        // A binding failure only shows the message, and the invite page is not opened.
        ToastUtils.showShort(msg);
    }

    /**
     * Confirming closes the dialog and starts WX authorization with bindUMAuthListener; cancelling
     * only closes it.
     */
    private void showBindDialog(){
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setTitleText(getString(R.string.wx_binding_tips))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.bind))
                .setMessageText("开启邀请任务，需要先绑定微信");
        dialogFragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment dialogFragment) {
                dialogFragment.dismissDialog(getChildFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment dialogFragment) {
                dialogFragment.dismissDialog(getChildFragmentManager());
                ShareUtils.authWX(mActivity,bindUMAuthListener);
            }
        });
        dialogFragment.showDialog(getChildFragmentManager());
    }

    /**
     * Receives the outcome of WX authorization. Every terminal callback closes loadDialog, but
     * only onComplete continues, reading "accessToken" and "openid" from the result map and
     * binding with them. Error and cancel end without a message.
     */
    private UMAuthListener bindUMAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            loadDialog.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            loadDialog.dismiss();
            String accessToken = map.get("accessToken");
            String openid = map.get("openid");
            bindWX(accessToken,openid);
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
     * Sends both credentials under the same keys to the presenter, with the platform name
     * "weixinweb".
     */
    private void bindWX(String accessToken,String openid){

        Map<String, String> params=new HashMap<>();
        params.put("accessToken",accessToken);
        params.put("openid",openid);

        mPresenter.bindThirdParty("weixinweb",params);
    }


    private void launchInviteUserActivity(){
        UserBean userBean = ApiTokenUtils.getUserInfo();

        // The cached weixin value is appended as the union_id query parameter, and the resulting
        // address is passed to InviteUserActivity as the "url" extra.
        String url = "https://poster-host.example/m/poster?union_id="+userBean.getWeixin();
        startActivity(new Intent(mActivity, InviteUserActivity.class)
                .putExtra("url",url));
    }

}
