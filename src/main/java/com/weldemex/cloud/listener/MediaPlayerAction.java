/*
 * Media playback controls that MediaPlayerView implements over ExoPlayer; init takes a start in
 * seconds, while seekTo and the getters use milliseconds.
 */
package com.weldemex.cloud.listener;

public interface MediaPlayerAction {

    void addPlayerEventListener(PlayerEventListener listener);

    void init(int startPosition);

    void load(String... url);

    void release();

    void play();

    void pause();

    void seekTo(int position);

    void setSpeed(float speed);

    long getCurrentPosition();

    long getBufferedPosition();

    long getDuration();

}
