/*
 * Delivers a finished card bitmap, which may be null, with its feed to the thread's callback on
 * the main thread; a null callback is skipped.
 */
package app.feedimage;

import android.graphics.Bitmap;

public class ResultPoster implements Runnable {
    public final LoadThread thread;
    public final Bitmap bitmap;

    public ResultPoster(LoadThread thread, Bitmap bitmap) {
        this.thread = thread;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (thread.callback != null) {
            thread.callback.onLoaded(thread.feed, bitmap);
        }
    }
}
