/*
 * Extends the image holder to play a local video file in place. The cover view stands in as the
 * image view, so the inherited sizing, loading and clicks act on it. Downloading and saved-state
 * checks are passed to a StatusItemView presenter. A cover click either runs a listener stored in
 * the view's tag or plays the video. Playing attaches the shared Mp4PlayerController player into
 * this holder's container, with this holder as the callback, sizes the player to the cover and
 * then plays the path.
 */
package app.status.holder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.belvalin.library.video.DogPlayerView;
import com.belvalin.library.video.PlayerViewContainer;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.mainlist.video.exoplayer.Mp4ExoPlayerView;
import com.share.max.widgets.videocover.VideoCoverView;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import app.chat.model.VideoHolder;
import e.u.ui.ClickGuard;
import app.ui.cover.VideoCoverEventAdapter;
import app.feed.cache.CacheManager;
import app.core.main.mvp.media.click.PlayerClickListener;
import ui.status.StatusItemView;
import video.player.PlayerStateNames;
import video.player.core.BasePlayerController;
import video.player.core.Mp4PlayerController;
import video.player.core.PlayerCallback;
import video.player.state.PlayerStateListener;

public class VideoStatusHolder extends ImageStatusHolder implements PlayerCallback {
    public int playerState;
    public String videoPath;
    public VideoCoverView coverView;
    public View playerLayout;
    public PlayerViewContainer playerContainer;
    public DogPlayerView playerView;
    public final StatusItemView videoPresenter = new StatusItemView();
    public PlayerClickListener coverClickListener = new PlayerClickListener() {
        @Override
        public void onPressed(View itemView) {

        }

        @Override
        public void onClick(View itemView) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            openPreview(itemView, currentFeed);
        }
    };
    /**
     * States that arrive before any feed is bound are ignored.
     */
    public PlayerStateListener playerStateListener = new PlayerStateListener() {
        @Override
        public void onStateChanged(int state) {
            if (currentFeed == null) {
                return;
            }
            playerState = state;
            Log.e("", "### video state : " + PlayerStateNames.stateName(playerState));
        }
    };

    public VideoStatusHolder(View view) {
        super(view);
        this.playerLayout = findView(R.id.news_video_player);
        this.coverView = findView(R.id.video_loading_view);
        this.playerContainer = findView(com.brivotec.ui.R.id.container);
        // The ImageStatusHolder constructor first set this field from its own layout id.
        // Repointing it here makes the inherited attachItem size the cover, load into it and wire
        // its click.
        this.imageView = this.coverView;
        this.videoPresenter.bindView(this.imageView);
        this.videoPresenter.setDownloadButton(this.downloadButton);
    }

    public final void playVideo() {
        // videoPath is set from the feed's fileUrl in attachItem. Without it nothing plays.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        if (coverView != null) {
            coverView.showDownloading();
        }

        createPlayer();
    }

    public final BasePlayerController getPlayerManager() {
        return Mp4PlayerController.getInstance();
    }

    public int getPlayerType() {
        return 1;
    }

    public final boolean isPlayable() {
        return getPlayerManager().isSameUrl(videoPath);
    }

    public final boolean isPlayerPlaying() {
        int type = getPlayerManager().getSourceType();
        return type == 1;
    }

    public final boolean isCurrentPlayer() {
        return this.equals(getPlayerManager().getCallback());
    }

    public final void resetAndPlay() {
        resetCover();
        getPlayerManager().play(videoPath);
    }

    public final void initPlayerManager() {
        getPlayerManager().init(ShareMaxApp.getInstance());

        this.playerView = getPlayerManager().getPlayerView();
    }

    public void startPlayback() {
        resetAndPlay();
    }

    /**
     * Acts only when all three checks hold: the source type check, the same URL as videoPath, and
     * this holder as the controller's callback. In that case it restores the cover and resets the
     * shared player, and leaves the player alone when another holder is using it.
     */
    public final void restartPlayer() {
        if (isPlayerPlaying() && isPlayable() && isCurrentPlayer()) {
            this.onPause();
            getPlayerManager().reset();
        }
    }

    public final void createPlayer() {
        // The controller is initialised before attachPlayer. After attaching, the state listener
        // is set and the player is sized to the cover, and playback starts last.
        initPlayerManager();

        this.playerView = getPlayerManager().attachPlayer(this, this.playerContainer, getPlayerType());
        getPlayerManager().setStateListener(this.playerStateListener);

        this.matchSize(this.playerView);

        // The texture view gets the cover's width and height as its video size, matching the
        // player size set just above.
        Mp4ExoPlayerView playerView = ((Mp4ExoPlayerView) this.playerView);

        if (playerView != null) {
            playerView.getTextureView().setVideoSize(getImageView().getLayoutParams().width, getImageView()
                    .getLayoutParams().height);
        }

        View playBtn = this.playerContainer.getDoubleClickView();
        if (playBtn != null) {
            playBtn.setOnClickListener(this.coverClickListener);
        }

        // A VideoHolder event carrying the new player view is posted before playback starts.
        de.greenrobot.event.EventBus.getDefault().post(new VideoHolder(this.playerView));
        this.startPlayback();
    }

    /**
     * Copies the cover's layout size, which adjustImageSize set during attachItem, so the player
     * and the cover fill the same box.
     */
    public void matchSize(View player) {
        if (player != null) {
            ViewGroup.LayoutParams params = player.getLayoutParams();
            params.width = getImageView().getLayoutParams().width;
            params.height = getImageView().getLayoutParams().height;

            player.setLayoutParams(params);
        }
    }

    public void resetCover() {
        this.coverView.reset();
    }

    public void onRelease(boolean error) {
        if (this.coverView != null) {
            if (error) {
                this.coverView.showFollow();
            }
        }
    }

    public void onBuffering() {
        if (this.coverView != null) {
            this.coverView.hide();
        }
    }

    public void onDetach() {
        if (this.playerContainer != null) {
            this.playerContainer.removeAllViews();
        }
        Log.e("", "### removePlayer");
    }

    public void onPause() {
        // The result of isDownloaded is not used here, so it is called only for whatever the
        // presenter's refreshDownloadState does.
        this.coverView.restoreState();
        this.isDownloaded(this.currentFeed);
        Log.e("", "### resetView");
    }

    public Feed getFeed() {
        return this.currentFeed;
    }

    @Override
    public void attachItem(final Feed feed, int position) {
        super.attachItem(feed, position);

        // This comes after super.attachItem, because bindButtons is what sets currentFeed.
        CacheManager cacheManager = CacheManager.getInstance();
        cacheManager.cacheFeed(this.currentFeed);
        this.videoPath = this.currentFeed.fileUrl;

        // The listener is replaced on every bind. restartPlayer only acts if this holder still
        // owns the shared player.
        this.playerContainer.setOnDetachListener(new PlayerViewContainer.ContainerDetachListener() {
            @Override
            public void onContainerDetached() {
                VideoStatusHolder.this.restartPlayer();
            }
        });

        this.matchSize(this.playerLayout);

        this.videoPresenter.bindData(feed, position);

        // This replaces the click set by bindImageClick on the same view, and adds the fast-click
        // check before openPreview.
        this.coverView.setOnClickListener(this.coverClickListener);

        // Play and replay both fall back to a cover click, and share reuses the share button's
        // click, so every path goes through listeners that are already bound.
        VideoCoverEventAdapter eventAdapter = new VideoCoverEventAdapter() {
            @Override
            public void onPlayClick() {
                coverView.performClick();
            }

            @Override
            public void onDownloadClick() {
                AnalyticsEvents.logDownloadStatus(feed.type);
                VideoStatusHolder.this.downloadFeed(feed);
            }

            @Override
            public void onShareClick() {
                if (VideoStatusHolder.this.shareButton != null) {
                    VideoStatusHolder.this.shareButton.performClick();
                }
            }

            @Override
            public void onReplayClick() {
                coverView.performClick();
            }
        };
        this.coverView.setOnItemClickListener(eventAdapter);
    }

    @Override
    public void downloadFeed(Feed feed) {
        this.videoPresenter.downloadFeed(feed);
    }

    @Override
    public boolean isDownloaded(Feed feed) {
        return this.videoPresenter.refreshDownloadState(feed);
    }

    @Override
    public void openPreview(View transitionView, Feed feed) {
        // A View.OnClickListener stored as the view's tag is run instead of playback. Any other
        // tag, or none, starts the video.
        if ((transitionView.getTag() != null) && (transitionView.getTag() instanceof View.OnClickListener)) {
            View.OnClickListener onClickListener = (View.OnClickListener) transitionView.getTag();
            onClickListener.onClick(transitionView);
        } else {
            this.playVideo();
        }
    }
}
