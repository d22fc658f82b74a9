package com.weldemex.lib.common;

import android.app.Application;

/**
 * Application基类, 应用的 Application 继承它
 */
public class BaseApplication extends Application {
}
