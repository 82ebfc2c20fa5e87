/*
 * Base holder for a status item with share, download and repost buttons. Subclasses decide how a
 * feed is downloaded and how its saved state is checked. attachItem stores the feed and binds the
 * buttons, then sets the repost click: depending on a dynamic config flag, it either posts the
 * feed through EventBus or hands it to the listener that the adapter supplies. Sharing goes
 * through ShareFeedController with a share URL from StatusConfig, and fetches that URL first when
 * none is stored.
 */
package app.status.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivotec.ui.widgets.TextDrawableView;
import com.share.max.R;
import com.syvano.Feed;
import com.syvano.domain.GalleryItem;
import com.syvano.post.presenter.PostFeedPresenter;

import app.analytics2.AnalyticsEvents;
import app.chat.model.ShareTarget;
import app.config2.StatusConfig;
import app.config3.DynamicConfig;
import app.feed.main.FeedArgs;
import app.model.TextHolder;
import app.query.BooleanQuery;
import app.share.refresh.ShareFeedController;
import app.ui.adapter.holder.BaseViewHolder;
import ui.status.StatusScanPresenter;
import app.error2.RequestError;

public abstract class StatusActionHolder extends BaseViewHolder<Feed> {
    public int maxHeight;
    public Feed currentFeed;

    public ShareFeedController actionHelper = new ShareFeedController();
    public PostFeedPresenter presenter = new PostFeedPresenter();

    /**
     * Java runs these field initializers after super(view) returns and before the constructor
     * body, so the item view is already available to findView.
     */
    public TextView shareButton = findView(R.id.status_share_btn);
    public TextDrawableView downloadButton = findView(R.id.status_download_btn);
    public TextView postButton = findView(R.id.status_post_btn);
    public PostClickListener postListener;

    public StatusActionHolder(View view) {
        super(view);
        this.presenter.init(getContext(), null);
        this.actionHelper.enableCustomText();
    }

    @Override
    public void attachItem(Feed item, int position) {
        super.attachItem(item, position);
        this.bindButtons(item, position);

        this.postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fast post off, the repost button always posts the feed itself. With it on,
                // the click does nothing unless a listener was set.
                if (!DynamicConfig.getInstance().isStatusFastPost()) {
                    StatusActionHolder.this.shareFeedItem(currentFeed);
                } else if (postListener != null) {
                    postListener.onPostViewClickListener(v, currentFeed);
                }
            }
        });
    }

    public abstract void downloadFeed(Feed feed);

    public abstract boolean isDownloaded(Feed feed);

    public final void shareFeedItem(Feed feed) {
        if(feed == null) {
            return;
        }
        // Only the listed fields are copied into a fresh Feed.
        Feed userHomeFeed = Feed.create();
        userHomeFeed.title = feed.title;
        userHomeFeed.fileUrl = feed.fileUrl;
        userHomeFeed.type = feed.type;
        userHomeFeed.shareable = feed.shareable;
        userHomeFeed.commentable = feed.commentable;
        userHomeFeed.category = feed.category;
        userHomeFeed.author = feed.author;
        AnalyticsEvents.logPostStatus();

        ShareTarget shareTarget = ShareTarget.create(259);
        GalleryItem item;
        boolean isImage = userHomeFeed.isImage();
        String fileUrl = userHomeFeed.fileUrl;
        // Images mark the target as selected and videos leave it unselected.
        if (isImage) {
            item = GalleryItem.ofImage(fileUrl);
            shareTarget.selected = true;
        } else {
            item = GalleryItem.ofVideo(fileUrl);
        }

        if (item != null) {
            shareTarget.gallery = item;
            de.greenrobot.event.EventBus.getDefault().post(shareTarget);
            // The "status" text holder is posted sticky, so a subscriber that registers after this
            // post still receives it.
            de.greenrobot.event.EventBus.getDefault().postSticky(TextHolder.of("status"));
        }
    }

    /**
     * The click listeners capture this call's feed and position, so binding a recycled holder
     * replaces them. Both branches below set the download button's icon and enabled state, because
     * a recycled holder may still show the previous item's state.
     */
    public final void bindButtons(Feed feed, int position) {
        this.currentFeed = feed;
        this.shareButton.setText(R.string.share);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusActionHolder.this.startPost(feed, position);
            }
        });

        this.downloadButton.setText(R.string.download);
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logDownloadStatus(feed.type);
                StatusActionHolder.this.downloadFeed(feed);
            }
        });

        if (this.isDownloaded(feed)) {
            this.downloadButton.setDrawableTop(R.drawable.ic_action_down_save);
            this.downloadButton.setEnabled(false);
        } else {
            this.downloadButton.setEnabled(true);
            this.downloadButton.setDrawableTop(R.drawable.ic_action_save_def);
        }

        this.postButton.setText(R.string.repost);
    }

    public void setMaxHeight(int maxHeight) {
        // Non-positive values are ignored, so an earlier cap stays in place.
        if (maxHeight > 0) {
            this.maxHeight = maxHeight;
        }
    }

    public void setPostListener(PostClickListener postListener) {
        this.postListener = postListener;
    }

    /**
     * When a share URL is stored, the feed is shared at once. Otherwise StatusScanPresenter
     * fetches one, and the callback ignores its error and success arguments and shares with
     * whatever URL StatusConfig holds at that point.
     */
    public final void startPost(final Feed feed, final int position) {
        String url = StatusConfig.getInstance().getStatusShareUrl();
        if (!TextUtils.isEmpty(url)) {
            feed.shareUrl = url;
            this.actionHelper.shareFeed(new FeedArgs("status", getContext(), feed, position));
        } else {
            StatusScanPresenter statusScanPresenter = new StatusScanPresenter();
            statusScanPresenter.fetchStatusUrl(new BooleanQuery() {
                @Override
                public void onComplete(RequestError error, Boolean success) {
                    feed.shareUrl = StatusConfig.getInstance().getStatusShareUrl();
                    StatusActionHolder.this.actionHelper.shareFeed(new FeedArgs("status", getContext(),
                            feed, position));
                }
            });
        }
    }

    public interface PostClickListener {
        void onPostViewClickListener(View view, Feed feed);
    }
}
