// Stand-in for ExoPlayer's DefaultLoadControl: keeps its buffer settings.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl {

    public final DefaultAllocator allocator;
    public final int minBufferMs;
    public final int maxBufferMs;

    /**
     * Drops both bufferForPlayback values, which ExoPlayer waits on before playing.
     */
    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
    }
}
