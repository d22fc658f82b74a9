/*
 * Copies non-empty text to the system clipboard as a plain-text clip with no label; null or empty
 * text is ignored without any effect.
 */
package com.brararex.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.brararex.app.WeldemexApp;

public class ClipUtils {
    public static void copy(String content) {
        if(!TextUtils.isEmpty(content)) {
            ClipboardManager manager = (ClipboardManager) WeldemexApp.baseApp.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData cipData = ClipData.newPlainText(null, content);
            manager.setPrimaryClip(cipData);
        }
    }
}
