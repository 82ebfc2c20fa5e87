/*
 * Binds a feed to a FeedCardView that is created on the first attachLegacy call and reused
 * afterwards.
 */
package feed.share.card;

import android.view.View;

import com.syvano.Feed;

import app.feed.card.FeedActionHolder;
import app.feed.holder.FeedViewHolder;

public class FeedCardHolder extends FeedViewHolder {

    public FeedCardView cardView2;

    public FeedCardHolder(View v) {
        super(v);
    }

    @Override
    public void attachLegacy(final int position, final Feed feed) {
        this.feed = feed;
        this.position = position;

        // Later calls skip bindView and only rebind data to the views already found.
        if (cardView2 == null) {
            cardView2 = new FeedCardView();
            cardView2.bindView(itemView);
        }

        cardView2.bindData(feed, position);
    }

    @Override
    public void bindViews(View v, FeedActionHolder actionHolder) {

    }
}
