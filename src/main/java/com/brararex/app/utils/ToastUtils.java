/*
 * Every call posts to a Handler on the main looper, so a toast can be requested from any thread.
 * The Application from AppUtils is the context, so no activity is held by a pending toast.
 */
package com.brararex.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * Toast 提示, 在主线程显示
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        // The string is resolved on the calling thread, before the toast is posted.
        show(AppUtils.getApp().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * 以自定义布局显示短时 Toast
     */
    public static void showCustomShort(int layoutId) {
        HANDLER.post(() -> {
            Toast toast = new Toast(AppUtils.getApp());
            // Inflating with a null parent drops the root's layout params, so the width and height
            // set on the layout's root are ignored.
            toast.setView(LayoutInflater.from(AppUtils.getApp()).inflate(layoutId, null));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    private static void show(String msg, int duration) {
        HANDLER.post(() -> Toast.makeText(AppUtils.getApp(), msg, duration).show());
    }
}
