/*
 * Reads display size from the default display's real metrics and the screen size class from the
 * configuration, and opens this app's page in system settings. getUUID returns a new random value
 * on each call, not a stable device id.
 */
package com.brararex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.UUID;

/**
 * 屏幕、设备和系统设置
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * 屏幕真实宽度(含导航栏), px
     */
    public static int getRealWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * 屏幕真实高度(含导航栏), px
     */
    public static int getRealHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /**
     * getRealMetrics includes the system bars, unlike getMetrics. The values follow the current
     * rotation, so width and height swap in landscape.
     */
    private static DisplayMetrics getRealMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 是否为平板(屏幕尺寸 large 及以上)
     */
    public static boolean isTablet(Context context) {
        // Masks the size bits out of screenLayout and compares them with large. The size constants
        // rise in the order small, normal, large, xlarge, so xlarge counts as a tablet too.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 打开本应用的系统设置页(权限设置)
     */
    public static void launchPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's name opens its own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
