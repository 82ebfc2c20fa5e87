// Stand-in for ExoPlayer's MediaSource: prepares a media item off the main thread and
// answers with its length and picture size, or the failure.
package com.google.android.exoplayer2.source;

public interface MediaSource {

    void prepareSource(Listener listener);

    interface Listener {
        void onPrepared(long durationMs, int width, int height);

        void onError(Exception error);
    }
}
