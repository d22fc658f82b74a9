// Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer2.upstream.DefaultBandwidthMeter). The stand-in
// player streams nothing, so there is no bandwidth to measure.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
