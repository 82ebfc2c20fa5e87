/*
 * Fetches a category's feeds in one language through the inherited dataSource and hands the result
 * to onFeedsLoaded, keeping a flag that isLoading exposes while a request is outstanding.
 */
package app.feed2;

import com.share.max.mvp.main.fragment.FeedListPresenter;
import com.syvano.Feed;

import app.error2.RequestError;
import app.query.FeedListQuery;

import java.util.List;

public class FeedLoadPresenter extends FeedListPresenter {
    // true while a feed request is in flight
    public boolean loading = false;

    public void loadFeeds(String category, String lang, String startId, String endId) {
        loading = true;
        dataSource.fetchFeeds(category, lang, new FeedListQuery() {
            @Override
            public void onComplete(RequestError error, List<Feed> feeds) {
                // Cleared before onFeedsLoaded, on error too; startId and endId are only passed
                // through and are not sent with the fetch.
                loading = false;
                onFeedsLoaded(error,feeds,startId,endId);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }
}
