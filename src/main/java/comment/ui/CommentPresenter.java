/*
 * Connects the comment screen to CommentApi for loading, posting, replying, removing, reporting
 * and liking comments. Each result arrives in an async callback and reaches the view only while it
 * is attached. Some outcomes are also broadcast on EventBus: a FeedEntry for error 82001, and
 * ChatPayload events after a removal or a report. Sending a comment first checks its content,
 * isFeatureEnabled() and the login state, and runs login verification before sending when the user
 * is logged out. Like and unlike retries share one counter field.
 */
package comment.ui;

import android.text.TextUtils;

import com.share.max.R;
import com.share.max.mvp.comment.CommentsView;
import com.syvano.Feed;

import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.analytics2.AnalyticsEvents;
import app.chat.model.ChatPayload;
import app.chat.model.FeedEntry;
import app.presenter.BasePresenter;
import app.feedback.CopyrightReportDialog;
import app.core.Comment;
import app.feedback2.FeedbackDialog;
import app.net.service.CommentApi;
import app.query.BooleanQuery;
import app.query.DataQuery;
import app.query.InfoListQuery;
import app.userconfig.UserSession;
import app.verify.login.LoginVerifier;
import app.verify.login.VerifyCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentPresenter extends BasePresenter<CommentsView> {

    /**
     * Counts retries for the current like or unlike request. It is reset to 0 on success or after
     * the final failure, and the same counter is used by both methods.
     */
    public int likeRetryCount;
    public CommentApi repository = new CommentApi();

    /**
     * The view gets the data even when an error is set, so onFetchComments may receive null or
     * partial data before the error is checked.
     */
    public void loadComments(final String feedId, String cursor) {
        repository.fetchComments(feedId, cursor, new InfoListQuery() {
            @Override
            public void onComplete(RequestError error, List<Comment> data) {
                // Returning here also skips the feed event, so a detached presenter posts nothing
                // for error 82001.
                if (!isViewAttached()) {
                    return;
                }
                if (getView() != null) {
                    getView().onFetchComments(data);
                }
                if (error != null) {
                    // A new Feed carrying only the id is built, because only the id is known here;
                    // sourcePage is passed as 0.
                    Feed feed = Feed.create();
                    feed.feedId = feedId;
                    postFeedEvent(feed, 0, error);
                }
            }
        });
    }

    // Only error code 82001 is forwarded as a feed event.
    public final void postFeedEvent(Feed feed, int sourcePage, RequestError error) {
        if (feed != null && error != null && error.code == 82001) {
            EventBus.getDefault().post(new FeedEntry(feed, 7, sourcePage));
        }
    }

    public void sendComment(final Comment comment) {
        // Empty text is accepted when the comment has a key. Missing content is checked before the
        // feature check, so an empty comment always gets the empty-comment toast.
        if (TextUtils.isEmpty(comment.content) && comment.key == null) {
            ToastUtils.showLong(getContext(), R.string.comment_empty_tips);
            return;
        }
        if (!isFeatureEnabled()) {
            ToastUtils.showLong(getContext(), com.brivotec.wish.R.string.no_network);
            return;
        }

        Comment repliedComment = comment.repliedComment;
        // A missing replied comment gives "", and a replied comment with a null id also counts as
        // empty, so both cases post a top-level comment.
        final String repliedId = repliedComment != null ? repliedComment.id : "";

        if (UserSession.getInstance().isLoggedIn()) {
            if (TextUtils.isEmpty(repliedId)) {
                postComment(comment);
            } else {
                replyComment(comment);
            }
        } else {
            // Logged-out users are verified first. The same comment object and the repliedId
            // computed above decide post or reply after verification succeeds, and a failure is
            // reported to the view.
            LoginVerifier.startVerify(getContext(), new VerifyCallback() {
                @Override
                public void onVerified() {
                    if (TextUtils.isEmpty(repliedId)) {
                        postComment(comment);
                    } else {
                        replyComment(comment);
                    }
                }

                @Override
                public void onFailed() {
                    if (isViewAttached()) {
                        getView().onVerifyFailed();
                    }
                }
            }, "comment");
        }
    }

    /**
     * Both outcomes carry comment.id, the id of the comment that was submitted. If the API returns
     * both an error and data, the view gets the failure call and then the success call.
     */
    public final void postComment(final Comment comment) {
        repository.createComment(comment, new DataQuery<Comment>() {
            @Override
            public void onComplete(RequestError reason, Comment data) {
                if (reason != null && isViewAttached()) {
                    getView().onCommentFailed(comment.id);
                }
                if (data != null && isViewAttached()) {
                    getView().onCommentSuccess(data, comment.id);
                }
            }
        });
    }

    /**
     * Same result handling as postComment, sent through the reply endpoint.
     */
    public void replyComment(final Comment comment) {
        repository.replyComment(comment, new DataQuery<Comment>() {
            @Override
            public void onComplete(RequestError reason, Comment data) {
                if (reason != null && isViewAttached()) {
                    getView().onCommentFailed(comment.id);
                }
                if (data != null && isViewAttached()) {
                    getView().onCommentSuccess(data, comment.id);
                }
            }
        });
    }

    /**
     * Logs a delete event and removes the comment on the given channel. Only a true result posts
     * ChatPayload type 6, and failures are silent.
     */
    public void shareComment(String channel, final Comment comment) {
        AnalyticsEvents.logDeleteComment();
        repository.removeComment(channel, comment.id, new BooleanQuery() {
            @Override
            public void onComplete(RequestError reason, Boolean data) {
                if (data != null && data) {
                    EventBus.getDefault().post(ChatPayload.create(comment, 6));
                }
            }
        });
    }

    public void reportComment(final Feed feed, final Comment comment) {
        // A comment without a creator is logged with an empty creator id.
        AnalyticsEvents.logClickCommentItem(comment.id, comment.content, feed.feedId, comment.creator != null ? comment.creator.id : "");
        FeedbackDialog dialog = new FeedbackDialog(getContext(), true);
        dialog.setListener(new FeedbackDialog.ReasonListener() {
            @Override
            public void onReasonSubmitted(String reason) {
                if (reason.equals("infringement")) {
                    new CopyrightReportDialog(getContext()).show();
                }
                AnalyticsEvents.logSubmitCommentFlag(reason);
                repository.reportComment2(feed.feedId, comment.id, reason, feed.feedSource, new BooleanQuery() {
                    @Override
                    public void onComplete(RequestError requestError, Boolean success) {
                        // Only a confirmed report posts ChatPayload type 2 so other screens can
                        // react, and failures are silent.
                        if (success != null && success) {
                            EventBus.getDefault().post(ChatPayload.create(comment, 2));
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Runs verification on its own and reports success or failure to the view, which must still be
     * attached.
     */
    public void verifyLogin() {
        LoginVerifier.startVerify(getContext(), new VerifyCallback() {
            @Override
            public void onFailed() {
                if (isViewAttached()) {
                    getView().onVerifyFailed();
                }
            }

            @Override
            public void onVerified() {
                if (isViewAttached()) {
                    getView().onVerifySuccess();
                }
            }
        }, "comment");
    }

    /**
     * Chooses the request from the current liked flag; the flag itself is not changed here.
     */
    public void toggleLike(String entry, Comment comment) {
        if (comment.liked) {
            unlikeComment(entry, comment);
        } else {
            likeComment(entry, comment);
        }
    }

    // Retries up to two more times before reporting the failure.
    public final void likeComment(final String entry, final Comment comment) {
        repository.likeComment2(entry, comment.id, new BooleanQuery() {
            @Override
            public void onComplete(RequestError requestError, Boolean success) {
                // A detached view stops the retry chain and leaves likeRetryCount as it was.
                if (!isViewAttached()) {
                    return;
                }
                if (success != null && success) {
                    likeRetryCount = 0;
                    getView().onLikeCommentSuccess(comment, entry);
                } else {
                    // Trace from count 0: first failure sets it to 1 and retries, second failure
                    // sets 2 and retries, third failure hits this branch, reports and resets to 0.
                    if (likeRetryCount >= 2) {
                        getView().onLikeCommentFailed(comment);
                        likeRetryCount = 0;
                    } else {
                        likeRetryCount++;
                        likeComment(entry, comment);
                    }
                }
            }
        });
    }

    /**
     * Mirrors likeComment, and a success also goes to onLikeCommentSuccess, so the view handles
     * both directions there.
     */
    public final void unlikeComment(final String entry, final Comment comment) {
        repository.unlikeComment2(entry, comment.id, new BooleanQuery() {
            @Override
            public void onComplete(RequestError requestError, Boolean success) {
                if (!isViewAttached()) {
                    return;
                }
                if (success != null && success) {
                    likeRetryCount = 0;
                    getView().onLikeCommentSuccess(comment, entry);
                } else {
                    if (likeRetryCount >= 2) {
                        getView().onLikeCommentFailed(comment);
                        likeRetryCount = 0;
                    } else {
                        likeRetryCount++;
                        unlikeComment(entry, comment);
                    }
                }
            }
        });
    }
}
