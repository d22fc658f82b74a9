// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.source.ProgressiveMediaSource): progressive media (mp4 and the like); only its Factory is used.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ProgressiveMediaSource {

    private ProgressiveMediaSource() {
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri) {
            return new UriMediaSource(dataSourceFactory, uri);
        }
    }
}
