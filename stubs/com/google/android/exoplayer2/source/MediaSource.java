// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.source.MediaSource).
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /** Stand-in hook for the player: opens each media of this source once and closes it again. */
    void prepareSource() throws IOException;
}
