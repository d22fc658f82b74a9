// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.ExoPlayer): the members the cloud player calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);

    /** Prepares the last source again after an error (state IDLE). */
    void retry();
}
