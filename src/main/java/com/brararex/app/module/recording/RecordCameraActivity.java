/*
 * Runs a segmented camera recording screen. Each start or resume records one video segment into a
 * new file, pausing ends that segment, and stopping either deletes all segments or hands them to
 * SaveVideoModel. The state in mCurrentState (NO, STOP, RECORDING or PAUSE) decides what the
 * record and back buttons do, and switchRecordState sets which controls are shown. CameraView
 * callbacks link the parts: a recording start restarts a 300 ms timer that updates the elapsed
 * time and enforces the length limit, and each finished video is added to mRecordVideos with its
 * measured length. Orientation, HD choice and the one-time guide flag come from MMKV.
 */
package com.brararex.app.module.recording;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldemex.recordvideo.bean.RecordModeEnum;
import com.weldemex.recordvideo.bean.RecordStateEnum;
import com.weldemex.recordvideo.utils.FlashViewUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.controls.VideoCodec;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.base.BaseActivity;
import com.brararex.app.base.listener.CustomClickListener;
import com.brararex.app.bean.DetailBean;
import com.brararex.app.bean.MainTabEnum;
import com.brararex.app.bean.RecordSettingBean;
import com.brararex.app.bean.SaveVideosDataBean;
import com.brararex.app.bean.VideoConfigEnum;
import com.brararex.app.bean.VideoPartBean;
import com.brararex.app.module.MainActivity;
import com.brararex.app.utils.Const;
import com.brararex.app.utils.DateTimeUtils;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.MessageEvent;
import com.brararex.app.utils.ToastUtils;
import com.brararex.app.utils.UserUtils;
import com.brararex.app.utils.VideoUtils;
import com.brararex.app.utils.sql.SQLUtils;
import com.brararex.app.view.DownTimerView;
import com.brararex.app.view.dialog.LoadDialog;
import com.brararex.app.view.dialog.RecordSettingDialogFragment;
import com.brararex.app.view.dialog.RecordStopDialogFragment;
import com.brararex.app.view.dialog.TitleDialogFragment;
import com.brararex.app.view.guide.RecordingCameraGuideFragment;
import com.brararex.app.viewmodel.SaveVideoModel;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * The two IRecordView callbacks at the end are empty, and mPresenter is used here only for
 * deleteVideos.
 */
public class RecordCameraActivity extends BaseActivity<RecordPresenter> implements RecordContract.IRecordView {

    @BindView(R.id.camera_view)
    CameraView cameraView;
    @BindView(R.id.btn_record)
    ImageView btnRecord;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_stop)
    ImageView btnStop;
    @BindView(R.id.btn_delete_part)
    ImageView btnDeletePart;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_switch)
    ImageView ivSwitchCamera;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.downtimer_view)
    DownTimerView downTimerView;

    /**
     * Both are created again on every recording start and set to null by stopTimer, so stopTimer
     * can be called any number of times.
     */
    private Timer timer;
    private TimerTask timerTask;
    private long mHearderDuration = 0L;

    private RecordModeEnum mCurrRecordingMode = RecordModeEnum.MODE_CAMERA;
    private RecordStateEnum mCurrentState = RecordStateEnum.NO;
    /**
     * Holds the finished segments in recording order. The delete button removes the last entry,
     * and the whole list is either saved or deleted on re-record.
     */
    private List<VideoPartBean> mRecordVideos = new ArrayList<>();
    private String mSaveFileName = "";
    private boolean isReshowDialog = false; // 判断画面旋转，是否需要恢复录制设置弹窗
    private boolean isDeadline = false; // 是否到达结束时间
    private boolean isFlashTime = false;

    /**
     * Limit in milliseconds, read once in initData. getTotalTime and the deadline dialog also
     * compare it with 10*60*1000 to tell which limit applies.
     */
    private int mDeadlineTime;

    private LoadDialog loadDialog;

    /**
     * Wall-clock start of the current segment. It is set when the camera reports that recording
     * started, not when the button is pressed, so the countdown and camera start-up are not
     * counted.
     */
    private long mRecordStartedAt = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_camera;
    }

    @Override
    public void initView() {
        loadDialog = LoadDialog.create(mContext);

        // 首次进入，初始化上次录制屏幕的方向
        MMKV mmkv= MMKV.mmkvWithID("record_camera");
        // Defaults to landscape (false) when nothing is stored. initCamera chooses its size
        // selector from the requested orientation set here.
        boolean isPortrait = mmkv.decodeBool("record_set_portrait", false);
        setScreenOrientation(isPortrait);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(mActivity)
                .reset()
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    public void initData() {
        // 初始化特性
        mPresenter = new RecordPresenter(this);

        // Read once, so a change in VIP status while this screen is open does not change the
        // limit.
        mDeadlineTime = getVideoDeadline();

        // The record button has its own listener because the @OnClick handler below does not list
        // btn_record.
        btnRecord.setOnClickListener(recordClickListener);

        showGuideDialog();

        // 初始化摄像头
        cameraView.addCameraListener(cameraListener);
        initCamera();
    }

    /**
     * Applies all recording settings for the current mode. It runs at start-up and again after the
     * settings dialog reports a configuration change.
     */
    private void initCamera() {
        // Ties the camera's opening and closing to this activity's lifecycle.
        cameraView.setLifecycleOwner(this);

        VideoConfigEnum currentVideoConfig = UserUtils.getCurrentVideoConfig(mCurrRecordingMode);
        cameraView.setAudioBitRate(Const.RECORD_AUDIO_BIT_RATE);
        cameraView.setAudio(Audio.MONO);
        cameraView.setVideoCodec(VideoCodec.H_264);
        cameraView.setMode(Mode.VIDEO);
        // 设置是否自动检测屏幕方向
        cameraView.setUseDeviceOrientation(false);
        cameraView.setPreviewFrameRate(30.0f);
        cameraView.setPreview(Preview.GL_SURFACE);
        cameraView.setVideoBitRate(currentVideoConfig.getVideoBitRate() + 1024000);
        // 设置横竖屏录制时，上限分辨率的限制
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            SizeSelector size = SizeSelectors.and(
                    SizeSelectors.maxWidth(currentVideoConfig.getVideoHeight()),
                    SizeSelectors.aspectRatio(AspectRatio.of(9, 16), 0));
            cameraView.setPreviewStreamSize(size);
        } else {
            SizeSelector size = SizeSelectors.and(
                    SizeSelectors.maxHeight(currentVideoConfig.getVideoHeight()),
                    SizeSelectors.aspectRatio(AspectRatio.of(16, 9), 0));
            cameraView.setPreviewStreamSize(size);
        }
    }

    private RecordingCameraGuideFragment guideFragment;

    /**
     * 显示引导流程
     */
    private void showGuideDialog() {
        MMKV mmkv= MMKV.defaultMMKV();
        // Defaults to true on the first visit. The flag is cleared before the dialog is shown, so
        // the guide appears at most once.
        boolean isEncode = mmkv.decodeBool("guide_recording_camera_state",true);
        if (isEncode) {
            // 设置状态，只显示一次
            mmkv.encode("guide_recording_camera_state",false);
            // 弹窗
            guideFragment = new RecordingCameraGuideFragment();
            // Outside touches and cancelling are turned off for the guide. The reference is kept
            // so onDestroy can dismiss it.
            guideFragment.setCancelOnTouchOutside(false).setCancel(false);
            guideFragment.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Clicks passed to onSingleClick move through the states: NO or STOP starts the countdown,
     * RECORDING pauses, and PAUSE resumes into a new segment. onFastClick does nothing.
     */
    private CustomClickListener recordClickListener = new CustomClickListener(1000) {
        @Override
        protected void onSingleClick() {
            if (mCurrentState == RecordStateEnum.NO || mCurrentState == RecordStateEnum.STOP) {
                startRecording();
            } else if (mCurrentState == RecordStateEnum.RECORDING) {
                switchRecordState(RecordStateEnum.PAUSE);
            } else if (mCurrentState == RecordStateEnum.PAUSE) {
                switchRecordState(RecordStateEnum.RECORDING);
            }
        }

        @Override
        protected void onFastClick() {

        }
    };

    @OnClick({R.id.btn_delete_part, R.id.btn_stop, R.id.iv_back, R.id.iv_setting, R.id.iv_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_delete_part: // 录制暂停时可点击删除录制分段按钮
                showDeleteDialog();
                break;
            case R.id.btn_stop: // 录制暂停时可点击停止并保存
                showStopDialog();
                break;
            case R.id.iv_setting: // 未录制时可进入设置
                showRecordSetting();
                break;
            case R.id.iv_switch: // 暂停或停止录制后可点击切换前后置
                // The switch button is shown only in PAUSE and STOP by switchRecordState, which
                // limits when this can be pressed.
                cameraView.toggleFacing();break;
        }
    }

    /**
     * 录制计时
     */
    private void startTimer() {
        // The start time is reset here, so each segment is timed from zero and then added to the
        // stored part lengths by getTotalTime.
        mRecordStartedAt = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs off the UI thread. The update is posted to the UI thread
                // because it changes views and may call switchRecordState.
                runOnUiThread(()-> {
                    long duration = System.currentTimeMillis() - mRecordStartedAt;
                    long totalTime = getTotalTime(duration);
                    String timeStr = DateTimeUtils.ms2HMS(totalTime);
                    tvTime.setText(timeStr);
                    // 剩余30秒开始闪烁告知用户
                    if (mDeadlineTime - totalTime < 30 * 1000L && !isFlashTime) {
                        startFlashAnim();
                    }
                    // 检测是否到达结束时间
                    if (totalTime >= mDeadlineTime && !isDeadline) {
                        // 暂停录制
                        switchRecordState(RecordStateEnum.PAUSE);
                        // 提示保存
                        showDeadlineDialog();
                        isDeadline = true;
                    }
                });
            }
        };
        // The first tick runs at once, then every 300 ms.
        timer.schedule(timerTask, 0, 300);
    }

    /**
     * Fields that are already null are skipped, so several camera callbacks can call this for the
     * same segment.
     */
    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取视频限制时间 免费：299000、VIP：600000
     */
    public int getVideoDeadline() {
        if (UserUtils.isEnableVipFunction()) {
            return 10 * 60 * 1000;
        }
        return 299000;
    }

    /**
     * 获取当前正在录制视频的时长
     */
    private long getTotalTime(long currDuration) {
        // Sums the stored part lengths, then adds the running segment. With the VIP limit, parts
        // of 10000 and 20000 plus a currDuration of 5000 give 35000. With any other limit the same
        // call gives 35000 plus mHearderDuration. With no parts and a currDuration of 0 it returns
        // 0, so the header length is not shown before anything is recorded.
        long totalDuration = 0;
        for (VideoPartBean part: mRecordVideos) {
            totalDuration += part.getTime();
        }
        // 非VIP用户计入片头时长
        if (mDeadlineTime != 10 * 60 * 1000) {
            if (totalDuration == 0 && currDuration == 0) {
                return 0;
            }
            totalDuration += currDuration;
            currDuration = mHearderDuration;
        }
        return totalDuration + currDuration;
    }

    /*
     * 设置保存文件的默认名字
     */
    private void setSaveFileData() {
        // The default name is a localized prefix followed by the current time as a 14-digit
        // timestamp.
        mSaveFileName = getString(R.string.camera_recording) + DateTimeUtils.getFormatToday("yyyyMMddHHmmss");
    }

    /*
     * 点击开始录制按钮，开启倒计时
     */
    public void startRecording() {
        // Hides every control, the record button included, while the countdown runs. Nothing can
        // be pressed until the countdown listener switches to RECORDING.
        btnRecord.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        btnStop.setVisibility(View.GONE);
        btnDeletePart.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
        ivSwitchCamera.setVisibility(View.GONE);
        ivSetting.setVisibility(View.GONE);
        downTimerView.startTimer();
        // Recording only starts when the countdown finishes, so mCurrentState stays NO or STOP
        // until then.
        downTimerView.setOnDownTimerListener(() -> switchRecordState(RecordStateEnum.RECORDING));
    }

    /**
     * 回到重新录制时要清除所有录制数据，返回开始录制状态
     */
    private void resetRecording() {
        // Deletes every segment file through the presenter, then moves to STOP, which also resets
        // the time display to zero.
        clearRecordVideo(); // 清除录制文件
        switchRecordState(RecordStateEnum.STOP); // 恢复状态
    }

    /**
     * 结束录制
     */
    private void stopRecording() {
        // Nothing here hides the loading dialog after the main activity is launched; onDestroy
        // dismisses it.
        loadDialog.show();
        switchRecordState(RecordStateEnum.STOP);
        // Reached only from the stop and deadline dialogs, which are both opened in PAUSE after
        // stopVideo was requested for the last segment.
        launchMainActivity();
    }

    /**
     * 切换不同的录制状态下 UI 展示
     */
    private void switchRecordState(RecordStateEnum state) {
        // Each branch sets the state, the camera action and the visible controls together. NO has
        // no branch, so passing it changes nothing.
        if (RecordStateEnum.RECORDING == state) {
            mCurrentState = RecordStateEnum.RECORDING;
            isDeadline = false;
            // Every entry into RECORDING writes to a new file from getFile. That file joins the
            // list only when onVideoTaken reports it.
            cameraView.takeVideoSnapshot(getFile());
            btnRecord.setImageResource(R.drawable.svg_camera_pause);
            btnRecord.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            btnStop.setVisibility(View.GONE);
            btnDeletePart.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            ivSwitchCamera.setVisibility(View.GONE);
            ivSetting.setVisibility(View.GONE);
        } else if (RecordStateEnum.PAUSE == state) {
            mCurrentState = RecordStateEnum.PAUSE;
            // Stopping the video leads to the end and taken callbacks, which stop the timer and
            // add the finished segment.
            cameraView.stopVideo();
            btnRecord.setImageResource(R.drawable.svg_camera_start);
            btnStop.setVisibility(View.VISIBLE);
            btnDeletePart.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            ivSwitchCamera.setVisibility(View.VISIBLE);
            ivSetting.setVisibility(View.GONE);
            stopFlashAnim();
        } else if (RecordStateEnum.STOP == state) {
            mCurrentState = RecordStateEnum.STOP;
            cameraView.stopVideo();
            // STOP does not clear mRecordVideos. resetRecording clears it first, while
            // stopRecording leaves it in place for the save.
            tvTime.setText(DateTimeUtils.ms2HMS(0L));
            btnRecord.setImageResource(R.drawable.svg_camera_start);
            btnStop.setVisibility(View.GONE);
            btnDeletePart.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            ivSwitchCamera.setVisibility(View.VISIBLE);
            ivSetting.setVisibility(View.VISIBLE);
            stopFlashAnim();
        }
    }

    /*
     * 获取录制设置页保存的相关设置
     */
    private RecordSettingBean getRecordSetting() {
        // Orientation comes from the activity's current request and HD from the same MMKV store
        // that initView reads. The header flag is set for any user without VIP functions.
        MMKV mmkv= MMKV.mmkvWithID("record_camera");
        RecordSettingBean setting = new RecordSettingBean();
        setting.setPortrait(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setting.setIs1080p(mmkv.decodeBool("record_set_open_hd", false));
        setting.setHasHeader(!UserUtils.isEnableVipFunction());
        return setting;
    }

    /**
     * 完成视频录制，进入视频列表页
     */
    private void launchMainActivity() {
        // The event names the video tab. The save request carries the segment list, the chosen
        // name, the mode and the settings.
        EventBus.getDefault().post(new MessageEvent<>(MainTabEnum.TAB_VIDEO,1));
        SaveVideosDataBean data = new SaveVideosDataBean(mRecordVideos, mSaveFileName, "0", mCurrRecordingMode, getRecordSetting());
        // Portrait is requested before leaving. getRecordSetting has already read the orientation
        // on the line above, so the recorded orientation is kept in the saved data.
        setScreenOrientation(true);
        // The ViewModel is scoped to this activity.
        SaveVideoModel model = ViewModelProviders.of(this).get(SaveVideoModel.class);
        model.saveVideo(data);
        MainActivity.launch(mActivity);
    }

    /**
     * 新增保存录制片段
     */
    private void addRecordVideo(String filePath) {
        VideoPartBean videoPart = new VideoPartBean();
        videoPart.setFilePath(filePath);
        // Each segment's length is measured from its file, not taken from the timer, and
        // getTotalTime sums these lengths.
        long videoTime = VideoUtils.getVideoFileDuration(filePath);
        videoPart.setTime(videoTime);
        mRecordVideos.add(videoPart);
    }

    /**
     * 重新录制，清除所有录制视频
     */
    private void clearRecordVideo() {
        // A copy goes to the presenter because mRecordVideos is cleared right after. Passing the
        // list itself would hand over a list that then becomes empty.
        List<VideoPartBean> toRemove = new ArrayList<>();
        toRemove.addAll(mRecordVideos);
        mPresenter.deleteVideos(toRemove);
        mRecordVideos.clear();
    }

    /**
     * 删除暂停录制片段
     */
    private void deleteLastOneVideo() {
        // Does nothing when the list is empty.
        if (mRecordVideos.size() > 0) {
            List<VideoPartBean> toRemove = new ArrayList<>();
            toRemove.add(mRecordVideos.get(mRecordVideos.size() - 1));
            mPresenter.deleteVideos(toRemove);
            mRecordVideos.remove(mRecordVideos.size() - 1);
            // The display is refreshed with currDuration 0, so it shows only the remaining parts.
            // For example, parts of 10000 and 20000 become 10000 under the VIP limit.
            String timeStr2 = DateTimeUtils.ms2HMS(getTotalTime(0L));
            tvTime.setText(timeStr2);
            // 全部删除完，自动重置录制
            if (mRecordVideos.size() == 0) {
                resetRecording();
            }
        }
    }

    /**
     * 相机回调
     */
    private CameraListener cameraListener = new CameraListener() {
        // Timing follows the camera's own start and end events rather than button presses.
        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            stopTimer();
        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
            // The previous Timer is cancelled before a new one is created, so two tasks never
            // update the time at once.
            stopTimer();
            startTimer();
        }

        @Override
        public void onOrientationChanged(int orientation) {
            super.onOrientationChanged(orientation);

        }

        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
            stopTimer();
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);
            stopTimer();
            // 每次停止录制，都添加一条片段
            addRecordVideo(result.getFile().getAbsolutePath());
        }
    };

    /*
     * 获取录制文件路径
     */
    private File getFile() {
        // The file is named after the current time in milliseconds, and FileUtils decides its
        // directory.
        File videoFile = new File(FileUtils.getSaveDirectory(WeldemexApp.baseApp, System.currentTimeMillis() + ""));
        // 矫正父文件夹
        if (!videoFile.getParentFile().exists()) {
            // Missing parent folders are created so the camera can write the file.
            videoFile.getParentFile().mkdirs();
        }
        return videoFile;
    }

    /**
     * Changing the requested orientation can recreate the activity. isReshowDialog and
     * onRestoreInstanceState reopen the settings dialog in that case.
     */
    private void setScreenOrientation(boolean isPortrait) {
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
        }
    }

    /*
     * 开始闪烁动画，用于显示还剩30秒结束录制
     */
    private void startFlashAnim() {
        isFlashTime = true;
        FlashViewUtils.getInstance().startFlick(tvTime);
    }

    /*
     * 停止闪烁动画
     */
    private void stopFlashAnim() {
        isFlashTime = false;
        FlashViewUtils.getInstance().stopFlick(tvTime);
    }

    /*
     * 点击录制设置，展示弹窗，切换横竖屏时暂时隐藏弹窗
     */
    private void showRecordSetting() {
        // Cleared on every open, so only an orientation change made from inside the dialog asks
        // for it to be reopened.
        isReshowDialog = false;
        RecordSettingDialogFragment recordSetting = new RecordSettingDialogFragment(RecordModeEnum.MODE_CAMERA);
        recordSetting.setOnCallBackListener(new RecordSettingDialogFragment.CallBackListener() {
            @Override
            public void onOrientationChange(RecordSettingDialogFragment dialog, boolean isPortrait) {
                dialog.dismissDialog(getSupportFragmentManager());
                isReshowDialog = true;
                // The new orientation is applied after the dialog is dismissed. The flag set just
                // above lets a recreated screen show the dialog again.
                setScreenOrientation(isPortrait);
            }

            @Override
            public void onChangeConfig(RecordSettingDialogFragment dialog) {
                // 需要重新初始化相机配置
                cameraView.close();
                // initCamera reads the video configuration from UserUtils again and replaces the
                // bitrate and size selector.
                initCamera();
            }
        });
        recordSetting.showDialog(getSupportFragmentManager());
    }

    /*
     * 点击停止结束录制，展示弹窗
     */
    private void showStopDialog() {
        // 设置默认保存名字
        setSaveFileData();

        RecordStopDialogFragment recordStop = new RecordStopDialogFragment()
                .setImmersionBarEnabled()
                .setTitleText(getString(R.string.stop_recording))
                .setMessageText(getString(R.string.this_recording_will_saved))
                .setEditText(mSaveFileName)
                .setCancelText(getString(R.string.re_recording))
                .setConfirmText(getString(R.string.save));
        // Unlike the deadline dialog, this one allows cancelling and outside touches.
        recordStop.setCancel(true).setCancelOnTouchOutside(true);
        recordStop.setOnCallBackListener(new RecordStopDialogFragment.CallBackListener() {

            @Override
            public void onCancel(RecordStopDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
                // Choosing re-record here discards every segment, not just the last one.
                resetRecording();
            }

            @Override
            public void onConfirm(RecordStopDialogFragment dialog, String name) {
                // If the name already exists in the database, a toast is shown and the dialog
                // stays open so the name can be edited.
                if (SQLUtils.isNameExisted(name)) {
                    ToastUtils.showShort(R.string.this_name_existed);
                    return;
                }
                dialog.dismissDialog(getSupportFragmentManager());
                mSaveFileName = name;
                stopRecording();
            }
        });
        recordStop.showDialog(getSupportFragmentManager());
    }

    /*
     * 点击删除按钮，展示弹窗
     */
    private void showDeleteDialog() {
        TitleDialogFragment recordDelete = new TitleDialogFragment()
                .setImmersionBarEnabled()
                .setTitleText(getString(R.string.tips))
                .setMessageText(getString(R.string.delete_last_recorded_part))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.delete));
        recordDelete.setCancelOnTouchOutside(true).setCancelable(true);
        recordDelete.setOnCallBackListener(new TitleDialogFragment.CallBackListener() {

            @Override
            public void onCancel(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onConfirm(TitleDialogFragment dialog) {
                dialog.dismissDialog(getSupportFragmentManager());
                deleteLastOneVideo();
                ToastUtils.showShort(getString(R.string.delete_success));
            }
        });
        recordDelete.showDialog(getSupportFragmentManager());
    }

    /*
     * 达到结束时间后，展示保存弹窗
     */
    private void showDeadlineDialog() {
        // 设置默认保存名字
        setSaveFileData();

        // The dialog cannot be cancelled and its onCancel is empty, so saving is the only way out.
        // The message string is chosen by comparing the limit with 10*60*1000.
        RecordStopDialogFragment recordStop = new RecordStopDialogFragment()
                .setTitleText(getString(R.string.tips))
                .setMessageText(String.format(mDeadlineTime == 10 * 60 * 1000 ? getString(R.string.recorder_deadline_please_save_10) : getString(R.string.recorder_deadline_please_save_5), mSaveFileName))
                .setEditText(mSaveFileName)
                .setConfirmText(getString(R.string.save))
                .setDeadlineView();
        recordStop.setCancel(false).setCancelOnTouchOutside(false);
        recordStop.setOnCallBackListener(new RecordStopDialogFragment.CallBackListener() {
            @Override
            public void onConfirm(RecordStopDialogFragment dialog, String name) {
                if (SQLUtils.isNameExisted(name)) {
                    ToastUtils.showShort(R.string.this_name_existed);
                    return;
                }
                dialog.dismissDialog(getSupportFragmentManager());
                mSaveFileName = name;
                stopRecording();
            }

            @Override
            public void onCancel(RecordStopDialogFragment dialog) {

            }
        });
        recordStop.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the countdown is visible, because recording has not started and
        // all controls are hidden.
        if (downTimerView.isShown()) {
            return;
        }
        if (RecordStateEnum.RECORDING == mCurrentState) {
            switchRecordState(RecordStateEnum.PAUSE);
        } else if (RecordStateEnum.PAUSE == mCurrentState) {
            // From PAUSE, back opens the stop dialog instead of leaving, so the segments are
            // either saved or discarded first.
            showStopDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("reshowDialog", isReshowDialog);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The check for a missing key stops a bundle without the flag from reopening the dialog.
        if (savedInstanceState.get("reshowDialog") != null && savedInstanceState.getBoolean("reshowDialog")) {
            showRecordSetting();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog shown by stopRecording.
        loadDialog.dismiss();

        if (guideFragment != null) {
            guideFragment.dismissDialog(getSupportFragmentManager());
            guideFragment = null;
        }
    }

    /**
     * Empty because this screen does not use material details from the presenter.
     */
    @Override
    public void setMaterialDetail(DetailBean detailBean) {

    }

    @Override
    public void setMaterialDetailError(String errorMsg) {

    }
}
