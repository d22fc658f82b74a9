/*
 * Measures and clears cached files. Sizes are summed by walking folders recursively and formatted
 * by FileUtils.formatFileSize; if an exception reaches either size method, it returns "0KB". The
 * internal cache is always included, and the external cache only while external storage is
 * mounted, both when measuring and when clearing.
 */
package com.brararex.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存
 */
public class DataCacheUtils {

    public static String getTotalCacheSize(Context context) {
        long cacheSize = 0L;
        try {
            cacheSize = getFolderSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheSize += getFolderSize(context.getExternalCacheDir());
            }
            return FileUtils.formatFileSize(context, cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            return "0KB";
        }
    }

    /**
     * Adds up the recording folder and the recording thumbnail folder that FileUtils returns.
     */
    public static String getLocalVideoSize(Context context) {
        long size = 0L;
        try {
            String recordDirPath = FileUtils.getRecordRootFile(context);
            size += getFolderSize(new File(recordDirPath));

            String recordThumbPath = FileUtils.getRecordThumFile(context);
            size += getFolderSize(new File(recordThumbPath));
            return FileUtils.formatFileSize(context, size);
        } catch (Exception e) {
            e.printStackTrace();
            return "0KB";
        }
    }

    /**
     * 获取目录文件大小
     */
    private static long getFolderSize(File dir) throws Exception {
        long size = 0;
        try {
            File[] fileList = dir.listFiles();
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Clears the same one or two folders that getTotalCacheSize measures, using
     * FileUtils.deleteAllFiles.
     */
    public static void clearAllCache(Context context) {
        FileUtils.deleteAllFiles(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileUtils.deleteAllFiles(context.getExternalCacheDir());
        }
    }

}
