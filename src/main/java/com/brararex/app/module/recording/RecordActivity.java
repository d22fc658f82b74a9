/*
 * Drives a screen-recording session over a course material, adding a drawing board, page turning
 * and an optional floating camera window on top. Setup reads the launch parameters, per-mode MMKV
 * settings and the recording deadline, then the record button asks for camera and audio
 * permission, requests screen capture and binds ScreenCaptureService. Once bound, the service
 * starts projection and switchRecordView moves mCurrState between NO, RECORDING, PAUSE and STOP,
 * attaching or detaching the recorder and showing the matching buttons. Each finished segment is
 * reported back through RecordCallback and kept in mRecordVideos, whose durations feed the
 * on-screen timer and deadline check. Saving hands the segments to SaveVideoModel and opens
 * MainActivity; re-recording deletes them.
 */
package com.brararex.app.module.recording;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import cn.weldemex.doodle.DoodleColor;
import cn.weldemex.doodle.DoodleOnTouchGestureListener;
import cn.weldemex.doodle.DoodlePen;
import cn.weldemex.doodle.DoodleShape;
import cn.weldemex.doodle.DoodleStatusCallback;
import cn.weldemex.doodle.DoodleTouchDetector;
import cn.weldemex.doodle.DoodleView;
import cn.weldemex.doodle.IDoodleListener;
import cn.weldemex.doodle.bean.PanColorEnum;
import cn.weldemex.doodle.bean.PanSizeEnum;
import cn.weldemex.doodle.core.IDoodle;
import cn.weldemex.doodle.core.IDoodleSelectableItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.cloud.entity.PlayerParam;
import com.weldemex.cloud.listener.PlayerEventListener;
import com.weldemex.cloud.view.ResourcePlayer;
import com.weldemex.lib.common.BaseGestureLayout;
import com.weldemex.recordvideo.bean.RecordInitParam;
import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.weldemex.recordvideo.bean.RecordStateEnum;
import com.weldemex.recordvideo.utils.FlashViewUtils;
import com.weldemex.recordvideo.view.MouseView;
import com.weldemex.recordvideo.view.tools.ToolsPageAndPanView;
import com.weldemex.recordvideo.view.tools.ToolsPageThumView;
import com.weldemex.recordvideo.view.tools.ToolsPanMainView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.base.listener.CustomClickListener;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.MainTabEnum;
import com.brararex.app.bean.RecordSettingBean;
import com.brararex.app.bean.SaveVideosDataBean;
import com.brararex.app.bean.VideoPartBean;
import com.brararex.app.module.MainActivity;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.EventUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.SystemUtils;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.VideoUtils;
import com.brararex.app.utils.screenrecord.RecordCallback;
import com.brararex.app.utils.screenrecord.ScreenCaptureService;
import com.brararex.app.utils.sql.SQLUtils;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.RecordSettingDialogFragment;
import com.brararex.app.view.dialog.RecordStopDialogFragment;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.view.floatwindow.FloatViewListener;
import com.brararex.app.view.floatwindow.FloatWindowManager;
import com.brararex.app.view.guide.RecordingGuideFragment;
import com.brararex.app.viewmodel.SaveVideoModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen-recording screen that also acts as the view for RecordPresenter, receiving material
 * details and errors through setMaterialDetail and setMaterialDetailError; subclasses can override
 * getRecordingMode and getRecordingModeMMKV to change the mode and where its settings are kept.
 */
public class RecordActivity extends BaseActivity<RecordPresenter> implements View.OnClickListener , RecordContract.IRecordView {
    @BindView(R.id.tools_page_and_pan)
    ToolsPageAndPanView toolsPageAndPanView;
    @BindView(R.id.tools_pan_main)
    ToolsPanMainView toolsPanMainView;
    @BindView(R.id.tools_page_thum)
    ToolsPageThumView toolsPageThumView;
    @BindView(R.id.mouse_view)
    MouseView mouseView;
    @BindView(R.id.resource_player)
    ResourcePlayer esPlayerView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.btn_stop)
    ImageView btnStop;
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.btn_record)
    ImageView btnRecord;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Default MMKV store for settings shared by every mode, such as the guide-shown flag and the
     * do-not-disturb choice.
     */
    private MMKV mDefMMKV;
    /**
     * Per-mode MMKV store returned by getRecordingModeMMKV; holds the avatar, thumbnail,
     * turn-page, pen, portrait and HD flags read by initToolsView and getRecordSetting.
     */
    private MMKV mCurrRecordingModeMMKV;
    @BindView(R.id.doodle_container)
    FrameLayout mFrameLayout;
    public DoodleView mDoodleView;
    private DoodleOnTouchGestureListener mTouchGestureListener;

    /**
     * Read once in initView from the "recording_dnd" key; startLock and showOpenDNDDialog consult
     * it, and the DND dialog's confirm writes the key without updating this field.
     */
    private boolean isOpenDND;
    /**
     * When true the elapsed time is shown in the floating camera window and the camera is started
     * before recording; when false the time goes to tvTime and recording starts without the
     * camera.
     */
    private boolean isShowAvater;
    /**
     * 是否显示缩略图
     */
    private boolean isShowThumbnailBar;
    /**
     * 是否显示翻页笔
     */
    private boolean isShowTurnPageBar;
    /**
     * 是否显示画笔
     */
    private boolean isShowPanBar;

    /**
     * Launch parameters passed in the intent extra "record_video_parms"; initView reads it without
     * a null check, so the extra must be present.
     */
    private RecordInitParam mInitParam;
    /**
     * 录制模式
     */
    private RecordModeEnum mCurrRecordingMode;

    private String mMaterialId = "";
    private String mMaterialName = "";

    private String mUserId;
    private String mUserName;

    private RxPermissions mRxPermissions;
    private MediaProjectionManager mProjectionManager;
    private Intent mProjectionManagerIntent;


    /**
     * Length of the intro added to the displayed total for non-VIP users in getTotalTime; taken
     * from the launch parameters.
     */
    private long mHearderDuration = 0;

    /**
     * Session state, starting at NO; switchRecordView is the only place in this class that changes
     * it after start.
     */
    private RecordStateEnum mCurrState = RecordStateEnum.NO;

    /**
     * Finished segments in recording order; deleteLastOneVideo removes from the end and
     * getTotalTime sums their durations.
     */
    private List<VideoPartBean> mRecordVideos = new ArrayList<>();

    /**
     * Result of bindService; stopRecordingService acts only while this is true and resets it, so
     * calling it twice does nothing the second time.
     */
    private boolean isBind = false;

    /**
     * Receives the bound ScreenCaptureService; configuration and the recording callback are set
     * before startProjection so the first segment already uses them.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 获取录屏服务并开始投屏
            DisplayMetrics metrics = new DisplayMetrics();
            // Density comes from the default display so the capture matches the current screen
            // resolution.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ScreenCaptureService.RecordBinder binder = (ScreenCaptureService.RecordBinder) service;
            mScreenCapture = binder.getRecordService();
            // Passes whether the device is currently in landscape, so the capture size follows the
            // orientation requested before recording started.
            mScreenCapture.setConfig(metrics.densityDpi, (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE), mCurrRecordingMode);
            mScreenCapture.setRecordCallback(mRecordCallback);
            // Without a projection nothing is started, as when the user declines.
            if (!mScreenCapture.startProjection(mProjectionManagerIntent)) {
                // Unbinds and stops the service so isBind is false again and the next tap of the
                // record button starts over from the permission request.
                stopRecordingService();
                return;
            }
            // Starts the camera if the avatar is shown, then moves to RECORDING; the state change
            // needs mScreenCapture, which is set just above.
            startCameraView();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Set only in onServiceConnected; switchRecordView dereferences it without a check, which
     * holds because every path into RECORDING passes through onServiceConnected first.
     */
    private ScreenCaptureService mScreenCapture;
    protected FloatWindowManager mFloatWindowManager ;

    /**
     * Set when the deadline dialog has been shown so refreshTimeView triggers it once; startRecord
     * clears it again.
     */
    private boolean isDeadline = false;
    /**
     * Guards startFlashAnim so the timer blink starts once rather than on every tick;
     * stopFlashAnim clears it.
     */
    private boolean isFlashTime = false;

    /**
     * Name the recording is saved under; prefilled by setSaveFileData and replaced by the text the
     * user confirms in the stop or deadline dialog.
     */
    protected String mSaveFileName = "";

    /**
     * Maximum total length in milliseconds from getVideoDeadline; also compared against 10 * 60 *
     * 1000 elsewhere to tell VIP from non-VIP.
     */
    private int mDeadlineTime;
    private LoadDialog mLoadDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initImmersionBar() {
        // 隐藏状态栏
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    public void initView() {
        // Unpacks material and user identity from the launch parameters; these feed the player
        // login, the default save name and the save bean.
        mInitParam = (RecordInitParam) getIntent().getSerializableExtra("record_video_parms");
        mMaterialId = mInitParam.getMaterialId();
        mMaterialName = mInitParam.getMaterialName();

        mUserId = mInitParam.getUserId();
        mUserName = mInitParam.getUserName();;

        mHearderDuration = mInitParam.getHearderDuration();

        mPresenter = new RecordPresenter(this);
        mLoadDialog = LoadDialog.create(mContext);
        mDefMMKV = MMKV.defaultMMKV();

        mFrameLayout.setVisibility(View.VISIBLE);
        btnRecord.setOnClickListener(recordClickListener);

        toolsPageAndPanView.setOnToolsListener(onLeftToolsListener);
        toolsPanMainView.setOnToolsListener(onMainToolsListener);

        // The mode must be known before getRecordingModeMMKV and initToolsView, because the mode
        // decides which toolbars exist.
        mCurrRecordingMode = getRecordingMode();
        mCurrRecordingModeMMKV = getRecordingModeMMKV();
        isOpenDND = mDefMMKV.decodeBool("recording_dnd",false);
        // The stored flag is true for portrait; setScreenOrientation requests portrait on true and
        // landscape otherwise, so a fresh install records in landscape.
        setScreenOrientation(mCurrRecordingModeMMKV.decodeBool("record_set_portrait",false));

        // The guide, float window and toolbars are set up in this order because initToolsView
        // shows or hides the float window created by initFloatWindow.
        showGuideDialog();
        initFloatWindow();
        initToolsView();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initData() {
        mRxPermissions = new RxPermissions(this);
        mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // Computed in initData, after initView, since refreshTimeView and getTotalTime compare
        // against it while recording.
        mDeadlineTime = getVideoDeadline();
        startLock();
    }

    /**
     * 子类可复写，用于返回录制模式
     */
    protected RecordModeEnum getRecordingMode(){
        // Default mode when a subclass does not override this.
        return RecordModeEnum.MODE_PPT;
    }
    /**
     * 子类可复写，用于返回录制模式保存的MMKV
     */
    protected MMKV getRecordingModeMMKV(){
        return MMKV.mmkvWithID("record_material");
    }

    /**
     * 添加画板
     */
    public void initDoodleView(Drawable content) {
        // The third argument is true when there is no background drawable, so the board works as a
        // blank surface; for an image it draws over the picture.
        mDoodleView = new DoodleView(this, content , content == null ,new IDoodleListener() {
            @Override
            public void onReady(IDoodle doodle) {
                // Applies the toolbar's current colour and size when the board becomes ready, so
                // strokes match what the toolbar shows even if they were chosen earlier.
                mDoodleView.setPen(DoodlePen.BRUSH);
                mDoodleView.setShape(DoodleShape.REAL_HANDW_RITE);
                mDoodleView.setColor(new DoodleColor(toolsPanMainView.mCurrColor.getColor()));
                mDoodleView.setPanSize(toolsPanMainView.mCurrPanSize.getSize());
            }

            @Override
            public void onSaved(IDoodle doodle, Bitmap savedBitmap, Runnable callback) {

            }
        });

        DoodleStatusCallback callback = () -> {
            // DoodleView reports (canRedo, canUndo); changeUndoRedoStatus swaps them into the
            // (canUndo, canRedo) order the toolbar expects.
            changeUndoRedoStatus(mDoodleView.canRedo(),mDoodleView.canUndo());
        };
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView,
                new DoodleOnTouchGestureListener.ISelectionListener() {
                    @Override
                    public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                    }

                    @Override
                    public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                    }
                });
        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setOnGestureEventListener(new BaseGestureLayout.OnGestureEventListener() {
            /**
             * 从右向左滑动，执行撤销操作
             */
            @Override
            public void onGestureLeft() {
                // A right-to-left swipe on the board undoes the last stroke, the same as the undo
                // buttons.
                setPanUndo();
            }

            /**
             * 从左向右滑动，执行恢复操作
             */
            @Override
            public void onGestureRight() {
                setPanRedo();
            }
        });

        // The board starts disabled and in edit mode, so touches do nothing until setPanEnable or
        // setEraserEnable turns drawing on.
        mDoodleView.setEnabled(false);
        mDoodleView.setEditMode(true);
        // Pinch-zoom and panning are allowed only when a background image exists; a blank board
        // stays fixed.
        mDoodleView.setIsTouchScaleAndMove(content != null);
        mDoodleView.setCallback(callback);
        mDoodleView.setDefaultTouchDetector(detector);

        mFrameLayout.addView(
                mDoodleView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    private void startLock() {
        // Posted to the button's queue so lock-task mode starts after the view is attached, and
        // only when do-not-disturb was accepted before.
        btnRecord.post(()->{
            if(isOpenDND) {
                startLockTask();
            }
        });
    }

    /**
     * 录制指引
     */
    private void showGuideDialog() {
        // The flag is cleared before the guide is shown, so it appears at most once even if the
        // user leaves mid-guide; the DND prompt is reached only through the guide's onFinish.
        if (mDefMMKV.decodeBool("guide_recording_state",true)) {
            mDefMMKV.encode("guide_recording_state",false);
            RecordingGuideFragment fragment = new RecordingGuideFragment(mCurrRecordingMode);
            fragment.setCancelOnTouchOutside(false);
            fragment.setCancel(false);
            fragment.setOnCallBackListener(new RecordingGuideFragment.OnCallBackListener() {
                @Override
                public void onShowPanAndPageTools() {
                    toolsPageAndPanView.setToolsExpanded(true);
                }

                @Override
                public void onFinish(RecordingGuideFragment fragment) {
                    fragment.dismissDialog(getSupportFragmentManager());
                    toolsPageAndPanView.setToolsExpanded(false);
                    showOpenDNDDialog();
                }
            });
            fragment.showDialog(getSupportFragmentManager());
        }
    }

    private void showOpenDNDDialog() {
        // Already opted in, so lock-task mode is handled by startLock instead.
        if (isOpenDND) {
            return;
        }

        TitleDialogFragment fragment = new TitleDialogFragment();
        fragment.setCancelOnTouchOutside(false);
        fragment.setImmersionBarEnabled()
                .setTitleText(getString(R.string.record_do_not_disturb))
                .setMessageText(getString(R.string.open_do_not_disturb_tip))
                .setConfirmText(getString(R.string.allow));
        fragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment fragment) {
                fragment.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment fragment) {
                fragment.dismissDialog(getSupportFragmentManager());
                //锁定屏幕
                mDefMMKV.encode("recording_dnd",true);
                startLockTask();
            }
        });
        fragment.showDialog(getSupportFragmentManager());
    }


    /**
     * 初始化录屏悬浮窗（头像悬浮\时间悬浮）
     */
    public void initFloatWindow() {
        mFloatWindowManager = new FloatWindowManager();
        // Tablets get the larger camera window dimensions; the manager only stores the size here
        // and shows the window later from initToolsView.
        if(SystemUtils.isTablet(mContext)){
            mFloatWindowManager.setWinSize(getResources().getDimension(R.dimen.camera_height_big),
                    getResources().getDimension(R.dimen.camera_width_big));
        }else{
            mFloatWindowManager.setWinSize(getResources().getDimension(R.dimen.camera_height),
                    getResources().getDimension(R.dimen.camera_width));
        }
    }

    /**
     * 初始化工具view
     */
    public void initToolsView() {
        // Every flag defaults to true, so a mode with no saved settings shows all its bars and the
        // avatar.
        isShowAvater = mCurrRecordingModeMMKV.decodeBool("record_set_avater", true);
        isShowThumbnailBar = mCurrRecordingModeMMKV.decodeBool("record_set_thumbnail", true);
        isShowTurnPageBar = mCurrRecordingModeMMKV.decodeBool("record_set_turn_page", true);
        isShowPanBar = mCurrRecordingModeMMKV.decodeBool("record_set_pan", true);

        // The thumbnail bar exists only in PPT, whiteboard and multi-image modes. Its side follows
        // the requested orientation: top in landscape, left in portrait.
        if (RecordModeEnum.MODE_PPT == mCurrRecordingMode || RecordModeEnum.MODE_WHITEBOARD == mCurrRecordingMode
                || RecordModeEnum.MODE_MULTIMAP == mCurrRecordingMode) {
            // A hidden bar skips the orientation step; onConfigurationChanged repeats the same
            // side rule when the screen rotates.
            toolsPageThumView.setVisibility(isShowThumbnailBar ? View.VISIBLE : View.GONE);

            if (isShowThumbnailBar) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    toolsPageThumView.setOrientation(ToolsPageThumView.ORIENTATION_TOP);
                } else {
                    toolsPageThumView.setOrientation(ToolsPageThumView.ORIENTATION_LEFT);
                }
            }
        }
        if (RecordModeEnum.MODE_PPT == mCurrRecordingMode || RecordModeEnum.MODE_DOC == mCurrRecordingMode
                || RecordModeEnum.MODE_IMG == mCurrRecordingMode) {
            // Only PPT, document and image modes have page-turn and pen bars; other modes leave
            // their visibility untouched.
            toolsPageAndPanView.setVisibility(isShowTurnPageBar ? View.VISIBLE : View.GONE);
            toolsPanMainView.setVisibility(isShowPanBar ? View.VISIBLE : View.GONE);
        }

        if (RecordModeEnum.MODE_PPT == mCurrRecordingMode || RecordModeEnum.MODE_DOC == mCurrRecordingMode
                || RecordModeEnum.MODE_IMG == mCurrRecordingMode || RecordModeEnum.MODE_WHITEBOARD == mCurrRecordingMode
                || RecordModeEnum.MODE_MULTIMAP == mCurrRecordingMode) {
            // Exactly one time display is visible: the float window's when the avatar is on,
            // tvTime otherwise, matching where refreshTimeView writes.
            if (isShowAvater) {
                // Checking first avoids showing a second window when the settings dialog calls
                // this again.
                if (!mFloatWindowManager.isFloatWindowShowing()) {
                    mFloatWindowManager.showFloatWindow(this);
                }
                tvTime.setVisibility(View.GONE);
            } else {
                mFloatWindowManager.dismissFloatWindow();

                tvTime.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause turns RECORDING into PAUSE, so after returning the camera preview restarts but
        // recording stays paused until the user taps record.
        if (mFloatWindowManager.isFloatWindowShowing() && (RecordStateEnum.RECORDING == mCurrState || RecordStateEnum.PAUSE == mCurrState)) {
            mFloatWindowManager.startCamera();
        }
    }

    @Override
    protected void onPause() {
        if (mFloatWindowManager.isFloatWindowShowing() && (RecordStateEnum.RECORDING == mCurrState || RecordStateEnum.PAUSE == mCurrState)) {
            mFloatWindowManager.pauseCamera();
        }
        if (mScreenCapture != null && RecordStateEnum.RECORDING == mCurrState) {
            // Detaches the recorder so nothing is captured while the activity is in the
            // background; the segment ends and is reported through mRecordCallback.
            switchRecordView(RecordStateEnum.PAUSE);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mScreenCapture != null) {
            mScreenCapture.stopProjection();
        }
        if (esPlayerView != null) {
            esPlayerView.release();
        }
        if (mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }

        // Leaves lock-task mode if startLockTask was used, then unbinds and stops the capture
        // service.
        if (((ActivityManager)getSystemService(ACTIVITY_SERVICE)).isInLockTaskMode()) {
            stopLockTask();
        }
        stopRecordingService();
    }

    private int getVideoDeadline() {
        if (UserUtils.isEnableVipFunction()) {
            // VIP limit: 10 * 60 * 1000 = 600000 ms.
            return 10 * 60 * 1000;
        }
        // Non-VIP limit: 5 * 60 * 1000 - 1000 = 299000 ms.
        return 5 * 60 * 1000 -1000;
    }

    public void setSaveFileData() {
        // Builds a default save name from the material name without its extension;
        // SQLUtils.getFileName produces the final string from it.
        this.mSaveFileName = SQLUtils.getFileName(FileUtils.getFileNameNoEx(mMaterialName));
    }

    protected void getMaterialDetail() {
        // The presenter answers through setMaterialDetail or setMaterialDetailError.
        mPresenter.getMaterialDetail(mMaterialId);
    }

    @Override
    public void setMaterialDetail(DetailBean dto) {
        switch (dto.getType()) {
            // Images are fetched with Glide and become the drawing board background; the other
            // types play in the resource player.
            case image:
                loadImageData(dto.getDownloadUrl());
                break;
            case ppt:
                // A PPT with no thumbnails hides the thumbnail bar; in both cases execution falls
                // through into the document branch, so the player is also loaded.
                if (dto.getThumbnails() != null && dto.getThumbnails().size() > 0) {
                    toolsPageThumView.setData(dto.getThumbnails());
                } else {
                    toolsPageThumView.setVisibility(View.GONE);
                }
            case document:
                loadESPlayData(dto.getGlobalId(), dto.getPlayToken());
                break;
        }
    }

    @Override
    public void setMaterialDetailError(String msg) {
        ToastUtils.showShort(msg);
    }

    private void loadImageData(String url) {
        Glide.with(mContext)
                .asDrawable()
                .load(url)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Creates the board on the main thread once the image has loaded; until
                        // some call builds it mDoodleView is null, hence the null checks in the
                        // pen methods.
                        initDoodleView(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    protected void loadESPlayData(String resNo, String token) {
        // The player is built with the material id, play token and the user's id and name; page
        // changes come back through mPlayerEventListener.
        PlayerParam playerParam = new PlayerParam.Builder()
                .setResNo(resNo)
                .setToken(token)
                .setUserId(mUserId)
                .setUserName(mUserName)
                .addPlayerEventListener(mPlayerEventListener)
                .build();
        esPlayerView.load(playerParam);
    }

    private PlayerEventListener mPlayerEventListener = new PlayerEventListener() {

        @Override
        public void onPageChanged(int itemIndex, int pageCount) {
            // Keeps the page counter on the toolbar in sync with the player, including pages
            // turned from the player itself.
            changePageNum(itemIndex, pageCount);
        }

    };

    private RecordCallback mRecordCallback = new RecordCallback() {
        @Override
        public void onRecordSuccess(String filePath, long durationInMillis) {
            // Called for each finished segment; addRecordVideo ignores a path already in the list.
            addRecordVideo(filePath);
        }

        @Override
        public void onRecordFailed(Throwable error, long durationInMillis) {
            ToastUtils.showShort(R.string.save_error);
        }

        @Override
        public void onRecordedDurationChanged(long millisUntilFinished) {
            // The value is added to the finished segments' total by getTotalTime to give the whole
            // elapsed time.
            refreshTimeView(millisUntilFinished);
        }

    };

    private void refreshTimeView(long millisUntilFinished) {
        // Example for non-VIP: segments of 60000 and 30000 ms, 10000 ms in the current one and a
        // 5000 ms intro give 105000 ms, shown as the text ms2HMS returns.
        long time = getTotalTime(millisUntilFinished);
        String timeStr = DateTimeUtils.ms2HMS(time);
        if (isShowAvater) {
            mFloatWindowManager.setTime(timeStr);
        } else {
            tvTime.setText(timeStr);
        }

        // Blinks the time once fewer than 30000 ms remain, only while actively recording; at
        // 299000 ms limit this starts after 269000 ms.
        if (mDeadlineTime - time < 30000 && !isFlashTime && RecordStateEnum.RECORDING == mCurrState) {
            startFlashAnim();
        }

        // At the limit recording pauses and the save dialog opens; isDeadline keeps this from
        // repeating on later ticks.
        if (time >= mDeadlineTime && !isDeadline) {
            switchRecordView(RecordStateEnum.PAUSE);
            showDeadlineDialog();
            isDeadline = true;
        }
    }

    private long getTotalTime(long millisUntilFinished) {
        long time = 0;
        // Sums durations read from the saved segment files, so deleted segments stop counting at
        // once.
        for (VideoPartBean recordVideoFile : mRecordVideos) {
            time += recordVideoFile.getTime();
        }
        // 非会员时长包含片头时长
        if (mDeadlineTime != 10 * 60 * 1000) {
            // With nothing recorded yet the display stays at zero instead of showing the intro
            // length alone.
            if (time == 0 && millisUntilFinished == 0) {
                return 0;
            }
            time += millisUntilFinished;
            time += mHearderDuration;
            return time;
        }
        return time + millisUntilFinished;
    }

    /**
     * Built with 1500; taps routed to onFastClick are ignored, so quick repeat taps do not start
     * and stop the recorder twice.
     */
    private CustomClickListener recordClickListener = new CustomClickListener(1500) {
        @Override
        protected void onSingleClick() {
            // Re-hides the system bars, which dialogs or permission screens may have shown.
            initImmersionBar();
            if (RecordStateEnum.RECORDING == mCurrState) {
                switchRecordView(RecordStateEnum.PAUSE);
            } else {
                // From NO, STOP or PAUSE the permission check runs; from PAUSE it resumes without
                // a new screen-capture request.
                checkPermission();
            }
        }

        @Override
        protected void onFastClick() {

        }
    };
    @Override
    @OnClick({R.id.btn_delete, R.id.btn_stop, R.id.btn_setting, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                showDeleteDialog();
                break;
            case R.id.btn_stop:
                showStopDialog();
                break;
            case R.id.btn_setting:
                showRecordSettingDialog();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The float window is repositioned only when no session is running, so an active camera
        // window is not moved mid-recording.
        if (mCurrState == RecordStateEnum.NO || mCurrState == RecordStateEnum.STOP) {
            if (isShowAvater) {
                mFloatWindowManager.resetFloatWindow();
            }
        }

        if (isShowThumbnailBar) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                toolsPageThumView.setOrientation(ToolsPageThumView.ORIENTATION_TOP);
            } else {
                toolsPageThumView.setOrientation(ToolsPageThumView.ORIENTATION_LEFT);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back pauses a running recording, offers save or re-record when paused, and only leaves
        // the screen when nothing is in progress.
        if (RecordStateEnum.RECORDING == mCurrState) {
            switchRecordView(RecordStateEnum.PAUSE);
        } else if (RecordStateEnum.PAUSE == mCurrState) {
            showStopDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True requests portrait and false landscape; the setting dialog and launchMainActivity pass
     * true for portrait.
     */
    private void setScreenOrientation(boolean switchLandscape) {
        if (switchLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Strokes are cleared on every orientation request; at startup the board does not exist
        // yet, so the check skips it.
        if (mDoodleView != null) {
            mDoodleView.clear();
        }
    }

    public void showRecordSettingDialog() {
        RecordSettingDialogFragment fragment = new RecordSettingDialogFragment(mCurrRecordingMode);
        fragment.setOnCallBackListener(new RecordSettingDialogFragment.CallBackListener() {
            @Override
            public void onOrientationChange(RecordSettingDialogFragment fragment, boolean onPortrait) {
                // Changing orientation here triggers onConfigurationChanged, which repositions the
                // float window and thumbnail bar.
                setChangeOrientation(onPortrait);
            }

            @Override
            public void onChangeConfig(RecordSettingDialogFragment fragment) {
                // Re-reads all display flags, so avatar and toolbar changes apply immediately.
                initToolsView();
            }

        });
        fragment.showDialog(getSupportFragmentManager());
    }

    public void setChangeOrientation(boolean onPortrait) {
        setScreenOrientation(onPortrait);
    }

    private void checkPermission() {
        mRxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        // When paused the service and projection already exist, so only the camera
                        // and recorder need restarting.
                        if (RecordStateEnum.PAUSE == mCurrState) {
                            startCameraView();
                        } else {
                            // Request code 8080 is matched in onActivityResult; the system shows
                            // its screen-capture consent prompt.
                            startActivityForResult(mProjectionManager.createScreenCaptureIntent(), 8080);
                        }
                    } else {
                        showPermissionDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 8080) return;

        // A declined prompt leaves state unchanged, so the user can tap record again.
        if (resultCode == RESULT_OK) {
            // Kept for onServiceConnected, which passes it to startProjection after binding.
            this.mProjectionManagerIntent = data;
            startServices();
        }
    }

    private void startServices() {
        Intent intent = new Intent(this, ScreenCaptureService.class);
        // Android O and later require startForegroundService for a service started from here to
        // keep running with projection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // Binding delivers the service to connection.onServiceConnected, which starts projection
        // and recording.
        isBind = bindService(intent, connection, 1);
    }

    /**
     * 开启摄像
     */
    private void startCameraView() {
        // Without the avatar the camera is not needed, so recording starts at once.
        if (!isShowAvater) {
            startRecord();
            return;
        }

        if (mFloatWindowManager.isCameraOpen()) {
            startRecord();
        } else {
            // Recording waits until the camera reports it is open; a callback arriving while
            // paused does not start recording.
            mFloatWindowManager.getFloatView().setFloatViewListener(new FloatViewListener() {
                @Override
                public void onClick() {

                }

                @Override
                public void onCameraOpened() {
                    super.onCameraOpened();
                    if (RecordStateEnum.PAUSE != mCurrState) {
                        startRecord();
                    }
                }
            });
            mFloatWindowManager.startCamera();
        }
    }

    private void startRecord() {
        // Clears the deadline flag so a new session can trigger the dialog again.
        isDeadline = false;
        switchRecordView(RecordStateEnum.RECORDING);
    }

    private void resetRecording() {
        // Stops camera and projection, unbinds the service, deletes every saved segment and resets
        // the time display to zero.
        switchRecordView(RecordStateEnum.STOP);
        stopRecordingService();
        clearRecordVideo();
        refreshTimeView(0);
    }

    private void stopRecording() {
        mLoadDialog.show();
        switchRecordView(RecordStateEnum.STOP);

        // Called after the state is STOP so the last segment has been closed before the list is
        // handed on.
        launchMainActivity();
    }

    private void launchMainActivity() {
        // Tells listeners to switch the main screen to the video tab.
        EventBus.getDefault().post(new MessageEvent<>(MainTabEnum.TAB_VIDEO, 1));

        // The settings are captured before setChangeOrientation below, so the saved portrait flag
        // reflects the orientation used while recording.
        SaveVideosDataBean saveInfoBean = new SaveVideosDataBean(mRecordVideos, mSaveFileName,
                mMaterialId, mCurrRecordingMode, getRecordSetting());
        setChangeOrientation(true);

        SaveVideoModel model = ViewModelProviders.of(this).get(SaveVideoModel.class);
        // Saving runs through SaveVideoModel with the segment list, name, material, mode and
        // settings.
        model.saveVideo(saveInfoBean);

        MainActivity.launch(mActivity);
    }

    private void switchRecordView(RecordStateEnum state) {
        if (RecordStateEnum.RECORDING == state) {
            mCurrState = RecordStateEnum.RECORDING;
            // Resumes or starts capture on the bound service and hides every control except the
            // record button, so they do not appear in the recording.
            mScreenCapture.attachRecorder(mActivity);

            btnRecord.setImageResource(R.drawable.icon_recording_state);
            btnRecord.setSelected(true);

            btnSetting.setVisibility(View.GONE);
            btnStop.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
        } else if (RecordStateEnum.PAUSE == state) {
            mCurrState = RecordStateEnum.PAUSE;
            // Ends the current segment; stop and delete become available while paused.
            mScreenCapture.detachRecorder();

            btnRecord.setImageResource(R.drawable.icon_recording_state_pause);
            btnRecord.setSelected(false);

            btnStop.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);

            stopFlashAnim();
        } else if (RecordStateEnum.STOP == state) {
            mCurrState = RecordStateEnum.STOP;
            // Stops the camera and the projection; the service stays bound until
            // stopRecordingService.
            mFloatWindowManager.stopCamera();

            btnRecord.setImageResource(R.drawable.icon_recording_state_start);
            btnRecord.setSelected(false);

            btnSetting.setVisibility(View.VISIBLE);
            btnStop.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);

            mScreenCapture.stopProjection();

            stopFlashAnim();
        }
    }

    private void stopRecordingService() {
        // Does nothing if never bound or already unbound, which onDestroy relies on after a reset
        // has already called this.
        if (isBind) {
            unbindService(connection);
            Intent intent = new Intent(this, ScreenCaptureService.class);
            stopService(intent);
            isBind = false;
        }
    }

    private RecordSettingBean getRecordSetting() {
        RecordSettingBean bean = new RecordSettingBean();
        bean.setDisplayAvater(isShowAvater);
        bean.setPortrait(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bean.setDisplayThumBar(isShowThumbnailBar);
        bean.setDisplayPanBar(isShowPanBar);
        bean.setDisplayTurnPageBar(isShowTurnPageBar);
        bean.setIs1080p( mCurrRecordingModeMMKV.decodeBool("record_set_open_hd",false));
        // Non-VIP recordings carry the intro, consistent with getTotalTime adding its length for
        // them.
        bean.setHasHeader(!UserUtils.isEnableVipFunction());

        return bean;
    }

    private void showPermissionDialog() {
        TitleDialogFragment fragment = new TitleDialogFragment();
        fragment.setMessageText(getString(R.string.permission_camera_audio))
                .setConfirmText(getString(R.string.go_setting));
        fragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment fragment) {
                fragment.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment fragment) {
                fragment.dismissDialog(getSupportFragmentManager());
                // Opens the app's permission settings so the user can grant camera and audio.
                SystemUtils.launchPermissionSetting(mContext);
            }
        });
        fragment.showDialog(getSupportFragmentManager());
    }

    private void showDeleteDialog() {
        TitleDialogFragment fragment = new TitleDialogFragment()
                .hideTitle()
                .setTitleText(getString(R.string.tips))
                .setMessageText(getString(R.string.delete_last_recorded_part))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.delete))
                .setImmersionBarEnabled();
        fragment.setCancelOnTouchOutside(true).setCancelable(true);
        fragment.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {
            @Override
            public void onCancel(TitleDialogFragment fragment) {
                fragment.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment fragment) {
                fragment.dismissDialog(getSupportFragmentManager());
                // Removes only the most recent segment; if it was the last one, deleteLastOneVideo
                // resets the whole session.
                deleteLastOneVideo();
                ToastUtils.showShort(getString(R.string.delete_success));
            }
        });
        fragment.showDialog(getSupportFragmentManager());
    }

    private void showStopDialog() {
        // Prefills the dialog with the default name derived from the material.
        setSaveFileData();

        RecordStopDialogFragment fragment = new RecordStopDialogFragment().setImmersionBarEnabled()
                .setTitleText(getString(R.string.stop_recording))
                .setMessageText(getString(R.string.this_recording_will_saved))
                .setEditText(mSaveFileName)
                .setCancelText(getString(R.string.re_recording))
                .setConfirmText(getString(R.string.save));
        fragment.setCancel(true).setCancelOnTouchOutside(true);
        fragment.setOnCallBackListener(new RecordStopDialogFragment.CallBackListener() {
            @Override
            public void onCancel(RecordStopDialogFragment fragment) {
                fragment.dismissDialog(getSupportFragmentManager());
                // Re-record discards every segment and returns to STOP without saving.
                resetRecording();
            }

            @Override
            public void onConfirm(RecordStopDialogFragment fragment, String msg) {
                // An existing name keeps the dialog open and shows a toast, so no two recordings
                // share a name.
                if (SQLUtils.isNameExisted(msg)) {
                    ToastUtils.showShort(R.string.this_name_existed);
                    return;
                }
                fragment.dismissDialog(getSupportFragmentManager());
                mSaveFileName = msg;
                stopRecording();
            }

        });
        fragment.showDialog(getSupportFragmentManager());
    }

    private void showDeadlineDialog() {
        setSaveFileData();

        RecordStopDialogFragment fragment = new RecordStopDialogFragment()
                .setTitleText(getString(R.string.tips))
                .setMessageText(String.format(mDeadlineTime == 10 * 60 * 1000 ? getString(R.string.recorder_deadline_please_save_10) :
                        getString(R.string.recorder_deadline_please_save_5), mSaveFileName))
                .setEditText(mSaveFileName)
                .setConfirmText(getString(R.string.save)).setDeadlineView();
        // The deadline dialog cannot be dismissed by back or outside taps, and its cancel callback
        // does nothing, so only saving closes it.
        fragment.setCancel(false).setCancelOnTouchOutside(false);
        fragment.setOnCallBackListener(new RecordStopDialogFragment.CallBackListener() {
            @Override
            public void onCancel(RecordStopDialogFragment fragment) {
            }

            @Override
            public void onConfirm(RecordStopDialogFragment fragment, String msg) {
                if (SQLUtils.isNameExisted(msg)) {
                    ToastUtils.showShort(R.string.this_name_existed);
                    return;
                }
                fragment.dismissDialog(getSupportFragmentManager());
                mSaveFileName = msg;
                stopRecording();
            }

        });
        fragment.showDialog(getSupportFragmentManager());
    }

    private void addRecordVideo(String filePath) {
        // A path already in the list is skipped, so a repeated success callback for one file is
        // not counted twice.
        for (VideoPartBean part : mRecordVideos) {
            if (filePath.equals(part.getFilePath())) {
                return;
            }
        }

        VideoPartBean bean = new VideoPartBean();
        bean.setFilePath(filePath);
        // Duration is read from the file itself; getTotalTime adds these values for the display
        // and deadline.
        bean.setTime(VideoUtils.getVideoFileDuration(filePath));
        mRecordVideos.add(bean);
    }

    private void clearRecordVideo() {
        // A copy is handed to the presenter before the field is cleared, so its list is not
        // emptied by the clear below.
        List<VideoPartBean> list = new ArrayList<>();
        list.addAll(mRecordVideos);
        mPresenter.deleteVideos(list);
        mRecordVideos.clear();
    }

    private void deleteLastOneVideo() {
        if (mRecordVideos.size() == 0) {
            return;
        }

        List<VideoPartBean> list = new ArrayList<>();
        list.add(mRecordVideos.get(mRecordVideos.size() - 1));
        mPresenter.deleteVideos(list);
        mRecordVideos.remove(mRecordVideos.size() - 1);

        // With zero for the current segment this shows only the remaining segments; with none left
        // getTotalTime returns 0.
        String timeStamp = DateTimeUtils.ms2HMS(getTotalTime(0));
        // Both time views are updated because either may be the visible one.
        mFloatWindowManager.setTime(timeStamp);
        tvTime.setText(timeStamp);

        if (mRecordVideos.size() == 0) {
            resetRecording();
        }
    }

    private void startFlashAnim() {
        isFlashTime = true;
        // Blinks both time views; the hidden one has no visible effect.
        FlashViewUtils.getInstance().startFlick(tvTime);
        FlashViewUtils.getInstance().startFlick(mFloatWindowManager.getTimeView());
    }

    private void stopFlashAnim() {
        isFlashTime = false;
        FlashViewUtils.getInstance().stopFlick(tvTime);
        FlashViewUtils.getInstance().stopFlick(mFloatWindowManager.getTimeView());
    }

    public boolean isPanEnable() {
        return toolsPanMainView.isPanEnable();
    }
    public boolean isEraserEnable() {
        return toolsPanMainView.isEraserEnable();
    }
    /**
     * 返回当前画笔颜色
     */
    public PanColorEnum getPanColor() {
        return toolsPanMainView.getPanColor();
    }
    /**
     * 获取画笔大小
     */
    public PanSizeEnum getPanSize() {
        return toolsPanMainView.getPanSize();
    }
    /**
     * 改变撤销和恢复按钮状态
     */
    public void changeUndoRedoStatus(boolean canRedo,boolean canUndo) {
        // Arguments are passed in (canUndo, canRedo) order, the reverse of this method's
        // parameters.
        toolsPageAndPanView.setUndoRedoStatus(canUndo, canRedo);
    }
    /**
     * 更新页码内容
     */
    public void changePageNum(int page,int pageCount) {
        toolsPageAndPanView.setPageNum(page, pageCount);
    }

    //=================================工具View的事件回调===================================
    private ToolsPageAndPanView.OnToolsListener onLeftToolsListener = new ToolsPageAndPanView.OnToolsListener() {
        @Override
        public void onPrevPage() {
            setPrevPage();
        }
        @Override
        public void onNextPage() {
            setNextPage();
        }

        @Override
        public void onPanUndo() {
            // Logs an analytics event before undoing; the same event name is used for the main
            // toolbar's undo button.
            EventUtils.onEvent(mContext,"recording_pan_undo","");
            setPanUndo();
        }

        @Override
        public void onPanRedo() {
            EventUtils.onEvent(mContext,"recording_pan_redo","");
            setPanRedo();
        }
    };
    private ToolsPanMainView.OnToolsListener onMainToolsListener = new ToolsPanMainView.OnToolsListener() {
        @Override
        public void onPanEnable(boolean enable) {
            if (enable) {
                EventUtils.onEvent(mContext,"recording_pan","");
            }
            setPanEnable(enable);
        }

        @Override
        public void onEraserEnable(boolean enable) {
            if (enable) {
                EventUtils.onEvent(mContext,"recording_eraser","");
            }
            setEraserEnable(enable);
        }
        @Override
        public void onMouseEnable(boolean enable) {
            if (enable) {
                EventUtils.onEvent(mContext,"recording_mouse","");
            }
            setMouseEnable(enable);
        }

        @Override
        public void onClickUndo() {
            EventUtils.onEvent(mContext,"recording_pan_undo","");
            setPanUndo();
        }

        @Override
        public void onClickRedo() {
            EventUtils.onEvent(mContext,"recording_pan_redo","");
            setPanRedo();
        }

        @Override
        public void onPanColor(PanColorEnum color) {
            // A colour choice updates both the board pen and the mouse-trail icon.
            setPanColorSelect(color);
            setMouseColor(color);
        }

        @Override
        public void onPanSize(PanSizeEnum size) {
            setPanSizeSelect(size);
        }
        @Override
        public void onPanClear() {
            EventUtils.onEvent(mContext,"recording_clear","");
            setPanClear();
        }
    };
    /**
     * 上一页
     */
    protected void setPrevPage() {
        // Page turning goes through the resource player; the new page is reported back through
        // mPlayerEventListener.
        esPlayerView.prevPage();
    }
    /**
     * 下一页
     */
    protected void setNextPage() {
        esPlayerView.nextPage();
    }
    /**
     * 指定转到当前页
     */
    public void setCurrentPage(int page) {
        esPlayerView.setCurrentPage(page);
    }
    /**
     * 撤销
     */
    public void setPanUndo() {
        // Does nothing until a drawing board exists, as with the other pen methods below.
        if (mDoodleView != null) {
            mDoodleView.undo();
        }
    }
    /**
     * 恢复
     */
    public void setPanRedo() {
        if (mDoodleView != null) {
            mDoodleView.redo();
        }
    }
    /**
     * 清空
     */
    public void setPanClear() {
        if (mDoodleView != null) {
            mDoodleView.clear();
        }
    }
    /**
     * 画笔颜色
     */
    public void setPanColorSelect(PanColorEnum color) {
        if (mDoodleView != null) {
            mDoodleView.setColor(new DoodleColor(color.getColor()));
        }
    }
    /**
     * 画笔大小
     */
    public void setPanSizeSelect(PanSizeEnum size) {
        if (mDoodleView != null) {
            mDoodleView.setPanSize(size.getSize());
        }
    }
    /**
     * 是否开启画笔
     */
    public void setPanEnable(boolean isEnabled) {
        // Without a board, the toolbar toggle has no effect here.
        if (mDoodleView == null) {
            return;
        }
        if (isEnabled) {
            // Drawing needs the view enabled and edit mode off; the brush replaces any eraser left
            // selected.
            mDoodleView.setEnabled(true);
            mDoodleView.setEditMode(false);
            mDoodleView.setPen(DoodlePen.BRUSH);
            //强制解除item选定状态
            mTouchGestureListener.center();
        } else {
            // Turns edit mode back on before disabling, the reverse of the enabling order, leaving
            // the board as initDoodleView created it.
            mDoodleView.setEditMode(true);
            mDoodleView.setEnabled(false);
        }
    }
    /**
     * 重置画笔状态
     */
    public void resetPanEnable() {
        toolsPanMainView.resetPanEnable();
    }
    /**
     * 是否开启橡皮擦
     */
    public void setEraserEnable(boolean isEnabled) {
        if(mDoodleView == null){
            return;
        }
        if (isEnabled) {
            mDoodleView.setEnabled(true);
            mDoodleView.setEditMode(false);
            // Same switching as setPanEnable but with the eraser pen, so enabling one replaces the
            // other's pen.
            mDoodleView.setPen(DoodlePen.ERASER);
            //强制解除item选定状态
            mTouchGestureListener.center();
        } else {
            mDoodleView.setEditMode(true);
            mDoodleView.setEnabled(false);
        }
    }
    /**
     * 重置橡皮擦状态
     */
    public void resetEraserEnable() {
        toolsPanMainView.resetEraserEnable();
    }
    /**
     * 是否开启鼠标痕迹
     */
    private void setMouseEnable(boolean isEnabled) {
        if (isEnabled) {
            // The trail overlay is shown or hidden independently of the drawing board.
            mouseView.setVisibility(View.VISIBLE);
        } else {
            mouseView.setVisibility(View.GONE);
        }
    }
    /**
     * 鼠标痕迹颜色
     */
    private void setMouseColor(PanColorEnum color) {
        // The four handled colours map to matching trail icons; any other value leaves the current
        // icon unchanged.
        switch (color) {
            case RED: {
                mouseView.setMouseColor(MouseView.ICON_RED);
                break;
            }
            case BLUE: {
                mouseView.setMouseColor(MouseView.ICON_BLUE);
                break;
            }
            case BLACK: {
                mouseView.setMouseColor(MouseView.ICON_BLACK);
                break;
            }
            case WHITE: {
                mouseView.setMouseColor(MouseView.ICON_WHITE);
                break;
            }
        }
    }
}
