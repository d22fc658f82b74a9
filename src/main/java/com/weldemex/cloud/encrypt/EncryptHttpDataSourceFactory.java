/*
 * Supplies the player with HTTP(S) data sources that fetch a media URI through HttpURLConnection
 * and send the given User-Agent header. Each createDataSource call builds a fresh HttpDataSource.
 * Its open sets 8-second timeouts and the header, sends the request, rejects any status outside
 * 200–299 and returns the body length. Its close disconnects the connection.
 */
package com.weldemex.cloud.encrypt;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http(s) data sources that send the player's User-Agent.
 */
public class EncryptHttpDataSourceFactory implements DataSource.Factory {

    /**
     * Used as both the connect timeout and the read timeout, so each blocking read may wait up to
     * 8 seconds.
     */
    private static final int TIMEOUT_MILLIS = 8000;

    private final String mUserAgent;

    /**
     * The bandwidth meter is taken for the player's signature; nothing here adapts to bandwidth.
     */
    public EncryptHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        mUserAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpDataSource(mUserAgent);
    }

    private static final class HttpDataSource implements DataSource {

        private final String userAgent;
        private HttpURLConnection connection;

        HttpDataSource(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("User-Agent", userAgent);
            // This call sends the request, so the timeouts and the header must be set before it.
            int responseCode = connection.getResponseCode();
            // Only 2xx passes: 206 is accepted, while 304 or 404 closes the connection and throws.
            if (responseCode < 200 || responseCode > 299) {
                // Closing before the throw releases the connection and clears the field.
                close();
                throw new IOException("Response code: " + responseCode + " for " + dataSpec.uri);
            }
            // This is -1 when the response gives no Content-Length, and it becomes C.LENGTH_UNSET.
            long length = connection.getContentLengthLong();
            return length >= 0 ? length : C.LENGTH_UNSET;
        }

        @Override
        public void close() {
            // The null check makes a second close do nothing, as well as a close after a failed
            // open.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
