/*
 * Previews one video passed in the launching Intent, playing its local file or, when no local copy
 * exists, a cloud resource fetched through PreviewVideoPresenter. Rename, delete, export to album,
 * share and close-share each run as a chain: click handler, dialog, storage-permission or network
 * check, presenter request, then an IPreviewView callback that continues it. Exporting a
 * cloud-only video therefore downloads first, and sharing an unuploaded one uploads first. Upload
 * and download listeners write their status into mVideoBean. On leaving, changes are posted to
 * EventBus as sticky events.
 */
package com.brararex.app.module.preview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.bean.DownloadBean;
import com.brararex.app.bean.LocalVideoBean;
import com.brararex.app.bean.MaterialDetailBean;
import com.brararex.app.bean.ShareTypeEnum;
import com.brararex.app.bean.UploadBean;
import com.brararex.app.bean.UploadTokenBean;
import com.brararex.app.bean.VideoBean;
import com.brararex.app.utils.ClipUtils;
import com.brararex.app.utils.CommonUtils;
import com.brararex.app.utils.Const;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.SQLUtils;
import com.brararex.app.utils.ShareUtils;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.VideoUtils;
import com.brararex.app.utils.download.VideoDownloadManager;
import com.brararex.app.utils.upload.UploadUtils;
import com.brararex.app.view.dialog.EditDialog;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.ProgressDialogFragment;
import com.brararex.app.view.dialog.ShareCloseDialogFragment;
import com.brararex.app.view.dialog.ShareDialogFragment;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.view.video.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The IPreviewView methods further down are the presenter's replies; each one resumes the chain
 * that a private request method started.
 */
public class PreviewVideoActivity extends BaseActivity<PreviewVideoPresenter> implements PreviewVideoContract.IPreviewView {
    @BindView(R.id.local_player)
    LandLayoutVideo localPlayer;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.constraint_layout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.pd_loading)
    ProgressBar mPdLoading;
    /**
     * Set in initData from whether the bean has a LocalVideoBean, and switched to true when a
     * download completes; checkPermission and showRenameDialog read it to choose between the local
     * file and the cloud copy.
     */
    private boolean isLocal = true;
    /**
     * Set after a rename, a finished upload or a finished download; onBackPressed posts the bean
     * with code 7 only when it is true.
     */
    private boolean isNeedRefresh = false;
    /**
     * Changed only by fullScreen; the fullscreen button and onBackPressed read it to decide
     * whether to enter or leave full screen.
     */
    private boolean isFullScreen = false;
    // 全屏时是否需要横屏
    private boolean isNeedLandscape = true;

    private LocalVideoBean mLocalVideo;
    private VideoBean mVideoBean;
    /**
     * Created once in initDownloadManager and kept so onDestroy can remove the same instance from
     * the shared VideoDownloadManager.
     */
    private VideoDownloadManager.DownloadStatusUpdater mDownloadUpdater;
    /**
     * Either a task restored by checkUpload or one created by startUpload; onDestroy unregisters
     * its listener by tag and the upload dialog's cancel button removes it.
     */
    private UploadTask mUploadTask;
    /**
     * Kept as fields so the upload and download listeners can push progress into the dialogs and
     * dismiss them; they stay null until setUpload or setDownload runs, which the listeners check
     * before use.
     */
    private ProgressDialogFragment uploadProgressDialog;
    private ProgressDialogFragment downloadProgressDialog;

    private MMKV mmkv;
    private Disposable mDisposable;
    private RxPermissions rxPermissions;

    /**
     * Set only by setCloudRes in preview mode, so renaming a cloud video in renameVideo depends on
     * that response having arrived.
     */
    private MaterialDetailBean playRes; // 网络视频信息
    private LoadDialog loadDialog;  // 网络请求的加载框

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_video;
    }

    /**
     * Resume and pause are forwarded to the player so playback stops while the screen is not
     * visible and continues on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        localPlayer.onVideoResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        localPlayer.onVideoPause();
    }

    /**
     * Detaches the listeners registered on objects that outlive this screen: the upload listener
     * by the tag DefUploadListener was created with, the download updater, the permission
     * subscription, the share SDK and the player callback, then releases all GSY players.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUploadTask != null) {
            mUploadTask.unRegister(Const.UPLOAD_LISTENER_TAG_DET);
        }
        if (mDownloadUpdater != null) {
            VideoDownloadManager.getImpl().removeUpdaterListener(mDownloadUpdater);
        }

        if (mDisposable != null) mDisposable.dispose();
        UMShareAPI.get(this).release();  //友盟销毁

        // 全局设置的回调也要清除
        localPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Title and back button start hidden as in the normal layout, and the fullscreen button stays
     * hidden until onPrepared shows it, because the landscape decision needs the decoded video
     * size.
     */
    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.video_preview));
        setChangeVideoUI(false);
        localPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        localPlayer.getFullscreenButton().setVisibility(View.GONE);
    }

    /**
     * The presenter is created first because both the cloud branch and later clicks call it, and
     * the download updater is registered before either branch so it is in place before any
     * download can start from this screen.
     */
    @Override
    protected void initData() {
        mPresenter = new PreviewVideoPresenter(this);
        // Read without a null check, so the launching Intent must carry a VideoBean under the key
        // "data".
        mVideoBean = (VideoBean) getIntent().getSerializableExtra("data");

        loadDialog = LoadDialog.create(mContext);
        rxPermissions = new RxPermissions(mActivity);
        mmkv = MMKV.defaultMMKV();

        isLocal = mVideoBean.getLocalVideoBean() != null;    // 判断是否有本地视频存在
        initDownloadManager();
        if (isLocal) {
            mLocalVideo = mVideoBean.getLocalVideoBean();
            tvName.setText(FileUtils.getFileNameNoEx(mLocalVideo.getFileName()));
            // Local duration comes from the file itself and is formatted from milliseconds, while
            // the cloud branch formats the bean's length with secondToString.
            tvLength.setText(DateTimeUtils.ms2HMS(VideoUtils.getVideoFileDuration(mLocalVideo.getFilePath())));
            tvSize.setText(FileUtils.formatFileSize(mContext, mLocalVideo.getFileSize()));
            loadLocalVideo();
        } else {
            tvName.setText(FileUtils.getFileNameNoEx(mVideoBean.getFilename()));
            tvLength.setText(DateTimeUtils.secondToString(mVideoBean.getLength()));
            tvSize.setText(FileUtils.formatFileSize(mContext, mVideoBean.getFileSize()));
            // Playback of a cloud video starts only when the presenter answers through setCloudRes
            // with isDownload false.
            getCloudRes(false);
        }

        // 检查该视频是否上传
        checkUpload();
    }

    private void loadLocalVideo() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(Uri.fromFile(new File(mLocalVideo.getFilePath()))).into(imageView);

        startVideo("file://" + mLocalVideo.getFilePath(), mLocalVideo.getFileName(), imageView);
    }

    /**
     * Uses the bean's thumbnail URL for the cover and the response's download URL and file name
     * for playback.
     */
    private void loadNetVideo(MaterialDetailBean playRes) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mVideoBean.getThumbnail()).into(imageView);

        startVideo(playRes.getDownloadUrl(), playRes.getFilename(), imageView);
    }


    /**
     * Builds a fresh option set on each call and applies it to the same localPlayer. Automatic
     * rotation is off, so orientation changes only through fullScreen. onPrepared compares decoded
     * height and width: a 1920x1080 video gives 1080 < 1920, so isNeedLandscape is true and full
     * screen turns landscape, while 720x1280 leaves it false and full screen stays portrait.
     */
    private void startVideo(String url, String name, ImageView iv) {
        // 视频播放设置
        new GSYVideoOptionBuilder()
                .setThumbImageView(iv)
                .setRotateViewAuto(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(name)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转
                        localPlayer.getFullscreenButton().setVisibility(View.VISIBLE);

                        int h = localPlayer.getCurrentVideoHeight();
                        int w = localPlayer.getCurrentVideoWidth();
                        isNeedLandscape = h < w;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                })
                .build(localPlayer);

        // Each tap goes through fullScreen, which flips isFullScreen, so the next tap takes the
        // other branch.
        localPlayer.getFullscreenButton().setOnClickListener(v -> {
            // 切换全屏
            if (isFullScreen) {
                fullScreen(false);
            } else {
                fullScreen(true);
            }
        });

        // 视频播放
        localPlayer.startPlayLogic();
    }

    /**
     * Export and share branch on the bean: export of a video with no local copy first offers a
     * download, share of a video without a server id first offers an upload, and otherwise both go
     * straight to the storage permission request.
     */
    @OnClick({R.id.tv_video_rename, R.id.tv_video_delete, R.id.tv_video_export, R.id.tv_video_share, R.id.tv_video_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_video_rename:
                showRenameDialog();
                break;
            case R.id.tv_video_delete:
                showDeleteDialog();
                break;
            case R.id.tv_video_export:
                if (mVideoBean.getLocalVideoBean() == null) {
                    showDownloadDialog();
                } else {
                    checkPermission(false);
                }
                break;
            case R.id.tv_video_share:
                if (TextUtils.isEmpty(mVideoBean.getId())) {
                    showUploadDialog();
                } else {
                    checkPermission(true);
                }
                break;
            case R.id.tv_video_more:
                showCloseShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Requests read and write storage together and keeps the subscription in mDisposable for
     * onDestroy. With isShare false, a local video is copied to the album at once, while a
     * cloud-only one goes through the network check into a download.
     */
    private void checkPermission(boolean isShare) {
        mDisposable = rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // 已经定义的权限全部授权
                        if (isShare) {
                            showShareDialog();
                        } else {
                            if (isLocal) {
                                copyVideo2DCIM();
                            } else {
                                checkNetConfig(false);
                            }
                        }
                    } else {
                        // 只要有一个权限禁止，返回false
                        showPermissionDialog(getString(R.string.permission_read_write_external_storage));
                    }
                });
    }

    /**
     * The result is also forwarded to the Umeng share SDK so it can complete a share that opened
     * another app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shown when storage access is refused; confirming opens the system permission settings
     * through SystemUtils, cancelling only closes the dialog.
     */
    private void showPermissionDialog(String permission) {
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setMessageText(permission).setConfirmText(getString(R.string.go_setting))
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
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    // 上传模块
    private void setUpload() {
        // A non-empty id means the server already holds the video, so no second upload starts.
        if (!TextUtils.isEmpty(mVideoBean.getId())) {
            ToastUtils.showShort("已存储在云端");
            return;
        }

        // A new dialog is created for each upload and kept in the field so DefUploadListener can
        // update and dismiss it.
        uploadProgressDialog = new ProgressDialogFragment();
        uploadProgressDialog.setTitle("正在上传...");
        // The dialog is dismissed first. The task is removed only if one is already known, either
        // restored in checkUpload or started by startUpload.
        uploadProgressDialog.setOnCallBackListener((dialog, v) -> { // 取消上传
            dialog.dismissDialog(getSupportFragmentManager());
            if (mUploadTask != null) {
                mUploadTask.remove();
            }
        });
        // The token request reads the local file path and material id, so the bean must have a
        // LocalVideoBean here; startUpload runs only once the presenter answers with
        // setUploadVideoToken.
        uploadProgressDialog.showDialog(getSupportFragmentManager());

        // 获取上传token
        getUploadToken(mVideoBean.getLocalVideoBean().getFilePath(), mVideoBean.getLocalVideoBean().getMaterialId());
    }

    // 下载模块
    private void setDownload() {
        // Mirrors the guard in setUpload: a video that already has a local copy is not downloaded
        // again.
        if (mVideoBean.getLocalVideoBean() != null) {
            ToastUtils.showShort("已存储在本地");
            return;
        }
        downloadProgressDialog = new ProgressDialogFragment();
        // Cancel closes the dialog and cancels the task held in the bean's DownloadBean, which the
        // download updater fills in once the task starts; before that there is nothing to cancel.
        downloadProgressDialog.setOnCallBackListener((dialog, v) -> { // 取消下载
            dialog.dismissDialog(getSupportFragmentManager());
            if (mVideoBean.getDownloadBean() != null) {
                mVideoBean.getDownloadBean().downloadTask.cancel();
            }
        });
        // The download itself begins later, in setCloudRes with isDownload true, once the
        // presenter returns the resource.
        downloadProgressDialog.showDialog(getSupportFragmentManager());
        // 获取云端视频资源
        getCloudRes(true);
    }

    // 全屏显示
    private void fullScreen(boolean isFull) {
        // Entering hides toolbar and status bar and stretches rlPlay over the screen; leaving
        // restores bars and toolbar, then sets the height to 0 so the ConstraintSet's 16:9 ratio
        // derives the height from the width. Orientation is requested only when isNeedLandscape,
        // and on leaving it is set back to portrait before the layout is rebuilt.
        isFullScreen = isFull;
        ViewGroup.LayoutParams layoutParams = rlPlay.getLayoutParams();
        if (isFull) {
            setChangeVideoUI(true);
            // 隐藏Toolbar
            getRootToolbar().setVisibility(View.GONE);
            ImmersionBar.with(this).reset()
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlPlay.setLayoutParams(layoutParams);
            if (isNeedLandscape) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (isNeedLandscape) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 显示Toolbar
            setChangeVideoUI(false);
            getRootToolbar().setVisibility(View.VISIBLE);
            ImmersionBar.with(this).reset().init();
            initImmersionBar();
            layoutParams.height = 0;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlPlay.setLayoutParams(layoutParams);
            // 修改比例
            ConstraintSet set1 = new ConstraintSet();
            set1.clone(constraintLayout);
            set1.setDimensionRatio(rlPlay.getId(), "16:9");
            set1.applyTo(constraintLayout);
        }
    }

    // 全屏和返回按钮 状态
    private void setChangeVideoUI(boolean isFull) {
        // 全屏显示标题
        localPlayer.getTitleTextView().setVisibility(isFull ? View.VISIBLE : View.GONE);
        // 返回按键 可见
        localPlayer.getBackButton().setVisibility(isFull ? View.VISIBLE : View.GONE);
        // 全屏按键
        if (localPlayer.getFullscreenButton() != null) {
            // The icon shows the shrink image in full screen and the enlarge image otherwise,
            // matching what the next tap will do.
            if (isFull) {
                localPlayer.getFullscreenButton().setImageResource(localPlayer.getShrinkImageRes());
            } else {
                localPlayer.getFullscreenButton().setImageResource(localPlayer.getEnlargeImageRes());
            }
        }
    }

    // 复制视频到相册
    private void copyVideo2DCIM() {
        // Reads mLocalVideo, so it runs only once a local copy exists: directly for local videos,
        // or from the download updater after the file is saved.
        boolean success = VideoUtils.saveVideoToDCIM(mContext, new File(mLocalVideo.getFilePath()));
        if (success) {
            ToastUtils.showShort(getString(R.string.saved_to_album));
        } else {
            ToastUtils.showShort("导出失败，请重试");
        }
    }

    // 上传弹窗提示
    private void showUploadDialog() {
        // Confirming does not upload directly but goes through checkNetConfig, which may show one
        // more dialog on mobile data.
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setTitleText(getString(R.string.prompt)).setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.upload)).setMessageText("该视频未上传，无法一键分享，是否上传？");
        dialogFragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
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
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    // 下载弹窗提示
    private void showDownloadDialog() {
        // Confirming goes through checkPermission(false); with isLocal false there, that leads to
        // checkNetConfig and then a download.
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setTitleText(getString(R.string.prompt)).setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.download)).setMessageText("本地无此视频，需要先下载才能保存到相册，是否继续？");
        dialogFragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
                checkPermission(false);
            }
        });
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    //上传或下载 网络提示
    private void checkNetConfig(boolean isUpload) {
        // Decision order: on Wi-Fi the transfer starts at once; off Wi-Fi it starts only if the
        // stored gprs_allow flag, default false, is set; otherwise the user is asked. With Wi-Fi
        // off and no stored flag, the dialog appears.
        boolean gprsAllow = mmkv.decodeBool("gprs_allow", false);
        // 1.Wifi连接
        if (CommonUtils.isWiFiConnect(mContext)) {
            if (isUpload) {
                setUpload();
            } else {
                setDownload();
            }
            return;
        }

        // 2.移动网络并且允许移动网络
        if (!CommonUtils.isWiFiConnect(mContext) && gprsAllow) {
            if (isUpload) {
                setUpload();
            } else {
                setDownload();
            }
            return;
        }

        // 3.移动或未开启提示
        showGPRSDialog(isUpload);
    }

    // 显示消耗流量弹窗
    private void showGPRSDialog(boolean isUpload) {
        // Confirming starts the transfer once without writing gprs_allow, so the next transfer on
        // mobile data asks again.
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setTitleText(getString(R.string.prompt_gprs)).setMessageText(getString(R.string.prompt_gprs_msg))
                .setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.this_allow))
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
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    // 重命名弹窗
    private void showRenameDialog() {
        // The edit field shows the current name without extension, taken from the local bean or
        // the cloud bean depending on isLocal.
        String fileName = isLocal ? mVideoBean.getLocalVideoBean().getFileName() : mVideoBean.getFilename();
        EditDialog dialog = new EditDialog(mContext);
        dialog.setEditText(FileUtils.getFileNameNoEx(fileName));
        dialog.setSelectAll();
        dialog.setOnCallBackListener(new EditDialog.CallBackListener() {
            @Override
            public void onLeft(EditDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRight(EditDialog dialog, String name) {
                // A name that SQLUtils reports as existing keeps the dialog open with a toast;
                // only a new name closes it and goes to the presenter, whose answer arrives in
                // renameVideo.
                if (SQLUtils.isNameExisted(name)) {
                    ToastUtils.showShort(R.string.this_name_existed);
                    return;
                }
                dialog.dismiss();
                mPresenter.renameVideo(name, mVideoBean);
            }
        });
        dialog.show();
    }

    // 删除弹窗
    private void showDeleteDialog() {
        TitleDialogFragment dialogFragment = new TitleDialogFragment();
        dialogFragment.setMessageText("确认删除该小课").setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
                // The result comes back through deleteVideo, which notifies listeners and closes
                // this screen.
                mPresenter.deleteVideo(mVideoBean);
            }
        });
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    // 分享弹窗
    private void showShareDialog() {
        // Each platform button passes the number of days reported by the dialog to getShareUrl;
        // the link returned through setShareUrl goes to shareUrl with the same type.
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.setCallBackShare(new ShareDialogFragment.CallBackShare() {
            @Override
            public void onShareWX(ShareDialogFragment dialog, int days) {
                dialog.dismissDialog(getSupportFragmentManager());
                getShareUrl(days, ShareTypeEnum.WEIXIN);
            }

            @Override
            public void onShareQQ(ShareDialogFragment dialog, int days) {
                dialog.dismissDialog(getSupportFragmentManager());
                getShareUrl(days, ShareTypeEnum.QQ);
            }

            @Override
            public void onShareDing(ShareDialogFragment dialog, int days) {
                dialog.dismissDialog(getSupportFragmentManager());
                getShareUrl(days, ShareTypeEnum.DINGDING);
            }

            @Override
            public void onShareCopy(ShareDialogFragment dialog, int days) {
                dialog.dismissDialog(getSupportFragmentManager());
                getShareUrl(days, ShareTypeEnum.COPY);
            }
        });
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    // 关闭 分享弹窗
    private void showCloseShareDialog() {
        ShareCloseDialogFragment dialogFragment = new ShareCloseDialogFragment();
        // Closing a share needs a server id, so an unuploaded video only gets a toast.
        dialogFragment.setCallBackShare(dialog -> {
            dialog.dismissDialog(getSupportFragmentManager());
            if (TextUtils.isEmpty(mVideoBean.getId())) {
                ToastUtils.showShort("该视频未上传");
            } else {
                mPresenter.closeShare(mVideoBean.getId());
            }
        });
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    /**
     * 分享url到第三方平台
     *
     * @param type 分享方式
     * @param url  分享链接
     */
    private void shareUrl(ShareTypeEnum type, String url) {
        // COPY puts the link on the clipboard; every other type is handed to ShareUtils together
        // with the bean's file name.
        if (type == ShareTypeEnum.COPY) {
            ClipUtils.copy(url);
            ToastUtils.showShort(getString(R.string.copied_to_clipboard));
        } else {
            ShareUtils.shareUrl(mActivity, type, url, mVideoBean.getFilename());
        }
    }

    // 请求云端视频资源
    private void getCloudRes(boolean isDownload) {
        // The flag travels with the request and comes back in setCloudRes, which uses it to choose
        // between download and preview.
        mPresenter.getCloudRes(mVideoBean.getId(), isDownload);
    }

    // 获取上传token
    private void getUploadToken(String filePath, String materialId) {
        File file = new File(filePath);
        // The size is sent as a decimal string built by concatenation, and the path is passed on
        // so setUploadVideoToken receives it alongside the token.
        mPresenter.getUploadVideoToken(materialId, file.getName(), "" + FileUtils.getFileSize(file), filePath);
    }

    //完成上传
    private void finishUpload(String filePath, String fileId) {
        // Called from DefUploadListener.onFinish; the presenter's reply is finishUpdateVideo,
        // which calls the other finishUpload overload with the server's VideoBean.
        mPresenter.finishUpdateVideo(filePath, fileId);
    }

    // 获取分享url
    private void getShareUrl(int days, ShareTypeEnum type) {
        mPresenter.getShareUrl(mVideoBean.getId(), days, type);
    }

    // 以下为View层接口方法
    @Override
    public void showLoadingDialog(String msg) {
        super.showLoadingDialog(msg);
        if ("get".equals(msg) || "share".equals(msg)) {
            loadDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog(String msg) {
        super.dismissLoadingDialog(msg);
        loadDialog.dismiss();
    }

    @Override
    public void setCloudRes(MaterialDetailBean res, boolean isDownload) {
        // The same response serves both paths: a download starts with the resource id as its tag,
        // while a preview caches the response in playRes for later renames.
        if (isDownload) {   // 下载
            startDownload(res.getDownloadUrl(), res.getFilename(), res.getId());
        } else {    //预览
            playRes = res;
            loadNetVideo(res);
        }
    }

    @Override
    public void setCloudResError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setUploadVideoToken(UploadTokenBean tokenBean, String filePath) {
        // Continues the upload chain started in setUpload, with the path the token was requested
        // for.
        startUpload(filePath, tokenBean);
    }

    @Override
    public void finishUpdateVideo(String filePath, VideoBean videoBean) {
        isNeedRefresh = true;
        finishUpload(filePath, videoBean);
        checkPermission(true);
    }

    @Override
    public void setUploadVideoError() {
        ToastUtils.showShort(R.string.upload_error);
    }

    @Override
    public void renameVideo(String name) {
        // A local copy changes both name and path, with the new path built from getRecordRootFile
        // plus the name, and is reloaded; a cloud video renames the cached playRes and replays it.
        if (mVideoBean.getLocalVideoBean() != null) {
            mLocalVideo.setFileName(name);
            mLocalVideo.setFilePath(FileUtils.getRecordRootFile(mContext) + name);
            loadLocalVideo();
        } else {
            playRes.setFilename(name);
            loadNetVideo(playRes);
        }
        tvName.setText(name);
        ToastUtils.showShort(getString(R.string.change_success));
        isNeedRefresh = true;
    }

    @Override
    public void deleteVideo() {
        ToastUtils.showShort(getString(R.string.delete_success));
        // Posted as sticky with code 8 before finish, so a subscriber that registers later still
        // receives the deleted bean.
        EventBus.getDefault().postSticky(new MessageEvent<>(mVideoBean, 8));
        finish();
    }

    @Override
    public void setShareUrl(String url, ShareTypeEnum type) {
        shareUrl(type, url);
    }

    @Override
    public void setShareUrlError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void closeShareSuccess() {
        ToastUtils.showShort("已关闭");
    }

    // 检查该视频是否上传
    private void checkUpload() {
        // Restores uploads kept by OkGo's upload database. For a video without a server id, the
        // first task whose extra1 is the video upload type and whose extra3 file matches the local
        // path is adopted: its status goes into the bean and a listener with the screen's tag is
        // registered, so progress and completion reach this screen again.
        List<UploadTask> info = OkUpload.restore(UploadManager.getInstance().getUploading());
        // 如果服务返回的id是空的，那么就判断该文件是否有上传任务
        if (TextUtils.isEmpty(mVideoBean.getId())) {
            UploadTask upTask = null;
            for (UploadTask task : info) {
                File file = (File) task.progress.extra3;
                if (task.progress.extra1 != null && task.progress.extra1.equals(Const.UPLOAD_TYPE_VIDEO)
                        && mVideoBean.getLocalVideoBean().getFilePath().equals(file.getAbsolutePath())) {
                    upTask = task;
                    mVideoBean.setUploadBean(new UploadBean(task.progress.status, task.progress.currentSize));
                    break;
                }
            }
            // 有上传任务就重新注册监听
            if (upTask != null) {
                mUploadTask = upTask;
                mUploadTask.register(new DefUploadListener(Const.UPLOAD_LISTENER_TAG_DET));
            }
        }
    }

    // 开始上传视频
    private void startUpload(String filePath, UploadTokenBean uploadTokenBean) {
        File file = new File(filePath);
        // The listener is attached at creation with the tag onDestroy unregisters, and the task is
        // stored so the upload dialog's cancel can remove it.
        mUploadTask = new UploadUtils().uploadVideo(file, uploadTokenBean.getUpload().getUrl(), uploadTokenBean.getUpload().getToken(),
                uploadTokenBean.getUpload().getKey(), uploadTokenBean.getFileId(),
                new DefUploadListener(Const.UPLOAD_LISTENER_TAG_DET));
    }

    // 更新上传任务的进度
    private void updateListProgress(Progress progress) {
        // Progress for a file other than this video's local copy is ignored, so the bean only
        // reflects its own upload.
        File file = (File) progress.extra3;
        // 只更新当前视频的上传状态
        if (file.getAbsolutePath().equals(mVideoBean.getLocalVideoBean().getFilePath())) {
            mVideoBean.setUploadBean(new UploadBean(progress.status, progress.currentSize));
        }
    }

    // 完成上传，更新视频数据
    private void finishUpload(String filePath, VideoBean videoBean) {
        // Only when the finished file is this screen's video is the bean updated, with upload
        // state cleared and server fields copied; the database row for the path gets the global id
        // in either case.
        if (filePath.equals(mVideoBean.getLocalVideoBean().getFilePath())) {
            mVideoBean.setUploadBean(null);
            mVideoBean.setId(videoBean.getId());
            mVideoBean.setMaterialId(videoBean.getMaterialId());
            mVideoBean.setGlobalId(videoBean.getGlobalId());
            mVideoBean.setFilename(videoBean.getFilename());
            mVideoBean.setFileSize(videoBean.getFileSize());
            mVideoBean.setCreatedTime(videoBean.getCreatedTime());
            mVideoBean.setConvertStatus(videoBean.getConvertStatus());
        }
        //修改数据库相应的数据
        SQLUtils.updateSQLData(filePath, videoBean.getGlobalId());
    }

    // 开始下载
    private void startDownload(String url, String fileName, String tag) {
        // The tag is the cloud id, which the download updater compares with mVideoBean's id to
        // pick out this video's task.
        DownloadTask task = VideoDownloadManager.getImpl().startDownload(url, fileName);
        task.setTag(tag); // 区分任务
    }

    // 下载状态更新器
    private void initDownloadManager() {
        // Each callback ignores a task unless the bean has a non-empty server id equal to the tag
        // set in startDownload.
        mDownloadUpdater = new VideoDownloadManager.DownloadStatusUpdater() {
            @Override
            public void downloadStart(DownloadTask task) {
                if (TextUtils.isEmpty(mVideoBean.getId())) return;
                if (mVideoBean.getId().equals((String) task.getTag())) {
                    mVideoBean.setDownloadBean(new DownloadBean(StatusUtil.getStatus(task), 0, task));
                }
            }

            @Override
            public void downloadProgress(DownloadTask task, long increaseBytes) {
                if (TextUtils.isEmpty(mVideoBean.getId())) return;
                if (mVideoBean.getId().equals((String) task.getTag())) {
                    mVideoBean.setDownloadBean(new DownloadBean(StatusUtil.getStatus(task), 0, task));
                    // 只有存在下载进度框时候，才更新
                    if (downloadProgressDialog != null) {
                        // The dialog receives the byte value from this callback together with the
                        // bean's file size.
                        downloadProgressDialog.setProgress(increaseBytes, mVideoBean.getFileSize());
                    }
                }
            }

            @Override
            public void downloadEnd(DownloadTask task, EndCause cause) {
                if (TextUtils.isEmpty(mVideoBean.getId())) return;
                if (mVideoBean.getId().equals((String) task.getTag())) {
                    if (cause == EndCause.COMPLETED) {
                        // The finished file is stored through SQLUtils and becomes the local copy:
                        // isLocal turns true so later exports copy directly, the dialog closes,
                        // and the file is copied to the album.
                        LocalVideoBean localVideoBean = SQLUtils.saveVideoData(task.getFile().getAbsolutePath(),
                                mVideoBean.getGlobalId(), mVideoBean.getMaterialId());
                        mVideoBean.setDownloadBean(null);
                        mVideoBean.setLocalVideoBean(localVideoBean);
                        mLocalVideo = localVideoBean;
                        isLocal = true;
                        isNeedRefresh = true;
                        if (downloadProgressDialog != null) {
                            downloadProgressDialog.dismissDialog(getSupportFragmentManager());
                        }
                        copyVideo2DCIM();
                    } else {
                        // Any other end cause stores the task's current status in the bean,
                        // keeping the task reachable for the download dialog's cancel.
                        mVideoBean.setDownloadBean(new DownloadBean(StatusUtil.getStatus(task), 0, task));
                    }
                }
            }
        };
        VideoDownloadManager.getImpl().addUpdaterListener(mDownloadUpdater);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen. Otherwise the bean is posted sticky with
        // code 7 when something changed, before the normal back handling.
        if (isFullScreen) {
            fullScreen(false);
        } else {
            if (isNeedRefresh) { // 回到列表页刷新列表数据
                EventBus.getDefault().postSticky(new MessageEvent<>(mVideoBean, 7));
            }
            super.onBackPressed();
        }
    }

    // 上传的listener实现类
    private class DefUploadListener extends UploadListener<String> {
        public DefUploadListener(Object tag) {
            super(tag);
        }

        @Override
        public void onStart(Progress progress) {
            // Start and progress both go through updateListProgress so the bean's upload state
            // follows the task; progress also moves the dialog when one exists.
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
            // An error records the failed status in the bean and shows a toast.
            updateListProgress(progress);
            ToastUtils.showShort(R.string.upload_error);
        }

        @Override
        public void onFinish(String s, Progress progress) {
            // Closes the dialog, then hands the file path and the value in extra2 to finishUpload,
            // which asks the presenter to finalize the upload.
            if (uploadProgressDialog != null) {
                uploadProgressDialog.dismissDialog(getSupportFragmentManager());
            }
            File file = (File) progress.extra3;
            finishUpload(file.getAbsolutePath(), (String) progress.extra2);
        }

        @Override
        public void onRemove(Progress progress) {

        }
    }
}
