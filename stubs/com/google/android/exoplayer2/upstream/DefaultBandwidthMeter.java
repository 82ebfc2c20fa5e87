// Stand-in for ExoPlayer's DefaultBandwidthMeter.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
