// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.source.hls.HlsMediaSource): HLS; only its Factory is used.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.UriMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource {

    private HlsMediaSource() {
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Only opens the URI, while ExoPlayer's HLS source also loads and parses the playlists.
         */
        public MediaSource createMediaSource(Uri uri) {
            return new UriMediaSource(dataSourceFactory, uri);
        }
    }
}
