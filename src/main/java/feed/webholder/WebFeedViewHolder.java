/*
 * Binds a feed item shown as web content through a WebViewBinder, which binds its own views in the
 * constructor, so bindViews stays empty.
 */
package feed.webholder;

import android.view.View;

import com.share.max.mvp.main.vh.webview.WebViewBinder;
import com.syvano.Feed;

import app.feed.card.FeedActionHolder;
import app.feed.holder.FeedViewHolder;

public class WebFeedViewHolder extends FeedViewHolder {

    public WebViewBinder webViewBinder;

    public WebFeedViewHolder(View itemView) {
        super(itemView);
        webViewBinder = new WebViewBinder();
        webViewBinder.bindView(itemView);
    }

    @Override
    public void bindViews(View view, FeedActionHolder cardView) {

    }

    public boolean isBannerShowing() {
        return webViewBinder.isBannerShow();
    }

    @Override
    public void attachLegacy(int pos, Feed feed) {
        this.feed = feed;
        this.position = pos;
        webViewBinder.bindData(feed, pos);
        webViewBinder.setPagePos(this.pagePos);
    }
}
