/*
 * Feed card holder that pairs a WhatsApp share action bar with a NewsFeedHolder for the card body.
 * On each bind it passes the page position and the feed on to the body, and it lets callers stop
 * the body's audio.
 */
package app.feed.download;

import android.view.View;

import com.syvano.Feed;

import app.feed.card.FeedActionHolder;
import app.feed.holder.FeedViewHolder;

public class FeedDetailHolder extends FeedViewHolder {
    public NewsFeedHolder detailHolder;

    public FeedDetailHolder(View view) {
        this(view, new WhatsAppShareHolder(), new NewsFeedHolder());
    }

    public FeedDetailHolder(View view, FeedActionHolder actionHolder, NewsFeedHolder detailHolder) {
        super(view, actionHolder);
        this.detailHolder = detailHolder;
        // Bound once here, so attachLegacy only needs to rebind data.
        detailHolder.bindView(view);
    }

    @Override
    public void attachLegacy(int position, Feed feed) {
        super.attachLegacy(position, feed);
        // The page position must be set before bindData, because bindData hands it to the audio
        // view and the click handlers.
        detailHolder.setPagePos(pagePos);
        detailHolder.bindData(feed, position);
    }

    public void stopAudio() {
        if (detailHolder == null || detailHolder.getAudioPlayView() == null) {
            return;
        }
        detailHolder.getAudioPlayView().unregisterListener();
    }
}
