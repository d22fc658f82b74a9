// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.ExoPlayerFactory).
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Gives a player that decodes and renders nothing and ignores the context, unlike ExoPlayer's,
     * which builds real default components.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer(context);
    }
}
