/*
 * Loads feed lists either for the current user's posts or for one author and hands each result to
 * the attached FeedListView. Both loaders log a request event, note the start time and route the
 * repository callback through deliverFeeds. deliverFeeds logs the response size and elapsed time,
 * filters the list and passes it on with a flag chosen from the tag. Results that arrive while no
 * view is attached are dropped.
 */
package app.feed3;

import android.text.TextUtils;

import app.analytics2.AnalyticsEvents;
import app.core.checkin.data.FeedRepository;
import app.core.FeedFilter;
import app.error2.RequestError;
import app.presenter.BasePresenter;
import app.query.FeedListQuery;
import app.net.service.UserService;
import app.util2.Logger;

import com.share.max.mvp.main.fragment.FeedListPresenter;
import com.syvano.Feed;

import image.loader.memory.BitmapMemoryCache;

import java.util.List;

public class FeedPresenter extends BasePresenter<FeedListPresenter.FeedListView> {
    private FeedRepository feedSource;

    public FeedPresenter() {
        new UserService();
        // The repository is built once with the shared bitmap memory cache and reused for every
        // load.
        feedSource = new FeedRepository(BitmapMemoryCache.getInstance());
    }

    public void loadPostFeeds(final String tag, boolean fromRefresh) {
        AnalyticsEvents.logFreshRequest("post", false);
        final long startTime = System.currentTimeMillis();
        feedSource.fetchMyFeeds(tag, fromRefresh, new FeedListQuery() {
            @Override
            public void onComplete(RequestError error, List<Feed> feeds) {
                deliverFeeds(tag, startTime, feeds, "post");
            }
        });
    }

    public void loadUserFeeds(final String authorId, final String tag) {
        // An empty author id is logged and no request is made, so the view gets no callback in
        // that case.
        if (TextUtils.isEmpty(authorId)) {
            Logger.errorTagged("###FEED", "author_id is empty");
            return;
        }

        AnalyticsEvents.logFreshRequest("user_page", false);
        final long startTime = System.currentTimeMillis();
        feedSource.fetchUserFeeds(authorId, tag, false, new FeedListQuery() {
            @Override
            public void onComplete(RequestError error, List<Feed> feeds) {
                deliverFeeds(tag, startTime, feeds, "user_page");
            }
        });
    }

    private void deliverFeeds(final String tag, final long startTime, final List<Feed> list, final String scene) {
        // Checked inside the callback because the reply may arrive after the view has detached.
        if(isAttached()) {
            // Response analytics are skipped for a null list, but that null list is still passed
            // to filterVisibleFeeds and then to the view.
            if (list != null) {
                AnalyticsEvents.logFreshResponse(list.size(), System.currentTimeMillis() - startTime, scene);
            }

            FeedFilter.filterVisibleFeeds(list);
            // The second argument is false only for a null or empty tag, e.g. tag "" gives false
            // and tag "abc" gives true.
            if(TextUtils.isEmpty(tag)) {
                getMvpView().onRefreshData(list, false);
            } else {
                getMvpView().onRefreshData(list, true);
            }
        }
    }
}
