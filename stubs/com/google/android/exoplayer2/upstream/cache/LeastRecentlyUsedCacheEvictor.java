// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor):
// keeps its size cap; the stand-in player caches nothing, so nothing is evicted.
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
