// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.Player): the members the cloud player calls.
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }

    void addListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    void setPlaybackParameters(PlaybackParameters playbackParameters);

    void release();

    int getPlaybackState();

    boolean isPlaying();

    int getCurrentWindowIndex();

    long getCurrentPosition();

    long getBufferedPosition();

    long getDuration();
}
