package app.download.listener;

import com.opensource.svgaplayer.SVGACallback;

/**
 * An animation's playback events under the names the app's listeners give them: prepared, progress
 * (the frame and its share of the whole), paused and complete. The player's own step and finish
 * events hand on to them.
 */
public interface DownloadListener extends SVGACallback {
    void onPrepared();

    void onProgress(int progress, double downloadSpeed);

    default void onComplete() {
    }

    @Override
    default void onStep(int frame, double percentage) {
        onProgress(frame, percentage);
    }

    @Override
    default void onFinished() {
        onComplete();
    }
}
