/*
 * Foreground service that turns a user-granted screen capture into recorded parts. A client binds,
 * calls setConfig and setRecordCallback, then calls startProjection with the permission result.
 * Each attachRecorder builds a TextureMovieEncoder whose input surface a virtual display mirrors
 * the screen into, and detachRecorder ends it. mEncoder, mPart and mPartStartTime describe the
 * part in progress. Part callbacks from the encoder thread are posted to the main handler before
 * they touch service state. Losing the projection, or destroying the service, ends the running
 * part.
 */
package com.brararex.app.utils.screenrecord;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;

import androidx.core.app.NotificationCompat;

import com.brararex.app.R;
import com.brararex.app.bean.VideoConfigEnum;
import com.brararex.app.utils.FileUtils;
import com.brararex.app.utils.NotificationUtils;
import com.brararex.app.utils.UserUtils;
import com.weldemex.lib.common.Const;
import com.weldemex.recordvideo.bean.RecordModeEnum;

import java.io.File;

/**
 * 录屏服务（前台服务）：持有用户授权的 MediaProjection。每次 attachRecorder 开始录制一段，
 * 屏幕镜像到 TextureMovieEncoder 的输入，detachRecorder 结束这一段并通过 RecordCallback 返回文件。
 * 录制中每 200ms 回调一次这一段已录时长。
 */
public class ScreenCaptureService extends Service {
    private static final String TAG = "ScreenCaptureService";
    private static final int NOTIFICATION_ID = 1001;
    private static final long DURATION_INTERVAL = 200;

    private final RecordBinder mBinder = new RecordBinder();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private int mDensityDpi;
    private boolean mIsLandscape;
    private RecordModeEnum mRecordMode;
    private RecordCallback mRecordCallback;

    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private TextureMovieEncoder mEncoder;
    private int mVideoWidth;
    private int mVideoHeight;
    private Part mPart;
    private long mPartStartTime;

    /**
     * Reports the elapsed time of the current part every DURATION_INTERVAL ms, and stops
     * rescheduling once mEncoder is null.
     */
    private final Runnable mDurationTask = new Runnable() {
        @Override
        public void run() {
            if (mEncoder == null) {
                return;
            }
            if (mRecordCallback != null) {
                mRecordCallback.onRecordedDurationChanged(SystemClock.elapsedRealtime() - mPartStartTime);
            }
            // 回调里可能已经暂停了录制
            if (mEncoder != null) {
                mMainHandler.postDelayed(this, DURATION_INTERVAL);
            }
        }
    };

    public class RecordBinder extends Binder {
        public ScreenCaptureService getRecordService() {
            return ScreenCaptureService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createNotificationChannel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService 之后必须很快进入前台
        Notification notification = new NotificationCompat.Builder(this, Const.CHANNEL_RECORD_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.screen_recording_notification))
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Ends any running part before the projection stops, so the part's file is finished and
        // reported.
        stopProjection();
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * @param densityDpi  屏幕密度，用于虚拟显示
     * @param isLandscape 是否横屏录制
     * @param mode        录制模式，决定清晰度设置
     */
    public void setConfig(int densityDpi, boolean isLandscape, RecordModeEnum mode) {
        mDensityDpi = densityDpi;
        mIsLandscape = isLandscape;
        mRecordMode = mode;
    }

    public void setRecordCallback(RecordCallback callback) {
        mRecordCallback = callback;
    }

    /**
     * resultData: 系统录屏授权页返回的 Intent
     * 返回是否拿到了录屏授权
     */
    public boolean startProjection(Intent resultData) {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        try {
            // A throwing call is logged and falls through to the null check below.
            mMediaProjection = manager.getMediaProjection(Activity.RESULT_OK, resultData);
        } catch (RuntimeException e) {
            Log.e(TAG, "Screen capture not granted", e);
        }
        if (mMediaProjection == null) {
            return false;
        }
        // Runs on the main handler when the projection stops. It ends the running part and drops
        // the display. After that, a later attachRecorder creates an encoder but no virtual
        // display until startProjection succeeds again.
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // 系统收回了录屏权限
                detachRecorder();
                releaseVirtualDisplay();
                mMediaProjection = null;
            }
        }, mMainHandler);
        return true;
    }

    public void stopProjection() {
        detachRecorder();
        if (mMediaProjection != null) {
            MediaProjection projection = mMediaProjection;
            // The field is cleared before stop(), so the onStop callback finds no projection and a
            // recorder that is already detached.
            mMediaProjection = null;
            projection.stop();
        }
    }

    /**
     * 开始录制新的一段，尺寸取录制界面当前的屏幕比例
     */
    public void attachRecorder(Activity activity) {
        // Only one part can record at a time; a call while recording is ignored.
        if (mEncoder != null) {
            return;
        }
        computeVideoSize(activity);
        VideoConfigEnum videoConfig = UserUtils.getCurrentVideoConfig(mRecordMode);
        File partFile = new File(FileUtils.getSaveDirectory(this, System.currentTimeMillis() + ""));
        // Parent folders are created before the encoder's muxer opens the file.
        if (!partFile.getParentFile().exists()) {
            partFile.getParentFile().mkdirs();
        }

        Part part = new Part();
        TextureMovieEncoder encoder = new TextureMovieEncoder(part);
        // mEncoder and mPart are set before startRecording, which blocks until the encoder thread
        // is ready. So when this part's posted onInputSurfaceReady runs, it finds mPart == part.
        mEncoder = encoder;
        mPart = part;
        mPartStartTime = SystemClock.elapsedRealtime();
        encoder.startRecording(new TextureMovieEncoder.EncoderConfig(partFile, mVideoWidth, mVideoHeight,
                videoConfig.getVideoBitRate()));
        // The first duration report runs right away, and mDurationTask then reschedules itself.
        mMainHandler.post(mDurationTask);
    }

    /**
     * 结束当前这一段（暂停）
     */
    public void detachRecorder() {
        if (mEncoder == null) {
            return;
        }
        mMainHandler.removeCallbacks(mDurationTask);
        // The duration is stored on the Part before the encoder stops, so the posted
        // onPartFinished reads the final value.
        mPart.duration = SystemClock.elapsedRealtime() - mPartStartTime;
        // The display is released before the encoder stops, so the screen no longer feeds a
        // surface that the encoder thread is about to release.
        releaseVirtualDisplay();
        mEncoder.stopRecording();
        mEncoder = null;
        mPart = null;
    }

    /**
     * 短边取清晰度设置的高度，长边按屏幕比例，宽高取偶数
     */
    private void computeVideoSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int shortSide = UserUtils.getCurrentVideoConfig(mRecordMode).getVideoHeight();
        float longPx = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Math.max(1, ...) keeps a zero-sized metric from causing a division by zero.
        float shortPx = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        // Worked example: a video height of 720 on a 1080 x 2341 screen gives round(720 * 2341 /
        // 1080) = round(1560.67) = 1561, bumped to 1562. Portrait output is then 720 x 1562 and
        // landscape output 1562 x 720.
        int longSide = Math.round(shortSide * longPx / shortPx);
        longSide += longSide % 2;
        shortSide += shortSide % 2;
        mVideoWidth = mIsLandscape ? longSide : shortSide;
        mVideoHeight = mIsLandscape ? shortSide : longSide;
    }

    private void createVirtualDisplay(Surface surface) {
        // A null surface means the encoder could not set up video, and a null projection means the
        // permission was withdrawn. In either case nothing is mirrored.
        if (surface == null || mMediaProjection == null) {
            return;
        }
        // AUTO_MIRROR makes the virtual display show the main display's content at the video size,
        // drawn into the encoder's surface.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG, mVideoWidth, mVideoHeight, mDensityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
    }

    private void releaseVirtualDisplay() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    /**
     * 一段录制：编码线程的回调转到主线程
     */
    private class Part implements TextureMovieEncoder.Callback {
        /**
         * Set by detachRecorder on the main thread before the encoder stops. It is read when
         * onPartFinished runs.
         */
        long duration;

        @Override
        public void onInputSurfaceReady(Surface surface) {
            mMainHandler.post(() -> {
                // A surface that arrives after this part was detached is ignored, so it cannot
                // give a newer part a display.
                if (mPart == this) {
                    createVirtualDisplay(surface);
                }
            });
        }

        @Override
        public void onRecordingStopped(File file, Throwable error) {
            mMainHandler.post(() -> onPartFinished(file, error, duration));
        }
    }

    private void onPartFinished(File file, Throwable error, long duration) {
        if (error != null) {
            Log.e(TAG, "Part recorded with an error: " + file, error);
        }
        if (mRecordCallback == null) {
            return;
        }
        // Success needs both no error and an existing file. Otherwise onRecordFailed is called,
        // with a null error when only the file is missing.
        if (error == null && file.exists()) {
            mRecordCallback.onRecordSuccess(file.getAbsolutePath(), duration);
        } else {
            mRecordCallback.onRecordFailed(error, duration);
        }
    }
}
