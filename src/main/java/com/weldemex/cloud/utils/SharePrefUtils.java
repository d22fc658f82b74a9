/*
 * Process-wide holder for one private SharedPreferences file at a time. open selects the file and
 * returns the same instance for chaining, and must come before getInt or putInt. Because the file
 * is shared state, opening another file switches it for every caller.
 */
package com.weldemex.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtils {
    private static SharePrefUtils instance;
    private Context mContext;
    private SharedPreferences preference;

    private SharePrefUtils(Context context) {
        // Only the application context is kept, so the singleton never holds on to an Activity;
        // contexts passed on later calls are ignored.
        mContext = context.getApplicationContext();
    }

    public static SharePrefUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePrefUtils.class) {
                if (instance == null) {
                    instance = new SharePrefUtils(context);
                }
            }
        }
        return instance;
    }

    public SharePrefUtils open(String fileName) {
        preference = mContext.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
        return instance;
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return preference.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preference.edit().putInt(key, value).apply();
    }
}
