package feed.gif.card;

import android.view.View;

import feed.news.ImageCardHolder;

public class GifFeedCardHolder extends ImageCardHolder {

    public GifFeedCardHolder(final View v) {
        // Pairs the GifFeedCard share action with the tap-to-play GifNewsCardHolder cover.
        super(v, new GifFeedCard(), new GifNewsCardHolder());
    }
}
