// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.SimpleExoPlayer). It takes the media source,
// opens each of its media once through the source's DataSource (off the calling thread) to learn whether
// it can be read, and reports IDLE -> BUFFERING -> READY (or back to IDLE when the media cannot be opened)
// to its listeners on the thread that created it. It decodes and renders nothing: the position moves only
// by seeks and the duration stays unknown (C.TIME_UNSET).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f);
    /** Counts prepare calls, so the outcome of an earlier one is dropped. */
    private int prepareCount;
    private boolean released;

    SimpleExoPlayer(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        final int id = ++prepareCount;
        setPlaybackState(STATE_BUFFERING);
        new Thread(() -> {
            boolean readable;
            try {
                mediaSource.prepareSource();
                readable = true;
            } catch (IOException e) {
                readable = false;
            }
            final int state = readable ? STATE_READY : STATE_IDLE;
            handler.post(() -> {
                if (!released && id == prepareCount) {
                    setPlaybackState(state);
                }
            });
        }, "ExoPlayer:prepare").start();
    }

    @Override
    public void retry() {
        if (mediaSource != null && playbackState == STATE_IDLE) {
            prepare(mediaSource, false, false);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyListeners();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
    }

    @Override
    public void release() {
        released = true;
        playbackState = STATE_IDLE;
        mediaSource = null;
        listeners.clear();
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean isPlaying() {
        return playbackState == STATE_READY && playWhenReady;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public long getBufferedPosition() {
        return positionMs;
    }

    @Override
    public long getDuration() {
        return C.TIME_UNSET;
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
