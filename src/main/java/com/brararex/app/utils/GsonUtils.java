/*
 * Gson is thread-safe, so one shared instance serves every caller in both directions.
 */
package com.brararex.app.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T parseJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String parseString(Object object) {
        return GSON.toJson(object);
    }
}
