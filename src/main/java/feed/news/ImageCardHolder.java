/*
 * Feed holder for image cards that hands content binding to a NewsCardHolder. The card is attached
 * to this holder's view and to the holder itself, so its download callback can call refreshCover
 * here; showDownload forwards to the card, and refreshCover forwards to the action holder's
 * cache-and-share check.
 */
package feed.news;

import android.view.View;

import com.syvano.Feed;

import app.feed.card.FeedActionHolder;
import app.feed.holder.FeedViewHolder;
import device.info.DimensionUtils;

public class ImageCardHolder extends FeedViewHolder {
    public static int maxCoverHeight;
    public final NewsCardHolder newsCard;

    public ImageCardHolder(View itemView, FeedActionHolder cardView, NewsCardHolder newsCard) {
        super(itemView, cardView);
        this.newsCard = newsCard;
        this.newsCard.bindView(itemView);
        this.newsCard.bindViewHolder(this);
    }

    public ImageCardHolder(View itemView, NewsCardHolder newsCard) {
        this(itemView, new FeedActionHolder(), newsCard);
    }

    @Override
    public void attachLegacy(int scenario, Feed feed) {
        super.attachLegacy(scenario, feed);
        // The cap is set before bindData so it is already in place when the card binds. It is 80%
        // of screen width, cached statically on first use: a 1080px screen gives 864px.
        this.newsCard.setMaxCoverHeight(computeMaxCoverHeight());
        this.newsCard.bindData(feed, scenario);
        this.newsCard.setPagePos(this.pagePos);
    }

    public void showDownload(final boolean animate, final boolean force) {
        if (this.newsCard != null) {
            this.newsCard.showDownloadProgress(animate, force);
        }
    }

    public void refreshCover(final boolean animate, final boolean force) {
        if (this.actionHolder != null) {
            this.actionHolder.checkCacheAndShare(getContext(), animate, force);
        }
    }

    public int computeMaxCoverHeight() {
        if (maxCoverHeight == 0) {
            maxCoverHeight = (int) (DimensionUtils.getScreenWidth(itemView.getContext()) * 0.8f);
        }
        return maxCoverHeight;
    }
}
