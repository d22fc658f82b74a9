/*
 * Downloads videos into the recording root directory with OkDownload, naming each file from its
 * video id, and relays start, progress and end events to registered DownloadStatusUpdaters. The
 * manager keeps no task itself: startDownload returns each new task so the caller can hold it and
 * re-enqueue it later through the overload. All tasks share one listener, so every updater hears
 * every download and must tell them apart by the task argument.
 */
package com.brararex.app.utils.download;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.brararex.app.WeldemexApp;
import com.brararex.app.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoDownloadManager {

    public static VideoDownloadManager getImpl() {
        return HolderClass.INSTANCE;
    }


    /**
     * Shared by all downloads; updaters are notified in registration order.
     */
    private ArrayList<DownloadStatusUpdater> updaterList = new ArrayList<>();

    /**
     * setPassIfAlreadyCompleted(true) lets OkDownload skip the transfer when the file for this
     * video id is already complete. Progress callbacks arrive at most every 500 ms.
     */
    public DownloadTask startDownload(String videoUrl, String videoId) {
        File videoFile = new File(FileUtils.getRecordRootFile(WeldemexApp.baseApp));
        DownloadTask task = new DownloadTask.Builder(videoUrl, videoFile)
                .setFilename(FileUtils.getVideoFileNameAddEx(videoId))
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(true)
                .setPreAllocateLength(false)
                .build();
        task.enqueue(downloadListener);
        return task;
    }

    /**
     * Re-enqueues a task returned earlier, with the same shared listener, so registered updaters
     * keep receiving its events.
     */
    public void startDownload(DownloadTask task) {
        task.enqueue(downloadListener);
    }

    /**
     * Duplicate registrations, by equals, are ignored.
     */
    public void addUpdaterListener(DownloadStatusUpdater updater) {
        if (!updaterList.contains(updater)) {
            updaterList.add(updater);
        }
    }

    /**
     * Returns whether the updater had been registered.
     */
    public boolean removeUpdaterListener(DownloadStatusUpdater updater) {
        return updaterList.remove(updater);
    }

    /**
     * downloadEnd is called for every end cause, success or failure, so implementers must inspect
     * the cause themselves.
     */
    public interface DownloadStatusUpdater {
        void downloadStart(DownloadTask task);

        void downloadProgress(DownloadTask task, long currentOffset);

        void downloadEnd(DownloadTask task, EndCause cause);
    }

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

        }

        @Override
        public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
            downloadProgress(task, currentOffset);
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
            // Every end cause is forwarded unfiltered; this manager does no size check and deletes
            // nothing.
            downloadEnd(task, cause);
        }
    };

    /**
     * Iterating over a clone lets updaters unregister from inside a callback without a
     * ConcurrentModificationException.
     */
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

    private void downloadEnd(DownloadTask task, EndCause cause) {
        for (DownloadStatusUpdater updater : (List<DownloadStatusUpdater>) updaterList.clone()) {
            updater.downloadEnd(task, cause);
        }
    }

    /**
     * Lazy holder: the single instance is built on the first getImpl call, under the JVM's
     * class-initialization guarantee.
     */
    private static final class HolderClass {
        private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();
    }
}
