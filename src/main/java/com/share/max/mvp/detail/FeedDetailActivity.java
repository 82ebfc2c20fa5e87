/*
 * Base detail screen for one feed item, specialized by the image and video subclasses. `start`
 * picks the subclass from `feed.isVideo()`, caches the feed and forwards any extras plus the pager
 * position. `initWidgets` attaches the presenter, then either shows the cached feed at once or
 * loads it by id behind a loading view, with `onFetchFeed` finishing the job; it also handles any
 * push item. `showDetail` calls the subclass hook `bindContent` before binding the author card and
 * action bar. Results from a share controller are routed through a weak reference, and a screen
 * opened from a push restarts `MainActivity` on destroy when the app is in the foreground.
 */
package com.share.max.mvp.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.brivotec.push.domain.PushItem;
import com.share.max.R;
import com.share.max.base.VideoBaseActivity;
import com.share.max.mvp.comment.CommentsTabActivity;
import com.share.max.mvp.main.MainActivity;
import com.syvano.Feed;

import app.chat.model.FeedEntry;
import app.feed.detail.FeedDetailPresenter;
import app.share.refresh.ShareFeedController;
import app.feed.card.AuthorCardHolder;
import app.feed.card.FeedActionHolder;
import app.notification.PushNotifier;
import app.feed.share.FeedIntentHelper;
import e.u.ui.ActivityUtils;

import java.lang.ref.WeakReference;

public abstract class FeedDetailActivity extends VideoBaseActivity implements FeedDetailView {

    public View loadingView;
    public Feed feed;
    public int position;

    public static final String POSITION_KEY = "position";
    public static final String GO_TO_COMMENT = "go_to_comment";
    public static final String PAGER_POS = "PAGER_POS";

    public boolean goToComment = false;

    public AuthorCardHolder detailPresenter;
    public FeedActionHolder detailContent;
    public String pagerPos;
    public FeedDetailPresenter feedPresenter;
    public WeakReference<ShareFeedController> activityResultHandler;
    public boolean pushOpened;

    /**
     * Subclass hook, empty here, called first by `showDetail`, so subclasses can bind their
     * content views before the shared holders.
     */
    public void bindContent() {

    }

    public static void start(Context context, Feed feed, Bundle bundle, String pagerPos) {
        FeedIntentHelper.cacheFeed(feed);
        Intent itt = new Intent(context, feed.isVideo() ? VideoNewsDetailActivity.class : ImgNewsDetailActivity.class);
        if (bundle != null) {
            itt.putExtras(bundle);
        }
        itt.putExtra(PAGER_POS, pagerPos);
        context.startActivity(itt);
    }

    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public FeedDetailActivity() {
        this.pushOpened = false;
        // The presenter is created per activity and attached in `initWidgets`, then detached in
        // `onDestroy`.
        this.feedPresenter = new FeedDetailPresenter();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        feedPresenter.attachView(this, this);
        View backView = findViewById(R.id.btn_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        feed = FeedIntentHelper.getFeedFromIntent(getIntent());
        pagerPos = getIntent().getStringExtra(PAGER_POS);

        // No cached feed: load by id if one is given. With an empty id nothing loads and no
        // loading view appears, but a push item is still handled.
        if (feed == null) {
            String feedId = getIntent().getStringExtra("key_feed_id");
            if (!TextUtils.isEmpty(feedId)) {
                feedPresenter.loadFeed(feedId);
                showLoading();
            }

            handlePush(getIntent().getParcelableExtra("key_push_item"));
        } else {
            position = getIntent().getIntExtra(POSITION_KEY, 0);
            // Runs before `showDetail` so that `goToComment` is set before `bindContent`; the
            // video subclass reads it to skip autoplay.
            checkGoToComment(GO_TO_COMMENT);
            showDetail();
        }
    }

    public final void checkGoToComment(String key) {
        // Records the extra in `goToComment` as a side effect, then opens the comments screen when
        // it is true; `onFetchFeed` uses the "key_comment_push" key instead of `GO_TO_COMMENT`.
        if ((this.goToComment = getIntent().getBooleanExtra(key, false))) {
            CommentsTabActivity.start(this, this.feed, this.position, this.pagerPos);
        }
    }

    public final void handlePush(PushItem item) {
        if (item != null) {
            // Marks the screen as push-opened so `onDestroy` can return the user to the main
            // screen.
            pushOpened = true;
            PushNotifier.handlePushItem(item);
        }
    }

    public void showDetail() {
        bindContent();
        this.detailPresenter = new AuthorCardHolder();
        this.detailPresenter.bindView(findViewById(R.id.detail_layout));
        this.detailPresenter.bindData(feed.author, position);
        this.detailContent = new FeedActionHolder();
        this.detailContent.markActionBarReady();
        this.detailContent.bindView(findViewById(R.id.detail_layout));
        this.detailContent.bindData(feed, position);
    }

    public final void showLoading() {
        // A `ViewStub` can be inflated only once, so the inflated view is kept and reused on later
        // calls.
        if (loadingView == null) {
            this.loadingView = ((ViewStub) findViewById(R.id.detail_loading)).inflate();
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller is held weakly and may already be gone; the reference is cleared after
        // every result so each registration handles at most one result.
        if (activityResultHandler != null && activityResultHandler.get() != null) {
            ShareFeedController controller = activityResultHandler.get();
            controller.onActivityResult(requestCode, resultCode, data);
        }

        activityResultHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityResultHandler = null;
        feedPresenter.detachView();

        // A screen opened from a push has no main screen beneath it, so one is started if the app
        // is still in the foreground.
        if (pushOpened && ActivityUtils.isAppForeground()) {
            MainActivity.start(this);
        }
    }

    public void onEventMainThread(FeedEntry entry) {
        // Rebinds the action bar only when the event's feed equals the shown feed, using this
        // activity's own feed object.
        if (entry.feed != null && this.feed != null && entry.feed.equals(this.feed)) {
            detailContent.bindData(feed, position);
        }
    }

    public void onEventMainThread(ShareFeedController controller) {
        if (controller != null) {
            // Kept as a weak reference so this activity does not keep the controller alive.
            activityResultHandler = new WeakReference<>(controller);
        }
    }

    @Override
    public void onFetchFeed(Feed feed) {
        // `FeedDetailView` allows a null feed here; both subclasses' `showDetail` return early in
        // that case after the loading view is hidden.
        hideLoading();
        this.feed = feed;
        checkGoToComment("key_comment_push");
        showDetail();
    }
}
