/*
 * Opens the FilePicker library's picker for one file chosen by MIME type, offering "全部" plus five
 * document types, and tags the request with REQUEST_CODE_FILE.
 */
package com.brararex.app.utils;

import android.app.Activity;

import com.zenbetro.filepicker.FilePicker;

/**
 * 文件选择
 */

public class FilePickerUtils {

    /**
     * The calling activity compares this code with the code on returned results to recognise the
     * picker's reply.
     */
    public static final int REQUEST_CODE_FILE = 333;

    /**
     * 选择文件
     */
    public static void pickFile(Activity activity) {

        FilePicker.from(activity)
                .chooseForMimeType()
                .setMaxCount(1)
                .setFileTypes("全部", "ppt", "doc", "xls", "pdf", "txt")
                .requestCode(REQUEST_CODE_FILE)
                .start();
    }

}
