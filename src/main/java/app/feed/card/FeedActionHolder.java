/*
 * Adds the feed action bar, the more menu and the view-count and time line to a feed card, and
 * routes each action to a FeedActionPresenter. bindView finds the views and attaches the
 * presenter; bindData then builds the action items for the current feed and wires up the more
 * button. Each on…Click entry first requires actionBar and checkPreconditions, which may demand
 * network, drops fast repeat clicks and links presenter to playerPresenter. Sharing an image feed
 * first looks for its cached file on a background thread, then continues on the main thread
 * through mainHandler.
 */
package app.feed.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brivotec.ui.widgets.NewsInfoTextView;
import com.brivotec.ui.widgets.RelativePopupWindow;
import com.share.max.R;
import com.share.max.mvp.comment.CommentsTabActivity;
import com.share.max.mvp.main.presenters.FeedActionPresenter;
import com.share.max.widgets.actionbar.ActionBarView;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import app.analytics2.AudioEventTracker;
import app.feed.main.FeedArgs;
import app.share.refresh.ShareFeedController;
import app.feed.share.CountFormatter;
import app.feed.share.ShareImageBuilder;
import app.feed.actions.ActionFactory;
import app.feed.actions.ActionItem;
import app.chart.layout.ItemBounds;
import app.chart.indicator.RingIndicator;
import app.guide.GuideConfig;
import app.userconfig.UserSession;
import e.u.ui.ClickGuard;
import app.core.ui.DisplayUtils;
import e.u.ui.RtlUtils;
import e.u.ui.ToastUtils;
import app.ui.time.TimeFormatter;
import feed.news.ImageCardHolder;

import java.io.File;
import java.util.ArrayList;

public class FeedActionHolder extends BaseFeedHolder<Feed> {
    /**
     * checkPreconditions hands this presenter to playerPresenter each time an action passes,
     * before any share is started.
     */
    public FeedActionPresenter presenter = new FeedActionPresenter();
    public ShareFeedController playerPresenter = new ShareFeedController();

    private ActionBarView actionBar;
    protected NewsInfoTextView infoText;
    public ImageView moreButton;

    /**
     * Set only by markActionBarReady. While it is false, each passing precondition check registers
     * this holder as the presenter's listener.
     */
    private boolean actionBarReady = false;

    /**
     * Bound to the main looper, so CheckCacheRunnable, posted from the cache worker thread,
     * touches views and starts sharing on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void markActionBarReady() {
        actionBarReady = true;
    }

    private ItemBounds actionAdapter;

    /**
     * Rebuilds the action list and a new ItemBounds adapter on every bind. Left-to-right adds
     * share, like, comment, not-interested in that order; right-to-left adds the same four in
     * reverse.
     */
    public void bindActions(Feed feed) {
        if (actionBar != null) {
            ArrayList<ActionItem> actions = new ArrayList<>();
            ActionFactory actionFactory = createActionFactory(actionBar.getContext());
            if (RtlUtils.isRtl(actionBar.getContext())) {
                addNotInterestedAction(feed, actions, actionFactory);
                addCommentAction(feed, actions, actionFactory);
                addLikeAction(feed, actions, actionFactory);
                addShareAction(feed, actions, actionFactory);
            } else {
                addShareAction(feed, actions, actionFactory);
                addLikeAction(feed, actions, actionFactory);
                addCommentAction(feed, actions, actionFactory);
                addNotInterestedAction(feed, actions, actionFactory);
            }

            actionAdapter = new ItemBounds(actions);
            actionBar.setAdapter(actionAdapter);
        }
    }

    /**
     * Called once per bindActions with the action bar's context, so each bind gets a new factory.
     */
    public ActionFactory createActionFactory(Context context) {
        return new ActionFactory(context);
    }

    @Override
    public void bindData(Feed feed, int pos) {
        super.bindData(feed, pos);
        if (feed != null) {
            if (moreButton != null) {
                // The more button shows when the feed's author is the signed-in user or the feed
                // is audio. Each bind replaces the click listener with one that captures this feed
                // and position.
                moreButton.setVisibility(isAuthorFollowed(feed) || feed.isAudio() ? View.VISIBLE : View.GONE);
                moreButton.setOnClickListener(new MoreButtonClickListener(this, feed, pos));
            }
            bindActions(feed);

            if (infoText != null) {
                //左边的数量
                String viewText = "";
                // A zero or negative count leaves the left text empty. Otherwise it is the
                // formatted count, a space, then the localized view label.
                if (feed.viewCount > 0) {
                    String count = CountFormatter.formatCount(feed.viewCount);
                    viewText = count + " " + infoText.getResources().getString(R.string.view);
                }
                infoText.setLeftText(viewText);
                //右边时间
                String timeText = TimeFormatter.getInstance().formatTime(feed.refreshTime);
                infoText.setRightText(timeText);
            }
        }
    }

    /**
     * Holds the holder, feed and position explicitly, so menu actions act on the feed that was
     * bound when this listener was created.
     */
    private static class MoreButtonClickListener implements View.OnClickListener {

        private final FeedActionHolder holder;
        private final Feed feed;
        private final int position;

        MoreButtonClickListener(FeedActionHolder holder, Feed feed, int pos) {
            this.holder = holder;
            this.feed = feed;
            this.position = pos;
        }

        @Override
        public void onClick(View view) {
            // onActionBarHidden runs before the popup opens. show3 receives isAuthorFollowed as
            // canDelete and isAudio as canReport.
            holder.onActionBarHidden();
            MoreMenuPopup.getInstance().show3(holder.moreButton, new MoreMenuItemClickListener(this), isAuthorFollowed(feed), feed.isAudio());
        }

        private static class MoreMenuItemClickListener implements View.OnClickListener {
            private final MoreButtonClickListener listener;

            MoreMenuItemClickListener(MoreButtonClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                // The popup is dismissed before either action runs. iv_report goes straight to
                // doNotInterested, without passing checkPreconditions. iv_delete calls
                // presenter.reportFeed with the captured feed and position.
                MoreMenuPopup.getInstance().dismissIfShowing();

                if (v.getId() == R.id.iv_report) {
                    listener.holder.doNotInterested(false);
                } else if (v.getId() == R.id.iv_delete) {
                    listener.holder.presenter.reportFeed(listener.feed, listener.position);
                }
            }
        }
    }

    /**
     * True when UserSession.isSelf matches the feed's author id.
     */
    private static boolean isAuthorFollowed(Feed feed) {
        return UserSession.getInstance().isSelf(feed.getAuthorId());
    }

    /**
     * Each add method wraps one ActionFactory item with a listener that calls the matching
     * on…Click entry with false. Bar taps therefore pass the same guards as any other caller.
     */
    private void addLikeAction(final Feed feed, ArrayList<ActionItem> actions, ActionFactory actionFactory) {
        actions.add(actionFactory.createLikeAction(feed,
                new ActionItem.ActionListener() {
                    @Override
                    public void onClick() {
                        FeedActionHolder.this.onLikeClick(false);
                    }
                }
        ));
    }

    public void addShareAction(final Feed feed, ArrayList<ActionItem> actions, ActionFactory actionFactory) {
        actions.add(actionFactory.createShareAction(feed,
                new ActionItem.ActionListener() {
                    @Override
                    public void onClick() {
                        FeedActionHolder.this.onShareClick(false, false);
                    }
                }
        ));
    }

    private void addCommentAction(Feed feed, ArrayList<ActionItem> actions, ActionFactory actionFactory) {
        actions.add(actionFactory.createCommentAction(feed,
                new ActionItem.ActionListener() {
                    @Override
                    public void onClick() {
                        FeedActionHolder.this.onCommentClick(false);
                    }
                }
        ));
    }

    public void addNotInterestedAction(Feed feed, ArrayList<ActionItem> actions, ActionFactory actionFactory) {
        actions.add(actionFactory.createReportAction(feed,
                new ActionItem.ActionListener() {
                    @Override
                    public void onClick() {
                        FeedActionHolder.this.onNotInterestedClick(false);
                    }
                }
        ));
    }

    @Override
    public void bindView(View itemView) {
        super.bindView(itemView);
        if (itemView != null) {
            actionBar = itemView.findViewById(R.id.news_common_action_layout);
            if (actionBar != null) {
                //设置这个播放动画
                actionBar.setAnimCallback(new RingIndicator(actionBar));
            }
            if (moreButton == null) {
                moreButton = (ImageView) itemView.findViewById(R.id.feed_more_btn);
            }
            infoText = (NewsInfoTextView) itemView.findViewById(R.id.news_info_tv);

            presenter.attach(itemView.getContext(), null);
        }
    }

    @Override
    public String getPagePos() {
        // A non-empty feedSource on the bound feed replaces the base page position. That value
        // then feeds analytics, comments and sharing.
        return mItem != null && !TextUtils.isEmpty(mItem.feedSource) ? mItem.feedSource : super.getPagePos();
    }

    /**
     * Empty hook, called before the more menu opens.
     */
    public void onActionBarHidden() {
    }

    /**
     * Order matters. The network check runs only when checkNetwork is true and shows a toast on
     * failure. ClickGuard then drops fast repeat clicks. Only a click that passes both reaches the
     * listener and presenter wiring below.
     */
    private boolean checkPreconditions(View anchorView, boolean checkNetwork) {
        if (checkNetwork && !DisplayUtils.isNetworkAvailable(anchorView.getContext())) {
            Toast.makeText(anchorView.getContext(), com.brivotec.wish.R.string.no_network, Toast.LENGTH_LONG).show();
            return false;
        }

        if (ClickGuard.isFastClick()) {
            return false;
        }

        if (!actionBarReady) {
            presenter.setListener(this);
        }

        playerPresenter.setFeedActionPresenter(presenter);

        return true;
    }

    private boolean canShare() {
        // Refuses with a toast when the feed is not shareable, or when it has an author marked as
        // a new user; a null author does not block sharing.
        if (!mItem.shareable || (mItem.author != null && mItem.author.newUser)) {
            ToastUtils.showLong(itemView.getContext(), R.string.shareable_tips);
            return false;
        }
        return true;
    }

    private void openComments(View anchorView, boolean focus) {
        // focus comes from onCommentClick's commentBox argument and is only logged here.
        CommentsTabActivity.start(anchorView.getContext(), mItem, mPosition, getPagePos());
        AnalyticsEvents.logClickComment(focus, getPagePos());
    }

    /**
     * One popup helper shared by all holders. popupWindow holds the shown popup until it is
     * dismissed.
     */
    private static class MoreMenuPopup {
        /**
         * Tracks the most recently shown window; dismissIfShowing acts on this reference only.
         */
        private RelativePopupWindow popupWindow;

        private static MoreMenuPopup instance;

        /**
         * Created lazily on first use and then reused for every holder.
         */
        static MoreMenuPopup getInstance() {
            if (instance == null) {
                instance = new MoreMenuPopup();
            }
            return instance;
        }

        /**
         * Returns true only when a window was showing and has now been dismissed.
         */
        boolean dismissIfShowing() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        }

        void show3(View anchor, View.OnClickListener listener, boolean canDelete, boolean canReport) {
            LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
            View contentView = inflater.inflate(R.layout.layout_feed_more_action, null);

            View report = contentView.findViewById(R.id.iv_report);
            report.setOnClickListener(listener);

            View delete = contentView.findViewById(R.id.iv_delete);
            delete.setOnClickListener(listener);
            View divideView = contentView.findViewById(R.id.divide_view);

            // Items are only switched to VISIBLE here, so anything not enabled keeps the
            // visibility set in the layout. The divider appears only when both items do.
            if (canReport) {
                report.setVisibility(View.VISIBLE);
            }
            if (canDelete) {
                delete.setVisibility(View.VISIBLE);
            }
            if (canReport && canDelete) {
                divideView.setVisibility(View.VISIBLE);
            }

            final RelativePopupWindow window = new RelativePopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow = window;
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the reference only if it still points to this window. Dismissing an
                    // older popup after a newer one was shown therefore leaves the newer reference
                    // in place.
                    if (popupWindow == window) {
                        popupWindow = null;
                    }
                }
            });

            // A transparent background together with outside-touchable and focusable lets a touch
            // outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showRelative(anchor, 2, 4, true);
        }
    }


    public void onCommentClick(boolean commentBox) {
        if (actionBar != null && checkPreconditions(actionBar, false)) {
            // Comments open when the feed is commentable and the author is absent, or present and
            // neither hidden nor a new user. Every other case shows the commentable tip.
            if (mItem.commentable && (mItem.author == null || (!mItem.author.hidden && !mItem.author.newUser))) {
                openComments(actionBar, commentBox);
            } else {
                ToastUtils.showLong(actionBar.getContext(), R.string.commentable_tips);
            }
        }
    }

    private void doFavorite(boolean sendFocus) {
        // Tracks the favorite event with the page position, then asks the presenter to toggle the
        // favorite for the bound feed and position.
        AudioEventTracker.trackFavorite(getPagePos());
        presenter.toggleFavorite(mItem, mPosition);
    }

    public void onFavoriteClick(boolean sendFocus) {
        if (actionBar != null && checkPreconditions(actionBar, false)) {
            doFavorite(sendFocus);
        }
    }

    private void doLike(boolean favorite) {
        // The animation plays only when the feed is not yet liked. The log records mItem.liked as
        // it was before presenter.doLike runs.
        if (!mItem.liked) {
            actionBar.playAnimation(0, null);
        }
        String page = getPagePos();
        AnalyticsEvents.logClickLike(page, "click_button", mItem.feedId, mItem.getAuthorId(), mItem.liked, favorite);
        presenter.doLike(mItem, mPosition);
    }

    public void onLikeClick(boolean favorite) {
        if (actionBar != null && checkPreconditions(actionBar, false)) {
            doLike(favorite);
        }
    }

    private void doNotInterested(boolean sendFocus) {
        // Opens the report dialog for the bound feed and position, then logs the flag click with
        // sendFocus.
        presenter.showReportDialog(mItem, mPosition);
        AnalyticsEvents.logClickFlag(sendFocus);
    }

    public void onNotInterestedClick(boolean sendFocus) {
        if (actionBar != null && checkPreconditions(actionBar, true)) {
            doNotInterested(sendFocus);
        }
    }

    public void openShareSheet(final View anchorView, boolean allowDelete, boolean allowReport) {
        // Image feeds check for a cached image first, on a background thread. Other feeds share at
        // once, with the page, context, feed, position and both flags.
        if (mItem.isImage()) {
            checkCacheAndShare(anchorView.getContext(), allowDelete, allowReport);
        } else {
            FeedArgs args = new FeedArgs(getPagePos(), anchorView.getContext(), mItem, mPosition, allowDelete, allowReport);
            playerPresenter.shareFeed(args);

        }
    }

    public ActionBarView getActionBar() {
        return actionBar;
    }

    /**
     * Copies mItem and mPosition at construction, so a holder rebound to another feed before run
     * finishes still shares the feed that was clicked.
     */
    static class CheckCacheThread extends Thread {
        private final FeedActionHolder holder;
        private final Context context;
        private final boolean allowDelete;
        private final boolean allowReport;
        private final Feed feed;
        private final int position;

        CheckCacheThread(FeedActionHolder holder, String name, Context context, boolean allowDelete, boolean allowReport) {
            super(name);
            this.holder = holder;
            this.feed = holder.mItem;
            this.position = holder.mPosition;
            this.context = context;
            this.allowDelete = allowDelete;
            this.allowReport = allowReport;
        }

        @Override
        public void run() {
            // findFeedImage runs on this worker thread. Its result, which may be null, is posted
            // to mainHandler.
            File image = ShareImageBuilder.findFeedImage(this.feed);
            this.holder.mainHandler.post(new CheckCacheRunnable(this, image));
        }

        private static class CheckCacheRunnable implements Runnable {
            private final CheckCacheThread thread;
            private final File file;

            CheckCacheRunnable(CheckCacheThread thread, File file) {
                this.thread = thread;
                this.file = file;
            }

            @Override
            public void run() {
                // Share right away when the image is cached or there is no network; otherwise show the download state
                if ((this.file != null && this.file.exists()) || !DisplayUtils.isNetworkAvailable(this.thread.context)) {
                    // Uses the feed, position and flags captured at construction, but reads the
                    // page position from the holder at run time.
                    FeedArgs args = new FeedArgs(this.thread.holder.getPagePos(), this.thread.context, this.thread.feed, this.thread.position, this.thread.allowDelete, this.thread.allowReport);
                    this.thread.holder.playerPresenter.shareFeed(args);
                } else if (this.thread.holder.mViewHolder != null && (this.thread.holder.mViewHolder instanceof ImageCardHolder)) {
                    ((ImageCardHolder) this.thread.holder.mViewHolder).showDownload(this.thread.allowDelete, this.thread.allowReport);
                }
            }
        }
    }

    /**
     * Starts a new worker thread named check_cache on every call.
     */
    public void checkCacheAndShare(final Context context, boolean allowDelete, boolean allowReport) {
        new CheckCacheThread(this, "check_cache", context, allowDelete, allowReport).start();
    }

    public boolean isActionBarReady() {
        return this.actionBarReady;
    }

    public void onShareClick(boolean allowDelete, boolean allowReport) {
        // Sharing requires network. The nearby guide is marked as shown once the guards pass, even
        // if canShare then refuses.
        if (actionBar != null && checkPreconditions(actionBar, true)) {
            GuideConfig config = GuideConfig.getInstance();
            config.setNearbyGuideShown();

            if (canShare()) {
                openShareSheet(actionBar, allowDelete, allowReport);
            }
        }
    }

    /**
     * Shares with allowDelete false and allowReport true. The actionBar check here is repeated
     * inside onShareClick.
     */
    public void onShareClickSilent() {
        if (actionBar != null) {
            onShareClick(false, true);
        }
    }
}
