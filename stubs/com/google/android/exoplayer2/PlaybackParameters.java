// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.PlaybackParameters).
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public final float speed;

    /**
     * Accepts any speed, whereas ExoPlayer rejects a speed of zero or less.
     */
    public PlaybackParameters(float speed) {
        this.speed = speed;
    }
}
