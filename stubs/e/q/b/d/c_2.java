// Stand-in for ExoPlayer's DefaultLoadControl under its shrunk name: keeps its buffer settings.
package e.q.b.d;

import e.q.b.d.g0.j_2;

public class c_2 {

    public final j_2 allocator;
    public final int minBufferMs;
    public final int maxBufferMs;

    public c_2(j_2 allocator, int minBufferMs, int maxBufferMs, long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
    }
}
