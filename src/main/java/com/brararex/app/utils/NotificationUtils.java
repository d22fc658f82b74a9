/*
 * Registers the recording channel with the system. Because of RequiresApi, callers must check that
 * the SDK is Android O or later before calling.
 */
package com.brararex.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.weldemex.lib.common.Const;

/**
 * 通知通道
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * 创建录屏通知通道 (Android O 及以上)
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotificationChannel() {
        // Low importance shows the notification without sound. Creating a channel whose id already
        // exists makes no duplicate; the system only updates its name.
        NotificationChannel channel = new NotificationChannel(Const.CHANNEL_RECORD_ID,
                Const.CHANNEL_RECORD_NAME, NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) AppUtils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }
}
