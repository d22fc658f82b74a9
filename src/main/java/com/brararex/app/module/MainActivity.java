/*
 * Runs the app's main screen: a four-page ViewPager2 with swiping turned off, switched by a custom
 * tab bar, plus a floating add button and a recording button. Taps open dialogs that check VIP
 * status and request runtime permissions through RxPermissions, then start photo, document or
 * recording flows whose results come back through onActivityResult. Picked or shared file paths go
 * to MainPresenter, which answers through the MainContract view methods implemented here. An
 * accepted upload is handed to the material-list fragment. The mmkv and mRxPermissions fields are
 * only assigned in initData, so the methods that read them need initData to have run first.
 */
package com.brararex.app.module;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.lib.common.Const;
import com.weldemex.recordvideo.bean.RecordInitParam;
import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.zenbetro.filepicker.model.EssFile;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.AppUpdateBean;
import com.brararex.app.bean.MainTabEnum;
import com.brararex.app.bean.SchoolPluginInfoBean;
import com.brararex.app.bean.UserBean;
import com.brararex.app.biz.service.factory.ServiceFactory;
import com.brararex.app.flutter.FlutterMainActivity;
import com.brararex.app.http.exception.ApiException;
import com.brararex.app.http.subscriber.CommonSubscriber;
import com.brararex.app.module.mainmateriallist.MainMaterialFragment;
import com.brararex.app.module.mainmine.MainMineFragment;
import com.brararex.app.module.mainrank.MainRankFragment;
import com.brararex.app.module.mainvideolist.MainVideoFragment;
import com.brararex.app.module.recording.ESRecordVideo;
import com.brararex.app.module.recording.RecordMultimapActivity;
import com.brararex.app.module.vip.VipPayActivity;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.CommonUtils;
import com.brararex.app.utils.FilePickerUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ShareUtils;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.photo.PhotoUtil;
import com.brararex.app.view.dialog.AddFileDialogFragment;
import com.brararex.app.view.dialog.SelectModeDialogFragment;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.view.dialog.UpdateDialogFragment;
import com.brararex.app.view.guide.MainGuideFragment;
import com.brararex.app.viewmodel.SwitchBindSchoolModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.sentry.core.Sentry;
import io.sentry.core.protocol.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of MainContract; mPresenter comes from loadPresenter and is used both for
 * incoming intents and for picker results.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.IBaseView {

    @BindView(R.id.fab_add)
    ImageView fabAdd;
    @BindView(R.id.rl_tab_video)
    RelativeLayout rlTabVideo;
    @BindView(R.id.rl_tab_material)
    RelativeLayout rlTabMaterial;
    @BindView(R.id.rl_tab_data)
    RelativeLayout rlTabData;
    @BindView(R.id.rl_tab_mine)
    RelativeLayout rlTabMine;
    @BindView(R.id.view_pager)
    ViewPager2 vpContent;

    /**
     * Pages in tab order, index 0 video, 1 material, 2 rank, 3 mine; setSelectedTab, onClick and
     * the first setCurrentItem all rely on these same indices.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPagerAdapter mViewPagerAdapter;
    private MainVideoFragment fragmentVideo;
    /**
     * Kept as a field so sendUploadEvent can pass accepted uploads straight to the material page.
     */
    private MainMaterialFragment fragmentMaterial;
    private MainRankFragment fragmentRank;
    private MainMineFragment fragmrntMine;

    /**
     * Shared permission requester for the photo and document pickers; it is built in initData,
     * unlike the camera and shared-file checks, which each create their own.
     */
    private RxPermissions mRxPermissions;
    /**
     * Default MMKV store, assigned in initData and read by checkNetConfig for the stored
     * mobile-data upload choice.
     */
    private MMKV mmkv;


    /**
     * Starts the activity with an empty intent, so receiveActionSend in initData finds no shared
     * content to handle.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A running activity that receives a new intent, such as a share, passes it to the
        // presenter the same way initData does with the launching intent; getIntent() is not
        // replaced, so only this parameter carries the new data.
        mPresenter.receiveActionSend(intent);
    }

    @Override
    protected MainPresenter loadPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        //重写该方法，返回false表示禁用ImmersionBar
        return false;
    }

    @Override
    protected void initView() {
        /*创建fragment*/
        fragmentVideo = new MainVideoFragment();
        fragmentMaterial = new MainMaterialFragment();
        fragmentRank = new MainRankFragment();
        fragmrntMine = new MainMineFragment();

        mFragments.add(fragmentVideo);
        mFragments.add(fragmentMaterial);
        mFragments.add(fragmentRank);
        mFragments.add(fragmrntMine);

        // Create the adapter for the ViewPager2
        mViewPagerAdapter = new ViewPagerAdapter(mActivity, mFragments);
        vpContent.setAdapter(mViewPagerAdapter);

        // The callback is registered before setCurrentItem below, so the first jump to page 1
        // already fires onPageSelected and styles the tab bar; registered later, no tab would show
        // as selected at start.
        vpContent.registerOnPageChangeCallback(onPageChangeCallback);
        // 禁止ViewPager2 左右滑
        vpContent.setUserInputEnabled(false);
        // 设置页面缓存
        vpContent.setOffscreenPageLimit(2);
        // Opens on the material tab without animation, which is the only page where setSelectedTab
        // shows the add button.
        vpContent.setCurrentItem(1, false);

        showGuideDialog();

    }

    @Override
    protected void initData() {
        mmkv = MMKV.defaultMMKV();
        mRxPermissions = new RxPermissions(this);
        /*设置Sentry用户信息*/
        initSentryUser();
        /*检查App更新*/
        checkAppUpdate();

        // Handles content the activity was launched with; when the presenter finds a shared file
        // it calls setActionSend with the path.
        mPresenter.receiveActionSend(getIntent());

        getBindSchoolPluginInfo();

        // The emitted value b is ignored; each emission just fetches the plugin info again.
        // Because LiveData replays a value it already holds once the activity starts, a stored
        // value can cause a second fetch right after the call on the line above.
        ViewModelProviders.of(this).get(SwitchBindSchoolModel.class).getContent().observe(this, b -> getBindSchoolPluginInfo());
    }

    /**
     * Attaches the logged-in user's nickname and id to Sentry reports; if no user is stored, the
     * Sentry user is left as it was.
     */
    private void initSentryUser() {
        UserBean userInfo = ApiTokenUtils.getUserInfo();
        if (userInfo == null) {
            return;
        }
        User u = new User();
        u.setUsername(userInfo.getNickname());
        u.setId(userInfo.getId());
        Sentry.setUser(u);
    }

    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(final int position) {
            super.onPageSelected(position);
            setSelectedTab(position);
        }
    };

    /**
     * Syncs the tab bar and status bar with the page shown. Pages 0 and 1 get a white status bar
     * with dark icons, where 0.2f is the alpha ImmersionBar falls back to on systems that cannot
     * darken the icons; pages 2 and 3 reset the bar and pad it through the top_view view. The add
     * button shows only on page 1, and any other position changes nothing.
     */
    private void setSelectedTab(int position) {
        switch (position) {
            case 0:
                fabAdd.setVisibility(View.GONE);
                rlTabVideo.setSelected(true);
                rlTabMaterial.setSelected(false);
                rlTabData.setSelected(false);
                rlTabMine.setSelected(false);
                ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
                break;
            case 1:
                fabAdd.setVisibility(View.VISIBLE);
                rlTabVideo.setSelected(false);
                rlTabMaterial.setSelected(true);
                rlTabData.setSelected(false);
                rlTabMine.setSelected(false);
                ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
                break;
            case 2:
                fabAdd.setVisibility(View.GONE);
                rlTabVideo.setSelected(false);
                rlTabMaterial.setSelected(false);
                rlTabData.setSelected(true);
                rlTabMine.setSelected(false);
                ImmersionBar.with(this).reset().statusBarView(R.id.top_view).init();
                break;
            case 3:
                fabAdd.setVisibility(View.GONE);
                rlTabVideo.setSelected(false);
                rlTabMaterial.setSelected(false);
                rlTabData.setSelected(false);
                rlTabMine.setSelected(true);
                ImmersionBar.with(this).reset().statusBarView(R.id.top_view).init();
                break;
        }
    }

    /**
     * Tab taps only change the page without animation; the tab highlight is then applied by
     * onPageChangeCallback, not here.
     */
    @OnClick({R.id.rl_tab_video, R.id.rl_tab_material, R.id.rl_tab_data,
            R.id.rl_tab_mine, R.id.fab_add, R.id.rl_tab_recording})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab_video:
                vpContent.setCurrentItem(0, false);
                break;
            case R.id.rl_tab_material:
                vpContent.setCurrentItem(1, false);
                break;
            case R.id.rl_tab_data:
                vpContent.setCurrentItem(2, false);
                break;
            case R.id.rl_tab_mine:
                vpContent.setCurrentItem(3, false);
                break;
            case R.id.fab_add:
                showAddFileDialog();
                break;
            case R.id.rl_tab_recording:
                showSelectRecordingMode();
                break;
        }
    }

    /**
     * The guide flag reads true when no value is stored yet and is written false before the guide
     * is shown, so it appears at most once even if the app is closed while the guide is open.
     */
    private void showGuideDialog() {
        MMKV mmkv = MMKV.defaultMMKV();
        boolean isFirst = mmkv.decodeBool("guide_main", true);
        if (isFirst) {
            mmkv.encode("guide_main", false);

            MainGuideFragment fragment = new MainGuideFragment();
            fragment.setCancelOnTouchOutside(false);
            fragment.setCancel(true);
            // The guide closes itself through its callback; touching outside does nothing because
            // of setCancelOnTouchOutside(false).
            fragment.setOnCallBackListener((view, dialogFragment) -> dialogFragment.dismissDialog(getSupportFragmentManager()));
            fragment.show(getSupportFragmentManager(), "guide");
        }
    }

    /*检查相机权限*/
    private void checkCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        // RxPermissions emits a single boolean that is true only when every listed permission is
        // granted, so recording starts only with both camera and microphone allowed.
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        launchRecordActivity(RecordModeEnum.MODE_CAMERA);
                    } else {
                        showPermissionDialog(getString(R.string.permission_camera_audio));
                    }
                });
    }

    /*检查读写权限*/
    private void checkPermission(String path, boolean isImage) {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        showUploadDialog(path, isImage);
                    } else {
                        showPermissionDialog(getString(R.string.permission_read_write_external_storage));
                    }
                });
    }

    /*检查相机和读写权限*/
    public void checkPickPhotoPermission(int maxSelectNum) {
        mRxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        onPickPhoto(maxSelectNum);
                    } else {
                        showPermissionDialog(getString(R.string.permission_camera_read_write_external_storage));
                    }
                });
    }

    /*检查读写权限*/
    public void checkPickDocPermission() {
        mRxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        onPickDoc();
                    } else {
                        showPermissionDialog(getString(R.string.permission_read_write_external_storage));
                    }
                });
    }

    /*选择图片*/
    private void onPickPhoto(int maxSelectNum) {
        // A limit of 1 uses the single-photo picker; any other value uses the multi-photo picker
        // with that count as the maximum.
        if (maxSelectNum == 1) {
            PhotoUtil.pickPhoto(mActivity);
        } else {
            PhotoUtil.pickPhotos(mActivity, maxSelectNum);
        }
    }

    /*选择文档*/
    private void onPickDoc() {
        FilePickerUtils.pickFile(mActivity);
    }

    /*启动录课页面*/
    private void launchRecordActivity(RecordModeEnum recordMode) {
        // Uses the same material id and header duration as the multimap branch in
        // onActivityResult.
        RecordInitParam param = new RecordInitParam();
        param.setMaterialId("0");
        param.setHearderDuration(Const.RECORD_HEARDER_DURATION);
        ESRecordVideo.startRecording(mContext, recordMode, param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected document is used; its absolute path goes to the presenter's size
        // check.
        if (requestCode == FilePickerUtils.REQUEST_CODE_FILE) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<EssFile> files = new ArrayList<>();
                files.addAll(data.getParcelableArrayListExtra("extra_result_selection"));
                if (files.size() > 0) {
                    EssFile file = files.get(0);
                    String path = file.getAbsolutePath();
                    mPresenter.checkFileSize(path);
                }
            }
        } else if (requestCode == PhotoUtil.REQUEST_CODE_PHOTO) {
            if (resultCode == RESULT_OK && data != null) {
                // Only the first photo's path is used; the presenter compresses it by way of
                // setImageZip.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhotos.size() > 0) {
                    Photo photo = resultPhotos.get(0);
                    String path = photo.path;
                    mPresenter.setImageZip(path);
                }
            }
        } else if (requestCode == PhotoUtil.REQUEST_CODE_MULTIMAP) {
            if (resultCode == RESULT_OK && data != null) {
                // Unlike the single-photo branch, every selected photo is forwarded to
                // RecordMultimapActivity under "imgs", together with the same recording parameters
                // launchRecordActivity builds.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhotos.size() > 0) {
                    Intent intentList = new Intent(mActivity, RecordMultimapActivity.class);
                    intentList.putExtra("imgs", resultPhotos);
                    RecordInitParam param = new RecordInitParam();
                    param.setMaterialId("0");
                    param.setHearderDuration(Const.RECORD_HEARDER_DURATION);
                    intentList.putExtra("record_video_parms", param);
                    startActivity(intentList);
                }
            }
        }
    }

    /*显示录课弹窗*/
    private void showSelectRecordingMode() {
        SelectModeDialogFragment fragment = new SelectModeDialogFragment();
        fragment.setCancel(true).setCancelOnTouchOutside(true);
        fragment.setOnSelectClickListener(new SelectModeDialogFragment.OnSelectClickListener() {
            @Override
            public void onModeCamera() {
                if (UserUtils.isEnableVipFunction()) {
                    checkCameraPermission();
                } else {
                    showPayVipDialog();
                }
            }

            @Override
            public void onModeWhiteboard() {
                launchRecordActivity(RecordModeEnum.MODE_WHITEBOARD);
            }

            @Override
            public void onModeMultimap() {
                if (UserUtils.isEnableVipFunction()) {
                    checkPickPhotoPermission(9);
                } else {
                    showPayVipDialog();
                }
            }
        });
        fragment.showDialog(getSupportFragmentManager());
    }

    /*显示上传文件弹窗*/
    public void showAddFileDialog() {
        AddFileDialogFragment fragment = new AddFileDialogFragment();
        fragment.setCancel(true).setCancelOnTouchOutside(true);
        fragment.setOnSelectClickListener(new AddFileDialogFragment.OnSelectClickListener() {
            @Override
            public void onUploadImg() {
                checkPickPhotoPermission(1);
            }

            @Override
            public void onUploadDoc() {
                checkPickDocPermission();
            }
        });
        fragment.showDialog(getSupportFragmentManager());
    }

    /*显示权限弹窗*/
    private void showPermissionDialog(String message) {
        TitleDialogFragment fragment = new TitleDialogFragment();
        fragment.setMessageText(message)
                .setConfirmText(getString(R.string.go_setting))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment fragment) {
                        fragment.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment fragment) {
                        fragment.dismissDialog(getSupportFragmentManager());
                        SystemUtils.launchPermissionSetting(mContext);
                    }
                });
        fragment.showDialog(getSupportFragmentManager());
    }

    /*显示会员弹窗*/
    private void showPayVipDialog() {
        TitleDialogFragment fragment = new TitleDialogFragment();
        fragment.setCancelOnTouchOutside(false);
        fragment.setTitleText(getString(R.string.buy_tip))
                .setMessageText(getString(R.string.current_feature_for_vip_you_want_to_go_buy_vip))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.go_buy))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment fragment) {
                        fragment.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment fragment) {
                        fragment.dismissDialog(getSupportFragmentManager());
                        startActivity(new Intent(mActivity, VipPayActivity.class));
                    }
                });
        fragment.showDialog(getSupportFragmentManager());
    }

    /**
     * The message shows only the file name, the last path segment. On confirm, images go to
     * compression and other files to the size check, the same steps the picker results take in
     * onActivityResult.
     */
    private void showUploadDialog(String path, boolean isImage) {
        File file = new File(path);
        TitleDialogFragment fragment = new TitleDialogFragment()
                .setTitleText(getString(R.string.current_file))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.upload))
                .setMessageText(file.getName());
        fragment.setCancelOnTouchOutside(false);
        fragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment fragment) {
                fragment.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment fragments) {
                fragments.dismissDialog(getSupportFragmentManager());
                if (isImage) {
                    mPresenter.setImageZip(path);
                } else {
                    mPresenter.checkFileSize(path);
                }
            }
        });
        fragment.showDialog(getSupportFragmentManager());
    }

    @Override
    public void checkNetConfig(String path) {
        // gprs_allow reads false when never stored.
        boolean isGprsAllow = mmkv.decodeBool("gprs_allow", false);
        // 判断当前网络状态 获取网络配置
        if (CommonUtils.isWiFiConnect(mContext) || (!CommonUtils.isWiFiConnect(mContext) && isGprsAllow)) {
            sendUploadEvent(path);
        } else {
            showGPRSDialog(path);
        }
    }

    /**
     * Confirm uploads this one file but stores nothing in gprs_allow, so the next upload off Wi-Fi
     * asks again.
     */
    private void showGPRSDialog(String path) {
        TitleDialogFragment fragment = new TitleDialogFragment();
        fragment.setTitleText(getString(R.string.prompt_gprs))
                .setMessageText(getString(R.string.prompt_gprs_msg))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.this_allow))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment fragments) {
                        fragments.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment fragments) {
                        fragments.dismissDialog(getSupportFragmentManager());
                        sendUploadEvent(path);
                    }
                });
        fragment.showDialog(getSupportFragmentManager());
    }

    /**
     * The upload itself is done by the material fragment; nothing happens if that fragment was
     * never created.
     */
    private void sendUploadEvent(String path) {
        if (fragmentMaterial != null) {
            fragmentMaterial.uploadFile(path);
        }
    }

    /**
     * Passed to the WeChat sign-out call on logout; launchLogin runs right after that call without
     * waiting for any of these callbacks.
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

    @Override
    public void onReceiveMessage(MessageEvent event) {
        super.onReceiveMessage(event);
        switch (event.getType()) {
            // 切换主页标签
            case 1:
                // The body must be a MainTabEnum, or the cast throws. Unlike changeFragment, this
                // page change is animated.
                vpContent.setCurrentItem(((MainTabEnum) event.getMessageBody()).getPosition());
                break;
            // 退出登录
            case 9:
                ShareUtils.deleteOauthWX(this, deleteUMAuthListener);
                launchLogin();
                break;
        }
    }

    /**
     * Only the school version fetches plugin info; the URL is the stored bound-school base
     * address, a slash, then the plugin config path.
     */
    private void getBindSchoolPluginInfo() {
        if (UserUtils.isSchoolVersion()) {
            mPresenter.getBindSchoolPluginInfo(ApiTokenUtils.getBindSchoolUrl() + "/" + Const.API_BIND_SCHOOL_PLUGIN_CONFIG);
        }
    }

    @Override
    public void setBindSchoolPluginInfo(SchoolPluginInfoBean bean) {
        // The plugin info is stored through ApiTokenUtils and not kept in this activity.
        ApiTokenUtils.saveBindSchoolPlugin(bean);
    }

    @Override
    public void setActionSend(String path, boolean isImage) {
        // A shared file first needs storage permission, then user confirmation in
        // showUploadDialog.
        checkPermission(path, isImage);
    }

    @Override
    public void launchLogin() {
        // finish removes this screen, so pressing back on the login screen does not come back
        // here.
        FlutterMainActivity.launchLogin(mContext);
        finish();
    }

    @Override
    public void changeFragment(MainTabEnum mte) {
        vpContent.setCurrentItem(mte.getPosition(), false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed with no action. Back sends the whole task to the background
        // instead of finishing, so the activity and its pages stay alive.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*检测app更新*/
    private void checkAppUpdate() {
        // Shows the update dialog only when the server's version code is greater than 16. Failed
        // checks are ignored, so startup goes on with no prompt.
        ServiceFactory.getAppService().checkUpdate(getString(R.string.app_code))
                .subscribe(new CommonSubscriber<AppUpdateBean>() {
                    @Override
                    public void onSuccess(AppUpdateBean bean) {
                        // 16 为当前版本号
                        if (16 < bean.getVersionCode()) {
                            UpdateDialogFragment.setData(bean.getUpdateInfo(), bean.getUrl(), bean.getVersion(), true)
                                    .showDialog(getSupportFragmentManager());
                        }
                    }

                    @Override
                    public void onFail(ApiException exception) {

                    }
                });
    }
}
