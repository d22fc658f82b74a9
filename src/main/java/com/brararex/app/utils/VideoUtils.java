/*
 * Reads video metadata through MediaMetadataRetriever, sizes the recording surface from the
 * screen's aspect ratio, grabs thumbnails, and copies a finished video into a DCIM subfolder
 * through MediaStore. Each metadata read creates a retriever, extracts one key, releases it
 * through releaseRetriever and only then parses the string. The header helpers resolve their path
 * with FileUtils.getRecordHeaderFilePath and follow the same pattern. saveVideoToDCIM picks a free
 * name with getSaveName, inserts a MediaStore row and streams the file's bytes into the returned
 * Uri.
 */
package com.brararex.app.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.weldemex.lib.common.Const;
import com.brararex.app.WeldemexApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class VideoUtils {

    /**
     * Returns the METADATA_KEY_DURATION value, which MediaMetadataRetriever reports in
     * milliseconds. A path with no file short-circuits to 0 before any retriever is created.
     */
    public static long getVideoFileDuration(String videoFilePath) {
        File file = new File(videoFilePath);
        if (!file.exists()) {
            return 0l;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(file.getAbsolutePath());

        String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The retriever is released before parsing, so its native resources are freed even if
        // Long.valueOf throws.
        releaseRetriever(mmr);
        return Long.valueOf(time);
    }

    /**
     * Exceptions from release() are printed and swallowed, so callers always go on to parse the
     * extracted value.
     */
    private static void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orientation comes from the given context, but screen size comes from WeldemexApp.baseApp. In
     * both branches the ratio is the screen's larger side over its smaller side, assuming the real
     * height exceeds the real width in portrait. Example: 1080x2340 in portrait with
     * recordViewHeight 500 gives 500 * 2.1667 = 1083.3, truncated to 1083, then bumped to 1084.
     */
    public static int getRecordVideoWidth(Context context, int recordViewHeight) {
        Configuration configuration = context.getResources().getConfiguration();
        int ori = configuration.orientation;
        int width;
        float realWidth = SystemUtils.getRealWidth(WeldemexApp.baseApp);
        float realHeight = SystemUtils.getRealHeight(WeldemexApp.baseApp);
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            width = (int) (recordViewHeight * (realHeight / realWidth));
        } else {
            width = (int) (recordViewHeight * (realWidth / realHeight));
        }
        // Forces an even width by rounding an odd result up by one.
        if (width % 2 != 0) {
            width += 1;
        }
        return width;
    }

    public static long getHeaderDuration(Context context) {
        // Always measures the header chosen with isFront = true, whatever header is in use.
        String headerVideoPath = FileUtils.getRecordHeaderFilePath(context, true);
        return getVideoFileDuration(headerVideoPath);
    }

    public static int getHeaderWidth(Context context, boolean isFront) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String headerVideoPath = FileUtils.getRecordHeaderFilePath(context, isFront);
        mmr.setDataSource(headerVideoPath);
        String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        releaseRetriever(mmr);
        return Integer.valueOf(time);
    }

    /**
     * startTime is in milliseconds and is multiplied by 1000 because getFrameAtTime takes
     * microseconds. OPTION_CLOSEST returns the frame nearest that time, not just the nearest sync
     * frame. The frame is saved to the image cache under the current timestamp. Any exception
     * yields an empty string instead of a path.
     */
    public static String getVideoThumb(String path, long startTime) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();

            mmr.setDataSource(path);
            Bitmap fetchedFrame = mmr.getFrameAtTime(startTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
            releaseRetriever(mmr);
            String savePath = FileUtils.bitmap2File(fetchedFrame, "" + System.currentTimeMillis(), FileUtils.getCacheImageFile());
            return savePath;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getHeaderHeight(Context context, boolean isFrame) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String headerVideoPath = FileUtils.getRecordHeaderFilePath(context, isFrame);
        mmr.setDataSource(headerVideoPath);
        String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        releaseRetriever(mmr);
        return Integer.valueOf(time);
    }

    public static int getVideoWidth(String videoFilePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoFilePath);
        String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        releaseRetriever(mmr);
        return Integer.parseInt(time);
    }

    public static int getVideoHeight(String videoFilePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoFilePath);
        String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        releaseRetriever(mmr);
        return Integer.parseInt(time);
    }

    /**
     * True when the front or back header file, chosen by isFront, exists on disk.
     */
    public static boolean isHeaderFile(Context context, boolean isFront) {
        return FileUtils.fileIsExists(FileUtils.getRecordHeaderFilePath(context, isFront));
    }

    public static boolean saveVideoToDCIM(Context context, File videoFile) {
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Const.DCIM_FILE_NAME);
        // The mkdirs result is ignored; an existing directory is fine here.
        appDir.mkdirs();

        // The name is chosen against files already in the DCIM subfolder, so an existing video is
        // not overwritten.
        String saveName = getSaveName(appDir, videoFile.getName());

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, saveName);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/*");
        values.put(MediaStore.Video.VideoColumns.DURATION, getVideoFileDuration(videoFile.getAbsolutePath()));
        // DATE_TAKEN is given in milliseconds, while DATE_ADDED and DATE_MODIFIED are given in
        // seconds, matching MediaStore's units for those columns.
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis()+"");
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000 + "");
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000 + "");
        // From Android Q on, the location is set through RELATIVE_PATH under scoped storage.
        // Earlier versions take an absolute path in the DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM +Const.DCIM_FILE_NAME);
        } else {
            values.put(MediaStore.Video.VideoColumns.DATA, new File(appDir, saveName).getAbsolutePath());
        }
        //insert方法会返回一个uri
        Uri EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        // insert can return null. Then no output stream is opened, the copy is skipped and the
        // method returns false.
        Uri uri = cr.insert(EXTERNAL_CONTENT_URI, values);
        boolean result = true;
        BufferedInputStream bufferedInputStream = null;
        OutputStream outputStream = null;
        try {
            // 将视频写入uri路径下
            FileInputStream fileInputStream = new FileInputStream(videoFile);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            if (uri != null) {
                outputStream = cr.openOutputStream(uri);
            }
            if (outputStream != null) {
                byte[] buffer = new byte[4096];
                int len;
                // Copies the source file into the MediaStore entry in 4096-byte chunks until read
                // returns -1.
                while ((len = bufferedInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                outputStream.close();
            } else {
                result = false;
            }
            // Before Android Q the new file is also announced with a media-scanner broadcast for
            // appDir/saveName, so gallery apps can find it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // 最后通知图库更新
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), saveName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Uri uriSave = Uri.fromFile(new File(appDir.getAbsolutePath(), saveName));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriSave));
            }
        } catch (IOException e) {
            result = false;
        } finally {
            // Both streams are closed independently, so a failure closing one still lets the other
            // close. The output stream may already have been closed after the copy.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Tries the original name first, then "name(1).ext" through "name(99).ext". Example: if
     * "clip.mp4" and "clip(1).mp4" both exist, it returns "clip(2).mp4".
     */
    private static String getSaveName(File parentFile, String fileName) {
        File file = new File(parentFile, fileName);
        String extensionName = FileUtils.getExtensionName(fileName);
        String fileNameNoEx = FileUtils.getFileNameNoEx(fileName);
        if (!FileUtils.fileIsExists(file)) {
            //源文件名字没有重复，可以使用
            return fileName;
        } else {
            for (int i = 1; i < 100; i++) {
                String tmp = fileNameNoEx + "(" + i + ")." + extensionName;
                File tmpFile = new File(parentFile, tmp);
                if (!FileUtils.fileIsExists(tmpFile)) {
                    return tmp;
                }
            }

        }
        // Reached only when all 99 numbered names are taken; the name becomes the current time as
        // yyyyMMddHHmmss plus the original extension.
        return DateTimeUtils.dateToString(new Date(), "yyyyMMddHHmmss") + "." + extensionName;
    }


}
