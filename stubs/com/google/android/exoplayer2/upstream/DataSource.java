// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.upstream.DataSource): open and close only,
// which is all the stand-in player asks of a source.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the data; returns its length in bytes, or C.LENGTH_UNSET when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    void close() throws IOException;
}
