/*
 * The network checks read the active network from ConnectivityManager. The User-Agent builder
 * takes its context from AppUtils, so AppUtils.init must have run first.
 */
package com.brararex.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 网络状态和接口 User-Agent
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * 接口请求的 User-Agent: 包名/版本 (Android 系统版本; 机型)
     */
    public static String getApiUA() {
        Context context = AppUtils.getApp();
        // Starts empty, so a failed package lookup still yields a header, with nothing after the
        // slash.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: package com.brararex.app at version 1.2 on Android 13 with model X1 gives
        // "com.brararex.app/1.2 (Android 13; X1)".
        return context.getPackageName() + "/" + versionName
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连接 WiFi
     */
    public static boolean isWiFiConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network's type is checked, so the result is true only while WiFi is the
        // active, connected network.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
