// Stand-in for ExoPlayer's MediaSource under its shrunk name: prepares a media item off the main thread and
// answers with its length and picture size, or the failure.
package e.q.b.d.d0;

public interface e_2 {

    void prepareSource(Listener listener);

    interface Listener {
        void onPrepared(long durationMs, int width, int height);

        void onError(Exception error);
    }
}
