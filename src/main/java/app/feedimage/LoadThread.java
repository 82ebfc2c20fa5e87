/*
 * Runs one card composition on its own thread and sends the result, possibly null, to the main
 * thread wrapped in a ResultPoster.
 */
package app.feedimage;

import android.graphics.Bitmap;

import com.syvano.Feed;

public class LoadThread extends Thread {
    public final Feed feed;
    /**
     * The placeholder passed to composeCardBitmap, not the result.
     */
    public final Bitmap bitmap;
    public final boolean allowRetry;
    public final FeedImageLoader.LoadCallback callback;
    public final FeedImageLoader outer;

    public LoadThread(FeedImageLoader outer, String name,
               Feed feed, Bitmap bitmap, boolean allowRetry, FeedImageLoader.LoadCallback callback) {
        super(name);
        this.outer = outer;
        this.feed = feed;
        this.bitmap = bitmap;
        this.allowRetry = allowRetry;
        this.callback = callback;
    }

    @Override
    public void run() {
        // No Runnable target was given, so this call does nothing; the work follows.
        super.run();
        Bitmap bitmap = FeedImageLoader.composeCard(outer, feed, this.bitmap, allowRetry);
        FeedImageLoader.getMainHandler(outer).post(new ResultPoster(this, bitmap));
    }
}
