/*
 * Shows one video (a local file, a cloud record, or both) with a player and a tab strip for
 * description, watchers, likes and a web-based comments page, and offers rename, delete, export,
 * upload, share and description editing. The activity is the view side of PreviewVideoPresenter.
 * User actions pass through dialogs to presenter calls, and results return through the
 * IPreviewView callbacks, which update mVideoDetailBean, mLocalVideo and mVideoBean and then
 * refresh the views. Uploads run as OkUpload tasks and downloads through VideoDownloadManager
 * listeners registered here; each is matched to this video by file path or by id tag. Changes set
 * isNeedRefresh, which pushes an update to VideoListModel when the user goes back.
 */
package com.brararex.app.module.preview.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.weldemex.lib.common.Const;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.DownloadBean;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.bean.UploadBean;
import com.brararex.app.bean.UploadExtraBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.module.ViewPagerAdapter;
import com.brararex.app.module.preview.video.desc.DescriptionFragment;
import com.brararex.app.module.preview.video.like.LikesFragment;
import com.brararex.app.module.preview.video.watch.WatchsFragment;
import com.brararex.app.utils.CommonUtils;
import com.brararex.app.utils.EventUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.NumUtils;
import com.brararex.app.utils.ShareUtils;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.VideoUtils;
import com.brararex.app.utils.download.VideoDownloadManager;
import com.brararex.app.utils.sql.SQLUtils;
import com.brararex.app.utils.upload.UploadUtils;
import com.brararex.app.view.EmptyLayout;
import com.brararex.app.view.dialog.EditContentDialog;
import com.brararex.app.view.dialog.EditDialog;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.ProgressDialog;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.view.selector.PreviewTabSelectorView;
import com.brararex.app.view.selector.base.SelectorGroup;
import com.brararex.app.view.video.LandLayoutVideo;
import com.brararex.app.view.webview.ProgressWebView;
import com.brararex.app.viewmodel.VideoListModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter is created in initData and reached through mPresenter; every IPreviewView override
 * below is a result callback for one of its requests.
 */
public class PreviewVideoActivity extends BaseActivity<PreviewVideoPresenter> implements PreviewVideoContract.IPreviewView {

    @BindView(R.id.view_nav)
    ConstraintLayout viewNav;
    @BindView(R.id.view_pager)
    ViewPager2 viewPager;
    @BindView(R.id.web_view)
    ProgressWebView webView;
    @BindView(R.id.constraint_layout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.local_player)
    LandLayoutVideo videoPlayer;
    @BindView(R.id.tab_introduction)
    PreviewTabSelectorView tabIntroduction;
    @BindView(R.id.tab_watch)
    PreviewTabSelectorView tabWatch;
    @BindView(R.id.tab_like)
    PreviewTabSelectorView tabLike;
    @BindView(R.id.tab_review)
    PreviewTabSelectorView tabReview;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.tv_watch_num)
    TextView tvWatchNum;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_review_num)
    TextView tvReviewNum;
    @BindView(R.id.ll_video_edit_description)
    LinearLayout tabEditDesc;
    @BindView(R.id.cl_tab)
    ConstraintLayout clTab;
    /**
     * Value stored in mUploadType when an upload was started in order to share; finishUpdateVideo
     * compares against it to resume sharing once the upload completes.
     */
    private static int UPLOAD_SHARE = 2;

    /**
     * Carries the video id used in every presenter call, plus the current upload and download
     * status beans. The id is replaced after an upload finishes or when setRemoteVideo is called.
     */
    private VideoBean mVideoBean;
    /**
     * Null when the video has no local copy; isLocal and many branches choose between file path
     * and remote data based on this.
     */
    private LocalVideoBean mLocalVideo;
    private UploadTask mUploadTask;
    private MMKV mmkv;
    /**
     * Set after rename, upload, completed download or id change, so that leaving through
     * onBackPressed pushes a refresh to VideoListModel; delete sends its own update instead.
     */
    private boolean isNeedRefresh = false;

    private ProgressDialog downloadProgressDialog;
    private ProgressDialog uploadProgressDialog;
    private boolean isFullScreen = false;
    /**
     * True when the prepared video is wider than it is tall; full screen then forces landscape,
     * and leaving full screen restores portrait.
     */
    private boolean isNeedLandscape = false;

    /**
     * Together with mCurrShareType, remembers that an upload was started for sharing and which
     * share target to resume with afterwards.
     */
    private int mUploadType;
    private ShareTypeEnum mCurrShareType;
    private EditContentDialog mEditContentDialog;
    /**
     * Null until the first detail result arrives; isCloud needs it to hold a non-empty global id.
     */
    private DetailBean mVideoDetailBean;

    private DescriptionFragment mDescriptionFragment;

    private WatchsFragment mWatchsFragment;

    private LikesFragment mLikesFragment;
    private List<Fragment> mFragments = new ArrayList<>();

    private LoadDialog mLoadDialog;
    private ViewPagerAdapter mViewPagerAdapter;

    /**
     * Registered with the shared download manager in initDownloadManager and removed again in
     * onDestroy.
     */
    private VideoDownloadManager.DownloadStatusUpdater mDownloadStatus;
    private SelectorGroup mTabGroup;


    /**
     * The VideoBean carries only the id; the rest is fetched in initData. bean may be null for a
     * video with no local copy, and isLocal then stays false until a download completes.
     */
    public static void launch(Context context, String id, LocalVideoBean bean) {
        VideoBean data = new VideoBean();
        data.setId(id);
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra("video", data);
        intent.putExtra("localVideo", bean);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(mActivity)
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_video;
    }

    /**
     * Keeps GSY playback in step with the activity lifecycle: paused when the screen leaves the
     * foreground and resumed on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //GSY
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //GSY
        videoPlayer.onVideoPause();
    }

    @Override
    protected void initView() {
        // setChangeVideoUI(false) starts in the small-player layout. The fullscreen button stays
        // hidden until onPrepared shows it, so toggling cannot happen before the video size has
        // set isNeedLandscape.
        setToolBarTitle(getString(R.string.video_manage));
        setChangeVideoUI(false);
        // The player's back button goes through onBackPressed, so in full screen it first returns
        // to the small layout.
        videoPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setOnClickListener(view -> {
            if (isFullScreen) {
                fullScreen(false);
            } else {
                fullScreen(true);
            }

        });
        // Tags "0" to "3" are the values stateListener receives. Single-choice mode keeps exactly
        // one tab selected, starting with the description tab.
        mTabGroup = new SelectorGroup();
        mTabGroup.setChoiceMode(1);
        mTabGroup.setStateListener(stateListener);

        tabIntroduction.setSelectorTag("0");
        tabWatch.setSelectorTag("1");
        tabLike.setSelectorTag("2");
        tabReview.setSelectorTag("3");

        tabIntroduction.setGroup("tab", mTabGroup);
        tabWatch.setGroup("tab", mTabGroup);
        tabLike.setGroup("tab", mTabGroup);
        tabReview.setGroup("tab", mTabGroup);
        mTabGroup.singleSelected(tabIntroduction);


        // The order of adding defines ViewPager pages 0 to 2, matching tab tags 0 to 2. The
        // comments tab (tag 3) has no page and uses the web view instead.
        mDescriptionFragment = new DescriptionFragment();

        mWatchsFragment = new WatchsFragment();

        mLikesFragment = new LikesFragment();

        mFragments.add(mDescriptionFragment);
        mFragments.add(mWatchsFragment);
        mFragments.add(mLikesFragment);
        mViewPagerAdapter = new ViewPagerAdapter(mActivity, mFragments);
        viewPager.setAdapter(mViewPagerAdapter);
        // Swiping is disabled, so pages change only through the tab strip.
        viewPager.setUserInputEnabled(false);

        emptyLayout.setVisibility(View.GONE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);   //设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);

        // setMixedContentMode exists only from Lollipop onward, so older versions keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // In the school version the tab strip and the edit-description entry are hidden;
        // fullScreen(false) checks this again before showing the tab strip.
        if (UserUtils.isSchoolVersion()) {
            clTab.setVisibility(View.GONE);
            tabEditDesc.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The presenter must exist before getVideoDetail and checkUpload call it, and the download
        // listener is registered before any download can start.
        mPresenter = new PreviewVideoPresenter(this);
        mVideoBean = (VideoBean) getIntent().getSerializableExtra("video");
        mLocalVideo = (LocalVideoBean) getIntent().getSerializableExtra("localVideo");
        mLoadDialog = LoadDialog.create(mContext);
        mLoadDialog.setCancelable(false);
        mmkv = MMKV.defaultMMKV();
        initDownloadManager();
        initDialogfragment();

        // Fetches detail without downloading; setVideoDetail then stores it and starts playback.
        // checkUpload reads isCloud from whatever mVideoDetailBean holds at this moment.
        getVideoDetail(false);
        checkUpload();
    }

    /**
     * Reacts only to selection events, and value is the tab tag. Tag 0 shows the navigation bar;
     * tags 1 to 3 hide it and log a page event. Tags 0 to 2 switch the ViewPager without animation
     * and hide the web view. Tag 3 shows the comments web view when isCloud, otherwise the empty
     * layout with error type 3.
     */
    private SelectorGroup.StateListener stateListener = new SelectorGroup.StateListener() {
        @Override
        public void onStateChange(String group, String value, boolean selected) {
            if (selected) {
                switch (Integer.parseInt(value)) {
                    case 0:
                        mTabGroup.singleSelected(tabIntroduction);
                        viewNav.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        EventUtils.onEvent(mContext, "video_watch_page", "");
                        mTabGroup.singleSelected(tabWatch);
                        viewNav.setVisibility(View.GONE);
                        break;
                    case 2:
                        EventUtils.onEvent(mContext, "video_like_page", "");
                        mTabGroup.singleSelected(tabLike);
                        viewNav.setVisibility(View.GONE);
                        break;
                    case 3:
                        EventUtils.onEvent(mContext, "video_review_page", "");
                        mTabGroup.singleSelected(tabReview);
                        viewNav.setVisibility(View.GONE);

                        break;
                }

                // Example: selecting tabLike gives "2", so page 2 (LikesFragment) is shown.
                // Selecting tabReview gives "3" and leaves the current page where it is, behind
                // the web view or the empty layout.
                if (!value.equals("3")) {
                    emptyLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    viewPager.setCurrentItem(Integer.parseInt(value), false);
                } else {
                    if (isCloud()) {
                        emptyLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(3);
                        webView.setVisibility(View.GONE);
                    }

                }

            }

        }
    };

    /**
     * On confirm the dialog closes and the text goes to the presenter through updateDesc; success
     * arrives in updateVideoDescSuccess.
     */
    private void initDialogfragment() {
        mEditContentDialog = new EditContentDialog(mContext);
        mEditContentDialog.setOnCallBackListener((dialog, desc) -> {
            dialog.dismiss();
            updateDesc(desc);
        });
    }


    private void loadVideo() {
        if (isLocal()) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext)
                    .load(Uri.fromFile(new File(mLocalVideo.getFilePath())))
                    .into(imageView);
            startVideo("file://" + mLocalVideo.getFilePath(), mLocalVideo.getFileName(), imageView);
        } else {
            if (getDetailData() == null) {
                return;
            }
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext)
                    .load(getDetailData().getThumbnail())
                    .into(imageView);
            startVideo(getDetailData().getDownloadUrl(), getDetailData().getFilename(), imageView);
        }
    }


    /**
     * Configures the shared GSY player for this URL with no auto-rotation, no full-screen
     * animation and no caching while playing, then starts playback. Calling it again, as rename
     * does through loadVideo, rebuilds the options with the new URL and title.
     */
    private void startVideo(String url, String title, ImageView imageView) {
        //设置旋转
        //增加封面
        //增加title
        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setRotateViewAuto(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
                        // Example: a 1920x1080 clip sets isNeedLandscape to true, so full screen
                        // turns the device to landscape; a 1080x1920 or square clip keeps
                        // portrait.
                        int videoHeight = videoPlayer.getCurrentVideoHeight();
                        int videoWidth = videoPlayer.getCurrentVideoWidth();
                        isNeedLandscape = videoHeight < videoWidth;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                }).build(videoPlayer);

        videoPlayer.startPlayLogic();
    }

    /**
     * True only when detail exists and its global id is non-empty. The empty DetailBean created in
     * updateVideoDescSuccess therefore does not count as cloud.
     */
    public boolean isCloud() {
        return !(mVideoDetailBean == null || TextUtils.isEmpty(mVideoDetailBean.getGlobalId()));

    }

    public boolean isLocal() {
        return mLocalVideo != null;
    }

    public LocalVideoBean getLocalVideoBean() {
        return mLocalVideo;
    }

    public DetailBean getDetailData() {
        return mVideoDetailBean;
    }

    /**
     * Export of a video with no local copy first asks to download it; with a local copy it goes
     * straight to the permission check, which then saves to the album.
     */
    @OnClick({R.id.ll_video_rename, R.id.ll_video_delete, R.id.ll_video_export, R.id.ll_video_edit_description})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_video_rename:
                showRenameDialog();
                break;
            case R.id.ll_video_delete:
                showDeleteDialog();
                break;
            case R.id.ll_video_export:
                if (mLocalVideo == null) {
                    showDownloadDialog();
                    return;
                }
                checkPermission();
                break;
            case R.id.ll_video_edit_description:
                setEditDesc();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void checkPermission() {
        // Requests both storage permissions in one call; the subscriber receives a single true
        // only when every requested permission is granted. When granted, a local copy is copied to
        // DCIM; otherwise the download flow starts after the network check.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            if (granted) {
                if (isLocal()) {
                    setCopyVideo2DCIM();
                } else {
                    checkNetConfig(false);
                }
            } else {
                showPermissionDialog(getString(R.string.permission_read_write_external_storage));
            }
        });
    }


    /**
     * Forwards activity results to the UMeng share SDK so share flows started from this screen can
     * complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 弹出授权框
     */
    private void showPermissionDialog(String msg) {
        // Offers to open the app's permission settings after storage access was refused.
        TitleDialogFragment permissionDialog = new TitleDialogFragment();
        permissionDialog.setMessageText(msg)
                .setConfirmText(getString(R.string.go_setting))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getSupportFragmentManager());
                        SystemUtils.launchPermissionSetting(mContext);
                    }
                });
        permissionDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Cancelling the progress dialog cancels the download task stored on mVideoBean, if one has
     * started. getVideoDetail(true) fetches fresh detail, and setVideoDetail then starts the
     * download with its URL.
     */
    private void setDownload() {
        downloadProgressDialog = new ProgressDialog(mContext);
        downloadProgressDialog.setOnCallBackListener((dialog, view) -> {
            dialog.dismiss();
            if (mVideoBean.getDownloadBean() != null) {
                mVideoBean.getDownloadBean().downloadTask.cancel();
            }
        });
        downloadProgressDialog.show();
        getVideoDetail(true);
    }


    /**
     * Entering full screen hides the toolbar, status bar, navigation, tabs and pages, lets the
     * player fill its parent, and turns to landscape for wide videos. Leaving reverses this,
     * restoring portrait first.
     */
    private void fullScreen(boolean pFullScreen) {
        isFullScreen = pFullScreen;
        ViewGroup.LayoutParams lp = rlPlay.getLayoutParams();
        if (isFullScreen) {
            setChangeVideoUI(true);
            getRootToolbar().setVisibility(View.GONE);
            ImmersionBar.with(this)
                    .reset()
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init();
            viewNav.setVisibility(View.GONE);
            clTab.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlPlay.setLayoutParams(lp);
            if (isNeedLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (isNeedLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setChangeVideoUI(false);
            getRootToolbar().setVisibility(View.VISIBLE);
            // reset clears the hidden status bar, and initImmersionBar then reapplies the screen's
            // normal bar settings, including keyboard handling.
            ImmersionBar.with(this)
                    .reset()
                    .init();
            initImmersionBar();
            viewNav.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (!UserUtils.isSchoolVersion()) {
                clTab.setVisibility(View.VISIBLE);
            }
            // Height 0 is the match-constraint size that lets the 16:9 ratio set below take
            // effect. For example, a 1080-pixel-wide player gets about 608 pixels of height
            // instead of staying at match_parent.
            lp.height = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

            rlPlay.setLayoutParams(lp);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.setDimensionRatio(rlPlay.getId(), "16:9");
            constraintSet.applyTo(constraintLayout);


        }
    }

    /**
     * The small player hides the title and back button, since the toolbar covers those; full
     * screen shows them. The button icon swaps between shrink and enlarge.
     */
    private void setChangeVideoUI(boolean isFull) {

        //大小屏切换时，隐藏和显示不需要的view
        videoPlayer.getTitleTextView().setVisibility(isFull ? View.VISIBLE : View.GONE);
        videoPlayer.getBackButton().setVisibility(isFull ? View.VISIBLE : View.GONE);
        if (videoPlayer.getFullscreenButton() != null) {
            if (isFull) {
                videoPlayer.getFullscreenButton().setImageResource(videoPlayer.getShrinkImageRes());
            } else {
                videoPlayer.getFullscreenButton().setImageResource(videoPlayer.getEnlargeImageRes());
            }
        }
    }

    /**
     * Copies the local file into the gallery. Success logs an event and shows a custom success
     * toast; failure shows an export error.
     */
    private void setCopyVideo2DCIM() {
        if (VideoUtils.saveVideoToDCIM(mContext, new File(mLocalVideo.getFilePath()))) {
            EventUtils.onEvent(mContext, "video_save_album", mVideoBean.getId());
            ToastUtils.showCustomShort(R.layout.dialog_success_layout);
        } else {
            ToastUtils.showShort(R.string.export_error_please_try_again);
        }
    }

    /**
     * Only a cloud video has a share to close; the result arrives in closeShareSuccess.
     */
    public void setCloseShare() {
        if (isCloud()) {
            mPresenter.closeShare(mVideoBean.getId());
        }
    }

    /**
     * Sharing needs a cloud copy. A local-only video first asks to upload, remembering the share
     * type, and finishUpdateVideo calls this again after the upload. A cloud video requests the
     * share URL directly.
     */
    public void setShareVideo(ShareTypeEnum type) {
        mUploadType = UPLOAD_SHARE;
        mCurrShareType = type;
        if (!isCloud()) {
            showUploadDialog();
        } else {
            getShareUrl(type);
        }
    }

    public void setEditDesc() {
        showEditContentDialog();
    }

    /**
     * Pre-fills the dialog with the existing description when there is one; otherwise whatever
     * text the dialog already holds stays.
     */
    private void showEditContentDialog() {
        if (getDetailData() != null && !TextUtils.isEmpty(getDetailData().getDescription())) {
            mEditContentDialog.setEditText(getDetailData().getDescription());
        }
        mEditContentDialog.show();
    }

    /**
     * Shown when sharing a video that is not in the cloud yet; confirming runs the network check
     * and then starts the upload.
     */
    private void showUploadDialog() {
        TitleDialogFragment downloadDialog = new TitleDialogFragment();
        downloadDialog
                .setTitleText(getString(R.string.tips))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.upload))
                .setMessageText(getString(R.string.this_video_uploaded_cannot_operated_is_uploaded));
        downloadDialog.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
                checkNetConfig(true);
            }
        });
        downloadDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Shown when exporting a video with no local copy; confirming goes to the permission check,
     * which then starts the download.
     */
    private void showDownloadDialog() {
        TitleDialogFragment downloadDialog = new TitleDialogFragment();
        downloadDialog
                .setTitleText(getString(R.string.tips))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.download))
                .setMessageText(getString(R.string.this_video_not_local_need_download_before_saving_to_album));
        downloadDialog.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
                checkPermission();
            }
        });
        downloadDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * The stored "gprs_allow" flag lets transfers run on mobile data, so the condition reduces to
     * "Wi-Fi or that flag". Example: on mobile data with the flag false the GPRS dialog appears;
     * on Wi-Fi the transfer starts whatever the flag says.
     */
    private void checkNetConfig(boolean isUpload) {
        boolean needToast = mmkv.decodeBool("gprs_allow", false);
        if (CommonUtils.isWiFiConnect(mContext) || (!CommonUtils.isWiFiConnect(mContext) && needToast)) {
            if (isUpload) {
                setUpload();
            } else {
                setDownload();
            }
        } else {
            showGPRSDialog(isUpload);
        }
    }

    /**
     * Confirming allows only this transfer. No flag is written here, so the next transfer on
     * mobile data asks again.
     */
    private void showGPRSDialog(boolean isUpload) {
        TitleDialogFragment gprsDialog = new TitleDialogFragment();
        gprsDialog.setTitleText(getString(R.string.prompt_gprs))
                .setMessageText(getString(R.string.prompt_gprs_msg))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.this_allow))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getSupportFragmentManager());
                        if (isUpload) {
                            setUpload();
                        } else {
                            setDownload();
                        }
                    }
                });
        gprsDialog.showDialog(getSupportFragmentManager());
    }

    private void showRenameDialog() {
        // Needs either a local copy or detail data to supply the current name.
        if (!isLocal() && mVideoDetailBean == null) {
            return;
        }
        String filename = isLocal() ? mLocalVideo.getFileName() : mVideoDetailBean.getFilename();
        EditDialog dialog = new EditDialog(mContext);
        dialog.setEditText(filename);
        dialog.setSelectAll();
        dialog.setOnCallBackListener(new EditDialog.CallBackListener() {
            @Override
            public void onLeft(EditDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRight(EditDialog dialog, String newName) {
                // The dialog stays open on an empty name or on a name already in the local
                // database. A valid name goes to the presenter with the local path, or an empty
                // path for a remote-only video.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.showShort(R.string.name_not_empty);
                    return;
                } else if (SQLUtils.isNameExisted(newName)) {
                    ToastUtils.showShort(R.string.this_name_existed);
                    return;
                }
                dialog.dismiss();
                mPresenter.renameVideo(newName, mVideoBean.getId(), isLocal() ? mLocalVideo.getFilePath() : "");
            }
        });
        dialog.show();
    }

    private void showDeleteDialog() {
        TitleDialogFragment deleteDialog = new TitleDialogFragment();
        deleteDialog
                .setMessageText(getString(R.string.confirm_delete_this_video))
                .setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
                    @Override
                    public void onCancel(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(TitleDialogFragment dialog) {
                        dialog.dismissDialog(getSupportFragmentManager());
                        // The presenter deletes by id and local path (empty when not local); the
                        // deleteVideo callback then updates the list and closes the screen.
                        mPresenter.deleteVideo(mVideoBean.getId(), isLocal() ? mLocalVideo.getFilePath() : "");
                    }
                });
        deleteDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Refuses if the video is already in the cloud. Otherwise shows progress, with cancel removing
     * the current upload task, then asks for an upload token; setUploadVideoToken continues into
     * startUpload. This reads mLocalVideo, so it needs a local copy.
     */
    private void setUpload() {
        if (isCloud()) {
            ToastUtils.showShort(getString(R.string.already_stored_in_cloud));
            return;
        }
        uploadProgressDialog = new ProgressDialog(mContext);
        uploadProgressDialog.setTitle(getResources().getString(R.string.now_uploading));
        uploadProgressDialog.setOnCallBackListener((dialog, view) -> {
            dialog.dismiss();
            if (mUploadTask != null) {
                mUploadTask.remove();
            }
        });
        uploadProgressDialog.show();
        //校验token和文件
        getUploadToken(mLocalVideo.getFilePath(), mLocalVideo.getMaterialId());

    }

    private void getVideoDetail(boolean needDownload) {

        mPresenter.getVideoDetail(mVideoBean.getId(), mLocalVideo, needDownload);
    }

    private void getUploadToken(String filePath, String materialId) {
        File file = new File(filePath);
        // The file size is sent as a decimal string along with the file name and material id. The
        // path is passed through so the token callback knows which file to upload.
        mPresenter.getUploadVideoToken(mVideoBean.getId(), materialId, file.getName(), "" + FileUtils.getFileSize(file), filePath);
    }

    /**
     * Sends the file id and global id of a finished upload to the presenter; the finishUpdateVideo
     * callback on this view handles the resulting record.
     */
    private void finishUpload(String path, UploadExtraBean result) {
        mPresenter.finishUpdateVideo(path, result.getFileId(), result.getGlobalId());
    }

    private void getShareUrl(ShareTypeEnum type) {
        // 365 is passed unchanged to the presenter with the share type; the resulting URL comes
        // back in setShareUrl.
        mPresenter.getShareUrl(mVideoBean.getId(), 365, type);
    }

    private void updateDesc(String newDesc) {
        mPresenter.updateVideoDesc(mVideoBean.getId(), isLocal() ? mLocalVideo.getFilePath() : "", newDesc);
    }

    @Override
    public void showLoadingDialog(String msg) {
        super.showLoadingDialog(msg);
        // An empty message skips the modal load dialog, while dismissal always closes it.
        if (!"".equals(msg)) {
            mLoadDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog(String msg) {
        super.dismissLoadingDialog(msg);
        mLoadDialog.dismiss();
    }

    @Override
    public void setVideoDetail(DetailBean bean, LocalVideoBean localVideo, boolean needDownload) {
        // Only a fetch without download sets mLocalVideo from the result and starts playback, and
        // only the first time; later fetches just replace the detail. Both cases refresh counts,
        // the comments page and the share state.
        if (!needDownload) {
            if (mVideoDetailBean == null) {
                mVideoDetailBean = bean;
                mLocalVideo = localVideo;
                loadVideo();
            } else {
                mVideoDetailBean = bean;
            }
            refreshViewData();
            refreshCloseShareState();
        } else {
            //开启下载流程
            startDownload(bean.getDownloadUrl(), bean.getFilename(), bean.getId());
        }

    }

    @Override
    public void setVideoDetailError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setUploadVideoToken(UploadTokenBean bean, String filePath) {
        startUpload(filePath, bean);
    }

    @Override
    public void finishUpdateVideo(String path, VideoBean bean) {
        // Marks the list for refresh, turns the returned record into cloud detail through
        // finishUpload, and reloads the views. If the upload was started for sharing, it repeats
        // setShareVideo, which now sees isCloud as true when the record has a global id.
        isNeedRefresh = true;
        finishUpload(path, bean);
        refreshViewData();
        if (mUploadType == UPLOAD_SHARE) {
            setShareVideo(mCurrShareType);
        }
    }

    @Override
    public void setUploadVideoError() {
        // Closes the upload progress dialog and reports the failure.
        dismissUploadProgressDialog();
        ToastUtils.showShort(R.string.upload_error);
    }

    private void dismissUploadProgressDialog() {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismiss();
        }
    }

    @Override
    public void renameVideo(Map<String, String> map) {
        // map carries the new "fileName" and, for local files, the new "filePath". Both the local
        // and the cloud copy are updated, then loadVideo restarts playback with the new name and
        // path.
        EventUtils.onEvent(mContext, "video_rename", mVideoBean.getId());
        if (isLocal()) {
            mLocalVideo.setFileName(map.get("fileName"));
            mLocalVideo.setFilePath(map.get("filePath"));
        }
        if (isCloud()) {
            mVideoDetailBean.setFilename(map.get("fileName"));
        }
        loadVideo();
        ToastUtils.showShort(getString(R.string.change_success));
        isNeedRefresh = true;
        refreshViewData();
    }

    @Override
    public void renameVideoError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void deleteVideo() {
        // Sends the delete to VideoListModel, which replaces the isNeedRefresh update, then closes
        // the screen.
        EventUtils.onEvent(mContext, "video_delete", mVideoBean.getId());
        ToastUtils.showShort(getString(R.string.delete_success));
        refreshVideoList(true);
        finish();
    }

    @Override
    public void setShareUrl(String url, ShareTypeEnum type) {
        // Opens sharing with the URL and the file name as title, then marks the detail as shared
        // so the description fragment can show its close-share state.
        ShareUtils.shareUrl(mActivity, type, url, mVideoDetailBean.getFilename());
        mVideoDetailBean.setShare(true);
        refreshCloseShareState();
    }

    @Override
    public void setShareUrlError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void closeShareSuccess() {
        ToastUtils.showShort(R.string.closed);
        mVideoDetailBean.setShare(false);
        refreshCloseShareState();
    }

    @Override
    public void updateVideoDescSuccess(String newDesc) {
        EventUtils.onEvent(mContext, "video_edit_desc", mVideoBean.getId());
        // A remote-less video may have no detail yet, so an empty DetailBean is created to hold
        // the description. It still has no global id, so isCloud stays false.
        if (mVideoDetailBean == null) {
            mVideoDetailBean = new DetailBean();
        }
        mVideoDetailBean.setDescription(newDesc);
        ToastUtils.showShort(R.string.edit_success);
        refreshViewData();
    }

    @Override
    public void updateVideoDescError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setRemoteVideo(String id) {
        // Replaces the id used by later presenter calls and download tag checks, and marks the
        // list for refresh.
        mVideoBean.setId(id);
        isNeedRefresh = true;
    }

    /**
     * Builds the key map VideoListModel uses to find the entry: the id, the global id when cloud,
     * and the md5 and path when local, with empty strings otherwise. The name comes from cloud
     * detail when present, else from the local file. The model is taken from this activity's
     * ViewModel store.
     */
    private void refreshVideoList(boolean isDelete) {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", mVideoBean.getId());
        map.put("globalId", isCloud() ? getDetailData().getGlobalId() : "");
        map.put("md5", isLocal() ? mLocalVideo.getMd5() : "");
        map.put("filePath", isLocal() ? mLocalVideo.getFilePath() : "");
        map.put("name", isCloud() ? getDetailData().getFilename() : mLocalVideo.getFileName());
        VideoListModel videoListModel = ViewModelProviders.of(this).get(VideoListModel.class);
        if (isDelete) {
            videoListModel.deleteVideo(map);
        } else {
            videoListModel.refreshVideo(map);
        }
    }

    private void refreshViewData() {
        if (isCloud()) {
            // Loads the comments page only for cloud videos, with the video id and the app token
            // placed in the path and query.
            String url = WeldemexApp.baseApp.baseUrl + String.format("/inapp/lesson/%s/comments?token=%s", mVideoBean.getId(), WeldemexApp.baseApp.token);
            webView.loadUrl(url);
        }
        if (mVideoDetailBean != null) {
            // Counts are abbreviated by NumUtils and written only when above zero, so a zero
            // leaves the label's previous text in place.
            if (mVideoDetailBean.getWatchNum() > 0) {
                tvWatchNum.setText(NumUtils.long2Abbreviation(mVideoDetailBean.getWatchNum()));
            }
            if (mVideoDetailBean.getLikeNum() > 0) {
                tvLikeNum.setText(NumUtils.long2Abbreviation(mVideoDetailBean.getLikeNum()));
            }
            if (mVideoDetailBean.getCommentNum() > 0) {
                tvReviewNum.setText(NumUtils.long2Abbreviation(mVideoDetailBean.getCommentNum()));
            }
        }
        // The description fragment is told to re-read its data after every refresh.
        if (mDescriptionFragment != null) {
            mDescriptionFragment.setViewData();
        }
    }


    /**
     * Lets the description fragment update its share-closing control after the share state
     * changes.
     */
    private void refreshCloseShareState() {
        if (mDescriptionFragment != null) {
            mDescriptionFragment.setCloseShareState();
        }
    }

    private void checkUpload() {
        // Restores unfinished uploads from OkUpload's database. For a local-only video, it
        // reattaches to the first task whose type is video and whose File in extra3 has the same
        // absolute path as the local copy. Status and size are copied to mVideoBean, and this
        // screen's listener is registered under the shared tag so the progress callbacks resume.
        List<UploadTask<?>> allTask = OkUpload.restore(UploadManager.getInstance().getUploading());
        if (!isCloud() && isLocal()) {
            for (UploadTask<?> task : allTask) {
                File file = (File) task.progress.extra3;
                if (task.progress.extra1 != null && task.progress.extra1.equals(Const.UPLOAD_TYPE_VIDEO)
                        && mLocalVideo.getFilePath().equals(file.getAbsolutePath())) {
                    mVideoBean.setUploadBean(new UploadBean(task.progress.status, task.progress.currentSize));
                    mUploadTask = task;
                    mUploadTask.register(new DefUploadListener(Const.UPLOAD_LISTENER_TAG_DET));
                    return;
                }
            }
        }
    }

    private void startUpload(String filePath, UploadTokenBean result) {
        File file = new File(filePath);
        // The task is kept so the progress dialog can remove it and onDestroy can unregister the
        // listener. The record id and global id from the token result travel with the task, and
        // onFinish reads them back from extra2.
        mUploadTask = new UploadUtils().uploadVideo(file, result.getUpload().getUrl(), result.getUpload().getToken(), result.getUpload().getKey(),
                result.getId(), result.getGlobalId(), new DefUploadListener(Const.UPLOAD_LISTENER_TAG_DET));
    }

    /**
     * Progress for other files is ignored; only the file matching the local copy updates
     * mVideoBean's upload status.
     */
    private void updateListProgress(Progress progress) {
        File file = (File) progress.extra3;
        if (file.getAbsolutePath().equals(mLocalVideo.getFilePath())) {
            mVideoBean.setUploadBean(new UploadBean(progress.status, progress.currentSize));
        }
    }

    /**
     * When the uploaded path is this video's local file, the returned record becomes the new
     * detail with its global id, so isCloud turns true if that id is non-empty. The local database
     * entry for the path gets the global id in every case.
     */
    private void finishUpload(String path, VideoBean bean) {
        if (path.equals(mLocalVideo.getFilePath())) {
            mVideoBean.setId(bean.getId());
            mVideoDetailBean = new DetailBean();
            mVideoDetailBean.setId(bean.getId());
            mVideoDetailBean.setGlobalId(bean.getGlobalId());
            mVideoDetailBean.setFilename(bean.getFilename());
            mVideoDetailBean.setFileSize(bean.getFileSize());
            mVideoDetailBean.setCreatedTime(bean.getCreatedTime());
        }
        SQLUtils.updateSQLData(path, bean.getGlobalId());
    }

    /**
     * Receives callbacks from the upload task. It is registered under UPLOAD_LISTENER_TAG_DET so
     * onDestroy can unregister just this listener.
     */
    private class DefUploadListener extends UploadListener<String> {

        public DefUploadListener(Object tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {
            updateListProgress(progress);
        }

        @Override
        public void onProgress(Progress progress) {
            updateListProgress(progress);
            if (uploadProgressDialog != null) {
                uploadProgressDialog.setProgress(progress.currentSize, progress.totalSize);
            }
        }

        @Override
        public void onError(Progress progress) {
            dismissUploadProgressDialog();
            updateListProgress(progress);
            ToastUtils.showShort(R.string.upload_error);
        }

        @Override
        public void onFinish(String s, Progress progress) {
            dismissUploadProgressDialog();
            // extra3 holds the uploaded File, and extra2 holds the UploadExtraBean with the file
            // id and global id.
            File file = (File) progress.extra3;
            finishUpload(file.getAbsolutePath(), (UploadExtraBean) progress.extra2);
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }

    private void startDownload(String url, String path, String id) {
        // The tag is compared with mVideoBean's id by the updater below to pick out this video's
        // events.
        VideoDownloadManager.getImpl().startDownload(url, path).setTag(id);
    }

    private void initDownloadManager() {
        // Each callback acts only while isCloud is true and the task tag equals this video's id,
        // so other downloads through the shared manager are ignored.
        mDownloadStatus = new VideoDownloadManager.DownloadStatusUpdater() {
            //开始下载
            @Override
            public void downloadStart(DownloadTask task) {
                if (isCloud() && mVideoBean.getId().equals(task.getTag())) {
                    // The stored DownloadBean keeps the task, so the progress dialog's cancel can
                    // stop it.
                    mVideoBean.setDownloadBean(new DownloadBean(StatusUtil.getStatus(task), 0L, task));
                }
            }

            //下载进度
            @Override
            public void downloadProgress(DownloadTask task, long increaseBytes) {
                if (isCloud() && mVideoBean.getId().equals(task.getTag())) {
                    mVideoBean.setDownloadBean(new DownloadBean(StatusUtil.getStatus(task), 0L, task));
                    if (downloadProgressDialog != null) {
                        // Progress is shown against the file size from the detail data.
                        downloadProgressDialog.setProgress(increaseBytes, mVideoDetailBean.getFileSize());
                    }
                }
            }

            //结束下载
            @Override
            public void downloadEnd(DownloadTask task, EndCause cause) {
                if (isCloud() && mVideoBean.getId().equals(task.getTag())) {
                    // A completed download is saved as a local record with the cloud identifiers
                    // and created time, becomes mLocalVideo, and is copied to the album, which
                    // finishes the export. Any other end cause only records the task status on
                    // mVideoBean.
                    if (cause == EndCause.COMPLETED) {
                        LocalVideoBean localVideo = SQLUtils.saveVideoData(task.getFile().getAbsolutePath(), getDetailData().getGlobalId(), getDetailData().getMaterialId(),
                                getDetailData().getLocalNo(), getDetailData().getCreatedTime());
                        mVideoBean.setDownloadBean(null);
                        mLocalVideo = localVideo;
                        isNeedRefresh = true;
                        if (downloadProgressDialog != null) {
                            downloadProgressDialog.dismiss();
                        }
                        setCopyVideo2DCIM();
                    } else {
                        mVideoBean.setDownloadBean(new DownloadBean(StatusUtil.getStatus(task), 0L, task));
                    }
                }
            }
        };
        VideoDownloadManager.getImpl().addUpdaterListener(mDownloadStatus);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only the next press closes the screen, and it pushes a
        // list refresh if anything changed.
        if (isFullScreen) {
            fullScreen(false);
        } else {
            if (isNeedRefresh) {
                refreshVideoList(false);
            }
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // Dismisses the upload dialog while the window still exists, then detaches this screen's
        // upload and download listeners without stopping their tasks, releases the share SDK and
        // all players, and destroys the web view before clearing its reference.
        dismissUploadProgressDialog();
        super.onDestroy();
        if (mUploadTask != null) {
            mUploadTask.unRegister(Const.UPLOAD_LISTENER_TAG_DET);
        }
        if (mDownloadStatus != null) {
            VideoDownloadManager.getImpl().removeUpdaterListener(mDownloadStatus);
        }
        UMShareAPI.get(this).release();
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.destroy();
            webView = null;
        }
    }

}
