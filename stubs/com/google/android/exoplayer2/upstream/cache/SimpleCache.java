// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.upstream.cache.SimpleCache): creates its folder
// and keeps its evictor; the stand-in player writes nothing into it.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache {

    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
    }
}
