/*
 * Turns actions on a feed card into feedApi requests and EventBus posts of FeedEntry events. The
 * like, pin and favorite toggles change the Feed object first, post an event so the card redraws,
 * then send the request; a failed request is retried and, once retries run out, the local change
 * is undone. Like and pin clear each other, so two shared restore flags record what a toggle
 * cleared and let the undo put it back. Share and report change the feed only after the server
 * answers true. Any failure with the login error code posts its own event instead of retrying.
 */
package com.share.max.mvp.main.presenters;

import com.share.max.R;
import com.syvano.Feed;
import com.syvano.TGUser;

import app.analytics2.AnalyticsEvents;
import app.chat.model.EmptyModel;
import app.chat.model.FeedEntry;
import app.config3.LoginConfig;
import app.core.RecentEntries;
import app.error2.RequestError;
import app.feed.card.FeedActionHolder;
import app.feedback.CopyrightReportDialog;
import app.feedback2.FeedbackDialog;
import app.net.service.FeedActionService;
import app.presenter.BasePresenter;
import app.query.BooleanQuery;
import app.userconfig.UserSession;
import app.verify.login.LoginTipsDialog;
import e.u.ui.ToastUtils;
import app.mvp.view.MvpView;
import de.greenrobot.event.EventBus;

public class FeedActionPresenter extends BasePresenter<FeedActionPresenter.FeedActionView> {
    //region private field
    public FeedActionService feedApi;
    /**
     * Set when a pin toggle cleared an existing like, so that undoing a failed pin can put the
     * like and its count back; one field shared by every feed this presenter handles.
     */
    private boolean restoreLikeOnFail;
    /**
     * Same role for a like that cleared a pin: tells the undo in updateLikeCount to set isPinned
     * again.
     */
    private boolean restoreFavoriteOnFail;
    /**
     * Failed attempts so far for the current request of each kind; a callback gives up once its
     * count reaches 2, that is after the first send plus two retries.
     */
    private int repostRetryCount;
    private int favoriteRetryCount;
    private int likeRetryCount;
    /**
     * Passed into most FeedEntry events so receivers know which card holder to update; it stays
     * null until setListener is called.
     */
    public FeedActionHolder listener;
    //endregion

    public FeedActionPresenter() {
        feedApi = new FeedActionService();
        repostRetryCount = 0;
        favoriteRetryCount = 0;
        likeRetryCount = 0;
    }

    /**
     * Uses isFeatureEnabled() as the network check; when it is false the no_network toast is shown
     * and the caller stops before any request or local change.
     */
    private boolean checkNetwork() {
        if (isFeatureEnabled()) {
            return true;
        } else {
            ToastUtils.showLong(getContext(), R.string.no_network);
        }
        return false;
    }

    /**
     * Sends deleteFeed2; nothing changes locally until the server answers true, then the feed id
     * is dropped from RecentEntries and a code 8 FeedEntry is posted with the holder listener.
     */
    public void reportFeed(final Feed feed, final int position) {
        if (!checkNetwork()) {
            return;
        }

        AnalyticsEvents.logDeleteFeed();

        feedApi.deleteFeed2(feed, new BooleanQuery() {
            @Override
            public void onComplete(RequestError e, Boolean result
            ) {
                // A null result counts as failure, the same as false.
                if (result != null && result) {
                    RecentEntries.getInstance().removeEntry(feed.feedId);
                    EventBus.getDefault().post(new FeedEntry(feed, 8, position, listener));
                } else {
                    checkLoginRequired(feed, position, e);
                }
            }
        });
    }

    /**
     * Flips isPinned at once, with the like it may clear handled in updateLikeState, then sends
     * togglePin through retryLike. The counter is reset here because retryLike never resets it on
     * success.
     */
    public void toggleLike(Feed feed, int position) {
        if (!checkNetwork()) {
            return;
        }

        likeRetryCount = 0;
        updateLikeState(feed, position, false);
        retryLike(feed, position);
    }

    /**
     * Sends downloadFeed2 with no network check and no local change; success is ignored and a
     * failure matters only when it is the login error.
     */
    public void dislikeFeed(final Feed feed, final int position) {
        feedApi.downloadFeed2(feed, new BooleanQuery() {
            @Override
            public void onComplete(RequestError e, Boolean result) {
                if (result != null && result) {
                    return;
                }
                checkLoginRequired(feed, position, e);
            }
        });
    }

    // Error code 82001 means the action needs a logged-in user.
    private boolean checkLoginRequired(Feed feed, int position, RequestError error) {
        // Both feed and error must be non-null, so a failure that comes with a null error is not
        // treated as a login problem.
        boolean needLogin = feed != null && error != null && error.code == 82001;
        if (needLogin) {
            // This event uses the three-argument FeedEntry, so no holder listener goes with it.
            // The return value tells retry callbacks to stop retrying and leave the local change
            // in place.
            EventBus.getDefault().post(new FeedEntry(feed, 7, position));
        }
        return needLogin;
    }

    /**
     * Flips liked and moves likeCount by one right away, then sends feedApi.toggleLike through
     * retryFavorite. The login tip is shown just after sending, without waiting for the reply,
     * when the current user isAndroid() and LoginConfig says tips are due.
     */
    public void doLike(Feed feed, int position) {
        if (!checkNetwork()) {
            return;
        }

        favoriteRetryCount = 0;
        updateLikeCount(feed, position, false);
        retryFavorite(feed, position);

        TGUser user = UserSession.getInstance().getCurrentUser();
        if (user.isAndroid() && LoginConfig.getInstance().isLoginTipsDue()) {
            LoginTipsDialog.showProfileTips(getContext(), "like");
        }
    }

    public void showReportDialog(Feed feed, int position) {
        // The dialog needs an Activity; when there is none the same no_network toast is shown even
        // if the feature check passed.
        if (isFeatureEnabled() && getActivity() != null) {
            FeedbackDialog dialog = new FeedbackDialog(getActivity());
            dialog.setListener(new ReportReasonListener(this, feed, position));
            dialog.show();
        } else {
            ToastUtils.showLong(getContext(), R.string.no_network);
        }
    }

    // After two failed retries the local change is reverted.
    private void retryLike(final Feed feed, final int position) {
        // Snapshot of the shared restore flag as it stood when this request went out; on failure
        // it is written back so the undo uses this toggle's flag even if a toggle on another feed
        // changed the field meanwhile.
        final boolean restoreLike = restoreLikeOnFail;
        feedApi.togglePin(feed, new BooleanQuery() {
            @Override
            public void onComplete(RequestError e, final Boolean result) {
                if (result != null && result) {
                    EventBus.getDefault().post(new EmptyModel());
                } else {
                    restoreLikeOnFail = restoreLike;
                    // Trace: the first failure sees 0 and retries, the second sees 1 and retries,
                    // the third sees 2 and undoes with updateLikeState(onFail=true). A login error
                    // neither retries nor undoes, so the pin stays flipped.
                    if (likeRetryCount >= 2) {
                        updateLikeState(feed, position, true);
                    } else if (!checkLoginRequired(feed, position, e)) {
                        likeRetryCount = likeRetryCount + 1;
                        retryLike(feed, position);
                    }
                }
            }
        });
    }

    /**
     * Sends feedApi.toggleFavorite with the same three-attempt limit; this loop resets its own
     * counter on success and on giving up, so callers do not reset it.
     */
    public void retryRepost(final Feed feed, final int position) {
        feedApi.toggleFavorite(feed, new BooleanQuery() {
            @Override
            public void onComplete(RequestError e, Boolean result) {
                if (result != null && result) {
                    repostRetryCount = 0;
                } else {
                    if (repostRetryCount >= 2) {
                        repostRetryCount = 0;
                        // A negative position skips the undo, so the favorited flag keeps its
                        // local value after the final failure.
                        if (position >= 0) {
                            updateFavoriteState(feed, position);
                        }
                    } else if (!checkLoginRequired(feed, position, e)) {
                        repostRetryCount = repostRetryCount + 1;
                        retryRepost(feed, position);
                    }
                }
            }
        });
    }

    /**
     * Same three-attempt pattern as retryLike; the final failure calls
     * updateLikeCount(onFail=true) to undo the like and any pin it cleared.
     */
    private void retryFavorite(final Feed feed, final int position) {
        feedApi.toggleLike(feed, new BooleanQuery() {
            @Override
            public void onComplete(RequestError e, Boolean result) {
                if (result != null && result) {
                    EventBus.getDefault().post(new EmptyModel());
                } else {
                    if (favoriteRetryCount >= 2) {
                        updateLikeCount(feed, position, true);
                    } else if (!checkLoginRequired(feed, position, e)) {
                        favoriteRetryCount = favoriteRetryCount + 1;
                        retryFavorite(feed, position);
                    }
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FeedActionPresenter setListener(FeedActionHolder listener) {
        this.listener = listener;
        return this;
    }

    /**
     * No local change before the request: shareCount goes up by one only after the server returns
     * true, then an EmptyModel and a code 6 FeedEntry are posted.
     */
    public void shareFeed(final Feed feed, final int position, String platform) {
        feedApi.shareFeed2(feed, platform, new BooleanQuery() {
            @Override
            public void onComplete(RequestError e, Boolean result) {
                if (result != null && result) {
                    feed.shareCount += 1;
                    EventBus.getDefault().post(new EmptyModel());
                    EventBus.getDefault().post(new FeedEntry(feed, 6, position, listener));
                } else {
                    checkLoginRequired(feed, position, e);
                }
            }
        });
    }

    /**
     * onFail=false marks a new user toggle and clears the restore flag; onFail=true is the undo
     * from retryLike and relies on the flag. Example: liked, likeCount 10, not pinned. The toggle
     * pins it, unlikes it, count 9, flag true; if all attempts fail the undo unpins it and, since
     * the flag is true, likes it again with count 10.
     */
    private void updateLikeState(Feed feed, int position, boolean onFail) {
        feed.isPinned = !feed.isPinned;
        if (!onFail) {
            restoreLikeOnFail = false;
        }

        if (feed.isPinned) {
            if (feed.liked) {
                restoreLikeOnFail = true;
                feed.liked = false;
                feed.likeCount -= 1;
            }
        } else if (onFail && restoreLikeOnFail) {
            feed.liked = true;
            feed.likeCount += 1;
        }

        // Code 2 is posted on both the toggle and the undo, so the card redraws each time.
        EventBus.getDefault().post(new FeedEntry(feed, 2, position, listener));
    }

    /**
     * No network check here; favorited is flipped and a code 4 event posted before retryRepost
     * sends the request.
     */
    public void toggleFavorite(final Feed feed, int position) {
        updateFavoriteState(feed, position);

        retryRepost(feed, position);
    }

    private void updateFavoriteState(Feed feed, int position) {
        feed.favorited = !feed.favorited;
        EventBus.getDefault().post(new FeedEntry(feed, 4, position, listener));
    }

    /**
     * Mirror of updateLikeState with liked and isPinned swapped. Example: pinned, not liked,
     * likeCount 5. The toggle gives liked, count 6, isPinned false, flag true; the undo after
     * three failures gives not liked, count 5, isPinned true.
     */
    private void updateLikeCount(Feed feed, int position, boolean onFail) {
        feed.liked = !feed.liked;
        feed.likeCount = feed.liked ? feed.likeCount + 1 : feed.likeCount - 1;
        if (!onFail) {
            restoreFavoriteOnFail = false;
        }

        if (feed.liked) {
            if (feed.isPinned) {
                restoreFavoriteOnFail = true;
                feed.isPinned = false;
            }
        } else if (onFail && restoreFavoriteOnFail) {
            feed.isPinned = true;
        }

        EventBus.getDefault().post(new FeedEntry(feed, 1, position, listener));
    }


    /**
     * Static, so it carries the presenter, feed and position itself instead of reaching an outer
     * instance.
     */
    private static class ReportReasonListener implements FeedbackDialog.ReasonListener {
        private final Feed feed;
        private final int position;
        private final FeedActionPresenter presenter;

        public ReportReasonListener(FeedActionPresenter presenter, Feed feed, int position) {
            this.presenter = presenter;
            this.feed = feed;
            this.position = position;
        }

        @Override
        public void onReasonSubmitted(String reason) {
            if (reason.equals("infringement")) {
                new CopyrightReportDialog(presenter.getContext()).show();
            }
            AnalyticsEvents.logSubmitFlag();
            presenter.feedApi.reportFeed(feed, reason, new ReportSubmitCallback(this));
        }

        private static class ReportSubmitCallback implements BooleanQuery {
            private final ReportReasonListener reasonListener;

            public ReportSubmitCallback(ReportReasonListener listener) {
                this.reasonListener = listener;
            }

            @Override
            public void onComplete(RequestError e, Boolean result) {
                // On success only the reported flag is set and a code 3 event is posted; the
                // holder listener is read from the presenter at this point, so a listener set
                // while the dialog was open is the one used.
                if (result != null && result) {
                    reasonListener.feed.reported = true;
                    EventBus.getDefault().post(new FeedEntry(reasonListener.feed,
                            3,
                            reasonListener.position, reasonListener.presenter.listener));
                } else {
                    reasonListener.presenter.checkLoginRequired(reasonListener.feed,
                            reasonListener.position, e);
                }
            }
        }
    }

    public interface FeedActionView extends MvpView {
        void onLiked(boolean success);

        void onSaved(boolean success);

        void onDeleted(boolean success);

        void onReported(boolean success);

        void onShared(boolean success);
    }
}
