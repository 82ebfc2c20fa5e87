/*
 * Loads related feeds for the immersive list and passes each page, or an error, to the attached
 * view. Once a page comes back short, later calls return an empty list without fetching.
 */
package app.feed.immerse;

import app.feed.main.FlagStore;
import app.analytics2.AnalyticsEvents;
import app.error2.RequestError;
import app.query.FeedListQuery;
import app.userconfig.LanguageManager;
import com.share.max.mvp.main.fragment.FeedListPresenter;
import com.syvano.Feed;

import java.util.Collections;
import java.util.List;

/**
 * Feed List Presenter
 */

public class ImmerseFeedPresenter extends FeedListPresenter {

    /**
     * Set when a page has fewer than 7 feeds; nothing in this class sets it back to false.
     */
    public boolean isEndOfList = false;

    @Override
    public void loadFeeds(final String category, final String caption, String cursor, Feed params) {
        // The shortcut applies only while a view is attached; with no view, the fetch still goes
        // ahead.
        if (isEndOfList && isViewAttached()) {
            FeedListView view = getView();
            view.onRefreshData(Collections.EMPTY_LIST, true);
            return;
        }

        // The flag for this category is consumed once per request.
        boolean showFlag = FlagStore.getInstance().consume(category);
        final long startTms = System.currentTimeMillis();
        String language = LanguageManager.getInstance().getLanguageCode();
        dataSource.fetchRelatedFeeds(language, category, cursor, showFlag, new FeedListQuery() {
            @Override
            public void onComplete(RequestError error, List<Feed> result) {
                if (error != null) {
                    if (isViewAttached()) {
                        getView().onRefreshFailed(error);
                    }
                } else {
                    // Example: 5 results mark the end of the list, while 7 or more allow another
                    // fetch.
                    isEndOfList = result.size() < 7;
                    // Logged whether or not a view is still attached; only the tab marking and
                    // delivery need one.
                    AnalyticsEvents.logFreshResponse(result.size(), System.currentTimeMillis() - startTms, "play_detail");
                    if (isViewAttached()) {
                        markTab(result, "play_detail");
                        getView().onRefreshData(result, true);
                    }
                }
            }
        });
    }

    @Override
    public void refreshByTag(String tag) {

    }
}
