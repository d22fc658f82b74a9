/*
 * Stores the Application given to init. getApp returns null until then, so init must run before
 * other utilities use it.
 */
package com.brararex.app.utils;

import android.app.Application;

/**
 * 保存 Application, 供无 Context 参数的工具类使用
 */
public final class AppUtils {

    private static Application sApp;

    private AppUtils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
