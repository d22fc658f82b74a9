/*
 * Lazily creates one SimpleCache in the app cache's "player-cache" folder and returns it on every
 * later call, since ExoPlayer allows only one SimpleCache per folder.
 */
package com.weldemex.cloud.utils;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class VideoCache {
    private static SimpleCache sDownloadCache;

    public static SimpleCache getInstance(Context context) {
        if (sDownloadCache == null) {
            // Evicts least recently used data once the cache passes 100 * 1024 * 1024 =
            // 104,857,600 bytes.
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024);
            sDownloadCache = new SimpleCache(new File(context.getCacheDir(), Const.EXO_PLAYER_CACHE), evictor);
        }
        return sDownloadCache;
    }

}
