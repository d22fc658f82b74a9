// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.source.ConcatenatingMediaSource).
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConcatenatingMediaSource implements MediaSource {

    private final List<MediaSource> mediaSources = new ArrayList<>();

    public ConcatenatingMediaSource() {
    }

    public synchronized void addMediaSource(MediaSource mediaSource) {
        mediaSources.add(mediaSource);
    }

    /**
     * Opens a snapshot of the children in order, and the first failure stops it.
     */
    @Override
    public void prepareSource() throws IOException {
        List<MediaSource> sources;
        synchronized (this) {
            sources = new ArrayList<>(mediaSources);
        }
        for (MediaSource source : sources) {
            source.prepareSource();
        }
    }
}
