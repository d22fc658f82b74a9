/*
 * Downloads an APK into the app's external cache directory with OkDownload and installs it once
 * the bytes on disk match the reported total length. One shared instance from getImpl holds at
 * most one task. startDownload either builds and enqueues that task, installs a file that is
 * already complete, or rebuilds the task when the previous one is not running. The listener
 * records the server's total length in the static totalLength and relays ready, start, progress,
 * success and error events to every registered DownloadStatusUpdater.
 */
package com.brararex.app.utils.download;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.brararex.app.WeldemexApp;
import com.brararex.app.R;
import com.brararex.app.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppDownloadManager {

    /**
     * Null until the first startDownload call; it is replaced each time a non-running download is
     * restarted.
     */
    private DownloadTask task;
    /**
     * Set from BreakpointInfo in infoReady and stays 0 until a download reports its info.
     * startDownload compares it with the file size on disk to decide whether a re-download is
     * needed.
     */
    public static long totalLength;
    private File file = WeldemexApp.baseApp.getExternalCacheDir();

    /**
     * Holder-class singleton: the instance is created when getImpl first touches HolderClass, and
     * JVM class initialization makes that creation happen once.
     */
    public static AppDownloadManager getImpl() {
        return HolderClass.INSTANCE;
    }

    private ArrayList<DownloadStatusUpdater> updaterList = new ArrayList<>();

    public void startDownload(String path, String versionName) {
        // Target name is the app name, then versionName, then ".apk". Example: versionName "2.1"
        // gives "<app_name>2.1.apk".
        String name = WeldemexApp.baseApp.getString(R.string.app_name) + versionName + ".apk";
        if (task == null) {
            // setPassIfAlreadyCompleted(false) makes OkDownload transfer again even if it
            // considers the file complete. Callbacks arrive at most every 200 ms, and disk space
            // is not reserved ahead.
            task = new DownloadTask.Builder(path, file)
                    .setFilename(name)
                    // the minimal interval millisecond for callback progress
                    .setMinIntervalMillisCallbackProcess(200)
                    .setPassIfAlreadyCompleted(false)
                    .setPreAllocateLength(false)
                    .build();
            task.enqueue(downloadListener);
        } else {
            StatusUtil.Status taskStatus = StatusUtil.getStatus(task);
            // While the current task is RUNNING, the call does nothing, so repeated taps do not
            // start a second download.
            if (taskStatus != StatusUtil.Status.RUNNING) {
                File apkFile = new File(file + "/" + name);
                // A file whose size matches the last reported total length is installed straight
                // away, with no network request.
                if (totalLength == FileUtils.getFileSize(apkFile)) {
                    FileUtils.installApk(apkFile);
                } else {
                    task = new DownloadTask.Builder(path, file)
                            .setFilename(name)
                            // the minimal interval millisecond for callback progress
                            .setMinIntervalMillisCallbackProcess(200)
                            .setPassIfAlreadyCompleted(false)
                            .setPreAllocateLength(false)
                            .build();
                    task.enqueue(downloadListener);
                }
            }
        }
    }

    /**
     * Registration is idempotent; adding an updater that is already registered, as judged by
     * equals, has no effect.
     */
    public void addUpdater(DownloadStatusUpdater updater) {
        if (!updaterList.contains(updater)) {
            updaterList.add(updater);
        }
    }

    /**
     * Returns false when the updater was not registered.
     */
    public boolean removeUpdater(DownloadStatusUpdater updater) {
        return updaterList.remove(updater);
    }

    /**
     * Callbacks mirror the OkDownload listener below. Exactly one of downloadSuccess or
     * downloadError ends each task.
     */
    public interface DownloadStatusUpdater {
        void downloadReady(DownloadTask task, BreakpointInfo info);

        void downloadStart(DownloadTask task);

        void downloadProgress(DownloadTask task, long currentOffset);

        void downloadSuccess(DownloadTask task, EndCause cause);

        void downloadError(DownloadTask task, EndCause cause);
    }

    /**
     * Connection and per-block events are left empty; only task start, info, overall progress and
     * task end are forwarded.
     */
    private DownloadListener downloadListener = new DownloadListener4WithSpeed() {
        @Override
        public void taskStart(DownloadTask task) {
            downloadStart(task);
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            totalLength = info.getTotalLength();
            downloadReady(task, info);
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
            AppDownloadManager.this.downloadProgress(task, currentOffset);
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
            long filesize = FileUtils.getFileSize(task.getFile());
            // Success requires both EndCause.COMPLETED and a file size equal to the task's total
            // length. Any other cause, such as a cancel or an error, or a size mismatch, deletes
            // the file and reports an error instead of installing.
            if (cause == EndCause.COMPLETED && task.getInfo().getTotalLength() == filesize) {
                FileUtils.installApk(task.getFile());
                AppDownloadManager.this.downloadSuccess(task, cause);
            } else {
                FileUtils.deleteFile(task.getFilename());
                AppDownloadManager.this.downloadError(task, cause);
            }
        }
    };

    /**
     * Each dispatcher iterates over a clone of updaterList, so an updater may add or remove itself
     * inside a callback without a ConcurrentModificationException.
     */
    private void downloadReady(DownloadTask task, BreakpointInfo info) {
        for (DownloadStatusUpdater updater : (List<DownloadStatusUpdater>) updaterList.clone()) {
            updater.downloadReady(task, info);
        }
    }

    private void downloadStart(DownloadTask task) {
        for (DownloadStatusUpdater updater : (List<DownloadStatusUpdater>) updaterList.clone()) {
            updater.downloadStart(task);
        }
    }

    private void downloadProgress(DownloadTask task, long currentOffset) {
        for (DownloadStatusUpdater updater : (List<DownloadStatusUpdater>) updaterList.clone()) {
            updater.downloadProgress(task, currentOffset);
        }
    }

    private void downloadSuccess(DownloadTask task, EndCause cause) {
        for (DownloadStatusUpdater updater : (List<DownloadStatusUpdater>) updaterList.clone()) {
            updater.downloadSuccess(task, cause);
        }
    }

    private void downloadError(DownloadTask task, EndCause cause) {
        for (DownloadStatusUpdater updater : (List<DownloadStatusUpdater>) updaterList.clone()) {
            updater.downloadError(task, cause);
        }
    }

    private static final class HolderClass {
        private static final AppDownloadManager INSTANCE = new AppDownloadManager();
    }
}
