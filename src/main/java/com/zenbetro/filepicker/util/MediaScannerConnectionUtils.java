/*
 * Asks the media scanner to index the given files. The File and List overloads call the String
 * varargs version once per path, and that version passes the application context.
 */
package com.zenbetro.filepicker.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.List;

public class MediaScannerConnectionUtils {
    public static void refresh(final Context context, String... paths){
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }

    public static void refresh(final Context context, File... files){
        for (File file:files){
            refresh(context,file.getAbsolutePath());
        }
    }

    public static void refresh(final Context context,List<String> paths){
        for (String path:paths){
            refresh(context,path);
        }
    }
}
