/*
 * Plays one or more media URLs back to back in an ExoPlayer shown by this PlayerView.
 * addPlayerEventListener must come before init. init creates the player, hides the built-in
 * controller, starts playback once ready and seeks to the start position; every later state change
 * goes to the listener. load builds one media source per URL, joins them and prepares the player.
 * The other controls and getters do nothing, or return 0, until a player exists.
 */
package com.weldemex.cloud.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.weldemex.cloud.encrypt.EncryptDataSourceFactory;
import com.weldemex.cloud.encrypt.EncryptHttpDataSourceFactory;
import com.weldemex.cloud.listener.MediaPlayerAction;
import com.weldemex.cloud.listener.PlayerEventListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;

class MediaPlayerView extends PlayerView  implements MediaPlayerAction {

    ExoPlayer player;

    long contentPosition;

    PlayerEventListener mPlayerEventListener;

    public MediaPlayerView(Context context) {
        super(context);
    }

    public MediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addPlayerEventListener(PlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    @Override
    public void init(int startPosition) {
          player = ExoPlayerFactory.newSimpleInstance(getContext());
          setPlayer(player);
          if (player != null) {
              player.addListener(new Player.EventListener() {
                  @Override
                  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        if (mPlayerEventListener == null) {
                            // A missing listener fails on the first state change instead of being
                            // skipped.
                            throw new RuntimeException("PlayerEventListener can not be null!");
                        }
                      mPlayerEventListener.onPlayerStateChanged(playWhenReady, playbackState);
                  }
              });
          }
          setUseController(false);
          player.setPlayWhenReady(true);
          if (startPosition > 0) {
            // startPosition is in seconds while ExoPlayer seeks in milliseconds, so 90 becomes
            // 90000; zero or a negative value keeps the default start.
            player.seekTo(startPosition * 1000);
          }
    }

    @Override
    public void load(String... url) {
        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();
        for (String urlChild: url) {
            concatenatingMediaSource.addMediaSource(buildMediaSource(Uri.parse(urlChild)));
        }
        // resetPosition is false, so a seek done in init survives prepare; resetState is true, so
        // the previous timeline and tracks are cleared.
        player.prepare(concatenatingMediaSource, false, true);
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void play() {
        if (player != null) {
            // An idle player, for example after an error, must be retried before it can play
            // again; an ended one is sent back to the start of the current item.
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                player.retry();
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                // C.TIME_UNSET is a large negative value, so the helper's clamp to 0 makes this a
                // seek to 0 ms.
                seekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
            }
            player.setPlayWhenReady(true);
            // Calls the PlayerView's onResume, which pause matches with onPause.
            onResume();
        }
    }

    @Override
    public void pause() {
        // Does nothing unless playback is requested, so onPause() is skipped when already paused.
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            onPause();
        }
    }

    @Override
    public void seekTo(int position) {
        if (player != null) {
            // position is in milliseconds within the current item and is clamped by the helper.
            seekTo(player, player.getCurrentWindowIndex(), position);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0L;
    }

    @Override
    public long getBufferedPosition() {
        if (player != null) {
            return player.getBufferedPosition();
        }
        return 0L;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            // Also records the duration in contentPosition; ExoPlayer returns C.TIME_UNSET while
            // the duration is unknown.
            contentPosition = player.getDuration();
            return contentPosition;
        }
        return 0L;
    }

    /**
     * Clamps the target into 0..duration before seeking and skips the upper bound while the
     * duration is unknown; with a duration of 60000 ms, -500 becomes 0 and 70000 becomes 60000.
     */
    private void seekTo(Player player, int windowIndex, long positionMs) {
        long durationMs = player.getDuration();
        if (durationMs != C.TIME_UNSET) {
            positionMs = Math.min(positionMs, durationMs);
        }
        positionMs = Math.max(positionMs, 0);
        player.seekTo(windowIndex, positionMs);
    }

    private MediaSource buildMediaSource(Uri uri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory = buildDataSourceFactory(bandwidthMeter);
        // The type comes from the last path segment's extension, for example .m3u8 for HLS, .mpd
        // for DASH and .ism for SmoothStreaming; anything else is played as a progressive file.
        @C.ContentType int type = Util.inferContentType(uri.getLastPathSegment());
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Each source's data comes from an EncryptDataSourceFactory built around an
        // EncryptHttpDataSourceFactory, which is given the user agent and the bandwidth meter.
        return new EncryptDataSourceFactory(getContext(), new EncryptHttpDataSourceFactory(getUserAgent(), bandwidthMeter));
    }

    private String getUserAgent() {
        // Util.getUserAgent joins this name with the app's version name and the device's Android
        // and ExoPlayer versions.
        return Util.getUserAgent(getContext(), "Qiqiuyun-Player-1.0.0");
    }
}
