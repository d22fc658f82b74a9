/*
 * Builds the recording, thumbnail and header directories under app-specific external storage,
 * creating them on first use. Video files there are named by adding .mp4. The other helpers stand
 * alone: string work on file names, size and hash reading, copying and deleting, and handing an
 * APK to the system installer. Helpers without a Context parameter take the Application from
 * AppUtils, so AppUtils.init must have run first.
 */
package com.brararex.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.brararex.app.R;
import com.weldemex.lib.common.Const;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;

/**
 * 文件工具类: 录制目录, 文件名, 大小, 复制, 删除, 安装包
 */
public final class FileUtils {

    /** 与 AndroidManifest 中 FileProvider 的 authorities 一致 */
    private static final String FILE_PROVIDER_AUTHORITY = "com.brararex.app.fileprovider";
    /**
     * Shared by the save path, rename and name helpers, so all of them add or strip the same
     * suffix.
     */
    private static final String VIDEO_EXTENSION = ".mp4";

    private FileUtils() {
    }

    /**
     * 录制视频目录, 以 "/" 结尾
     */
    public static String getRecordRootFile(Context context) {
        // The trailing separator lets getSaveDirectory append a bare file name.
        return getDir(context, Const.RECORD_FILE_NAME).getAbsolutePath() + File.separator;
    }

    /**
     * 视频缩略图目录
     */
    public static String getRecordThumFile(Context context) {
        // Unlike the root directory path, this one has no trailing separator, so callers add their
        // own before a file name.
        return getDir(context, Const.RECORD_THUM_FILE).getAbsolutePath();
    }

    /**
     * 片头视频目录
     */
    public static String getRecordHeaderDir(Context context) {
        return getDir(context, Const.RECORD_HEADER_FILE).getAbsolutePath();
    }

    /**
     * 片头视频文件: isFront 为 true 取横屏片头, 否则竖屏片头 (文件名同 assets 中的文件)
     */
    public static String getRecordHeaderFilePath(Context context, boolean isFront) {
        // The name comes from string resources. copyAssetsToSD writes an asset under its own name,
        // and the two names must be equal for this path to point at the copied file.
        String name = context.getString(isFront ? R.string.record_header_landscape_name : R.string.record_header_portrait_name);
        return getRecordHeaderDir(context) + File.separator + name;
    }

    /**
     * 录制目录下名为 fileName 的视频文件路径
     */
    public static String getSaveDirectory(Context context, String fileName) {
        // Example: fileName "clip1" gives the records directory followed by "clip1.mp4".
        return getRecordRootFile(context) + fileName + VIDEO_EXTENSION;
    }

    /**
     * 图片缓存目录
     */
    public static String getCacheImageFile() {
        Context context = AppUtils.getApp();
        File dir = new File(context.getExternalCacheDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Shared by the three recording directories. It creates the directory when missing before
     * returning it.
     */
    private static File getDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 扩展名(不含点), 没有则返回原字符串
     */
    public static String getExtensionName(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            // The dot must not be the last character: "a.mp4" gives "mp4", while "a." and "a" come
            // back unchanged.
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * 去掉扩展名的文件名
     */
    public static String getFileNameNoEx(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            // Unlike getExtensionName, a trailing dot still counts: "a." gives "a",
            // "archive.tar.gz" gives "archive.tar", and ".hidden" gives an empty string.
            if (dot > -1) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * 去掉 ".mp4" 的视频名
     */
    public static String getVideoFileNameNoEx(String filename) {
        // Only an exact lower-case ".mp4" suffix is removed, so "a.MP4" is returned unchanged.
        if (filename != null && filename.endsWith(VIDEO_EXTENSION)) {
            return filename.substring(0, filename.length() - VIDEO_EXTENSION.length());
        }
        return filename;
    }

    /**
     * 加上 ".mp4" 的视频名
     */
    public static String getVideoFileNameAddEx(String filename) {
        return filename + VIDEO_EXTENSION;
    }

    /**
     * 同目录下重命名为 newName.mp4, 返回新文件
     */
    public static File renameFile(String oldPath, String newName) {
        File oldFile = new File(oldPath);
        // The new name gets .mp4 added, so pass it without an extension. The file stays in its
        // parent directory.
        File newFile = new File(oldFile.getParentFile(), newName + VIDEO_EXTENSION);
        // renameTo returns false on failure instead of throwing. The caller then gets the old file
        // back and can tell by comparing paths.
        if (oldFile.renameTo(newFile)) {
            return newFile;
        }
        return oldFile;
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileIsExists(File file) {
        return file != null && file.exists();
    }

    public static long getFileSize(File file) {
        // A null or missing file counts as size 0.
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * 1023 → "1023B", 1536 → "1.50KB", 1048576 → "1.00MB"
     */
    public static String formatFileSize(Context context, long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are powers of 1024, e.g. 1536 / 1024 = 1.5, shown as "1.50KB". Values
        // just under a threshold can round up: 1073741823 bytes stays in the MB branch and shows
        // as "1024.00MB". DecimalFormat follows the default locale, so the decimal mark may be a
        // comma.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /**
     * 文件内容的 MD5 (32位小写十六进制), 读取失败返回 ""
     */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks, so a large video is hashed without being loaded whole.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so each of the 16 digest bytes becomes exactly two hex
                // digits, 32 in total.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 支持上传为资料的文件类型: 图片, PDF, TXT, Word, Excel, PPT
     */
    public static boolean checkMIMEType(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        // Any image subtype is accepted. The other types must match a listed value exactly, so a
        // type with parameters such as "; charset=utf-8" is rejected.
        if (mimeType.startsWith("image/")) {
            return true;
        }
        switch (mimeType) {
            case "application/pdf":
            case "text/plain":
            case "application/msword":
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
            case "application/vnd.ms-excel":
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
            case "application/vnd.ms-powerpoint":
            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                return true;
            default:
                return false;
        }
    }

    /**
     * 保存为 dir/name.jpg, 返回路径, 失败返回 ""
     */
    public static String bitmap2File(Bitmap bitmap, String name, String dir) {
        File file = new File(dir, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 out of 100. An existing file with the same name is overwritten. The
            // path is returned whenever the stream opens and closes without an IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory path is left alone. Use deleteAllFiles for
        // directories.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 删除目录下的所有文件和子目录(保留目录本身)
     */
    public static void deleteAllFiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error; in that case nothing is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A subdirectory is emptied before its own delete, because File.delete fails on a
            // non-empty directory. Only the directory passed in is kept.
            if (file.isDirectory()) {
                deleteAllFiles(file);
            }
            file.delete();
        }
    }

    /**
     * 把 assets 中的文件复制到 destDir 下(同名)
     */
    public static void copyAssetsToSD(Context context, String assetName, String destDir) {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Both streams close, in reverse order, even when copying fails. An existing file with the
        // same name is overwritten, and a failed copy is only logged.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dir, assetName))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起系统安装器安装 apk
     */
    public static void installApk(File file) {
        Context context = AppUtils.getApp();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The Application context is not an Activity, so startActivity needs the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the manifest, and the file must
            // lie under a path that the provider exposes.
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
