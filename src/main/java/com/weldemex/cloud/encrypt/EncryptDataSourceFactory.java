/*
 * DataSource factory for a media player. Each source it creates wraps an http source from the
 * given factory. In open, the source uses that http source for http and https URIs and opens any
 * other URI through the content resolver. close releases whichever side was opened.
 */
package com.weldemex.cloud.encrypt;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Data sources for every player source: http(s) URIs through the http factory, local ones (file,
 * content, android.resource) through the content resolver.
 */
public class EncryptDataSourceFactory implements DataSource.Factory {

    private final Context mContext;
    private final EncryptHttpDataSourceFactory mHttpDataSourceFactory;

    public EncryptDataSourceFactory(Context context, EncryptHttpDataSourceFactory httpDataSourceFactory) {
        // Kept as the application context so that sources created later do not hold on to an
        // activity.
        mContext = context.getApplicationContext();
        mHttpDataSourceFactory = httpDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new EncryptDataSource(mContext, mHttpDataSourceFactory.createDataSource());
    }

    private static final class EncryptDataSource implements DataSource {

        private final Context context;
        private final DataSource httpDataSource;
        private AssetFileDescriptor localFile;

        EncryptDataSource(Context context, DataSource httpDataSource) {
            this.context = context;
            this.httpDataSource = httpDataSource;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            String scheme = dataSpec.uri.getScheme();
            // A URI without a scheme gives null here and goes down the content resolver path.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return httpDataSource.open(dataSpec);
            }
            localFile = context.getContentResolver().openAssetFileDescriptor(dataSpec.uri, "r");
            if (localFile == null) {
                // openAssetFileDescriptor can return null, which is turned into a
                // FileNotFoundException naming the URI.
                throw new FileNotFoundException(dataSpec.uri.toString());
            }
            long length = localFile.getLength();
            // getLength is negative when the length is unknown, and that case is reported as
            // C.LENGTH_UNSET.
            return length >= 0 ? length : C.LENGTH_UNSET;
        }

        @Override
        public void close() throws IOException {
            // The http source is closed on every close, even when a local file was opened;
            // localFile is cleared so that a second close does nothing to it.
            httpDataSource.close();
            if (localFile != null) {
                localFile.close();
                localFile = null;
            }
        }
    }
}
