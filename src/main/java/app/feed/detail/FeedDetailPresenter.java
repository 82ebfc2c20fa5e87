/*
 * Fetches one feed by id through FeedRepository and hands the result to the attached view.
 */
package app.feed.detail;

import com.share.max.mvp.detail.FeedDetailView;
import com.syvano.Feed;

import app.presenter.BasePresenter;
import app.error2.RequestError;
import app.query.DataQuery;
import app.core.checkin.data.FeedRepository;

public class FeedDetailPresenter extends BasePresenter<FeedDetailView> {

    public FeedRepository feedRepository;

    public FeedDetailPresenter() {
        feedRepository = new FeedRepository();
    }

    public void loadFeed(String feedId) {
        feedRepository.getFeedDetail(feedId, new DataQuery<Feed>() {
            @Override
            public void onComplete(RequestError error, Feed data) {
                // The result is dropped if the view has detached meanwhile; the error is not
                // passed on, so on failure the view gets whatever data the query delivers.
                if (isViewAttached()) {
                    getMvpView().onFetchFeed(data);
                }
            }
        });
    }
}
