/*
 * Turns a Uri into a readable local path. A file Uri passes through as is; any other Uri is copied
 * into cacheDir/share under its display name, and the copy's path is returned. An empty string
 * means failure.
 */
package com.brararex.app.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转本地文件路径
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * file:// 直接返回路径; content:// 把内容复制到缓存目录(保留原文件名)后返回该文件路径; 失败返回 ""
     */
    public static String getFileFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // DISPLAY_NAME is tried first, because a content Uri's path often ends in an id and not a
        // file name. A failed query is only logged.
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no display name is found, the last path segment of the Uri is used.
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name == null) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "share");
        dir.mkdirs();
        // new File(name).getName() keeps only the part after the last separator. An earlier copy
        // with the same name is overwritten.
        File file = new File(dir, new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null when the provider cannot supply the content; that
            // counts as a failure.
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
