/*
 * Binds one feed item to a video card and runs its inline playback through a player controller
 * that all holders share. attachLegacy starts caching, picks a playable URL and wires the cover
 * and container listeners. Playback goes restartVideo, then initPlayerView, which first calls
 * initPlayerManager to pause audio, set up tracking and install the state listener, and then
 * attaches the player view and calls startVideo. State changes come back through
 * handlePlayerState, which updates the shared fields playing, startTime and pauseLogPending and
 * sends analytics and recording events.
 */
package app.feed.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.belvalin.library.video.DogPlayerView;
import com.belvalin.library.video.PlayerViewContainer;
import com.belvalin.library.video.shortvideo.ResizeTextureView;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.base.VideoBaseActivity;
import com.share.max.mvp.immerse.ImmerseFeedActivity;
import com.share.max.mvp.mainlist.video.exoplayer.Mp4ExoPlayerView;
import com.share.max.widgets.videocover.VideoCoverView;
import com.syvano.Feed;

import app.chat.model.VideoHolder;
import app.feed.card.FeedActionHolder;
import app.feed.holder.FeedViewHolder;
import feed.videoholder.listener.FeedClickListener;
import feed.videoholder.listener.FeedLongClickListener;
import feed.videoholder.listener.FeedTouchListener;
import app.feed.like.DoubleLikeHelper;
import app.feed.cache.CacheFiles;
import app.feed.cache.CacheManager;
import app.feed.cache.CacheStore;
import video.player.core.BasePlayerController;
import video.player.core.Mp4PlayerController;
import video.player.core.PlayerCallback;
import app.analytics2.AnalyticsEvents;
import app.download.core.DownloadTask;
import app.download.core.registry.ImageRequestManager;
import app.chatroom.main.presenter.FloatWindowManager;
import app.audio.player2.AudioPlayer;
import e.u.ui.ClickGuard;
import video.player.state.PlayerStateListener;
import app.config3.DynamicConfig;
import de.greenrobot.event.EventBus;

import java.io.File;

public class VideoFeedViewHolder extends FeedViewHolder implements PlayerCallback {
    /**
     * Static, so it is shared by every holder; startVideoTracking compares it with the feed it is
     * about to play to detect a switch to a different video.
     */
    public static String lastFeedId = "";
    public DogPlayerView player;
    /**
     * Field initializers run after the superclass constructor returns, so this lookup and the
     * coverView one below use the item view the superclass has already set up.
     */
    public PlayerViewContainer container = (PlayerViewContainer) findView(com.brivotec.ui.R.id.container);
    /**
     * Last touch-down x,y; written by recordTouchLocation on each ACTION_DOWN and replaced by the
     * cover's own down location in handleCoverClick.
     */
    public int[] downLocation = {0, 0};
    public String videoUrl;
    /**
     * Milliseconds when tracking started; 0 means no running timer, which reportPlayEnd checks
     * before logging a duration.
     */
    public long startTime;
    /**
     * Set by onPlayPaused so the next reportPlayEnd logs a play time of 0 plus a click-play event;
     * cleared by startVideoTracking, reportPlayEnd and state 8.
     */
    public boolean pauseLogPending = false;

    public VideoFeedViewHolder(View view) {
        this(view, new VideoNewsHolder());
    }

    public VideoFeedViewHolder(View view, FeedActionHolder actionHolder) {
        super(view, actionHolder);
    }

    /**
     * Each listener keeps only a weak reference to this holder and forwards events back to it.
     */
    public FeedClickListener clickListener = new FeedClickListener(this);
    public FeedLongClickListener longClickListener = new FeedLongClickListener(this);
    public FeedTouchListener touchListener = new FeedTouchListener(this);

    public boolean playing = false;

    public VideoCoverView coverView = (VideoCoverView) findView(R.id.video_loading_view);
    // Player state listener
    public PlayerStateListener stateListener = null;

    public void onResetUi() {

    }

    @Override
    public void onBuffering() {
        onResetUi();
        coverView.hide();
    }

    @Override
    public void onRelease(boolean changed) {
        reportAction("other");
        if (coverView != null) {
            if (changed) {
                coverView.setShowFollow(isShowFollow());
                coverView.showFollow();
            }
        }
    }

    @Override
    public void onPause() {
        coverView.restoreState();
        // The downloading indicator appears only while the file is still being cached and is not
        // yet fully on disk.
        boolean downloadFinish = CacheFiles.isDownloaded(feed);
        if (CacheStore.getInstance().isCaching(feed.fileUrl)
                && !downloadFinish) {
            coverView.showDownloading();
        }
    }

    public void onLongPress() {

    }

    @Override
    public Feed getFeed() {
        return this.feed;
    }

    public boolean isShowFollow() {
        return false;
    }

    public void performCoverClick() {
        // Does nothing when there is no follow bar or button; the prompt is hidden only after the
        // click is forwarded.
        if (followBar != null && followBar.getFollowButton() != null) {
            followBar.getFollowButton().performClick();
            coverView.hideFollow();
        }
    }

    @Override
    public void attachLegacy(int pos, Feed feed) {
        super.attachLegacy(pos, feed);
        // A positive update time registers a download task keyed by the file URL.
        if (feed.updateTime > 0) {
            ImageRequestManager.getInstance().put(feed.fileUrl, new DownloadTask(feed.fileUrl, feed.updateTime, feed.format));
        }
        // download video
        CacheManager.getInstance().download(feed);
        // Runs after the cache download starts, so a file that is already cached is found and used
        // as a local URL.
        resolveVideoUrl();
        coverView.setOnClickListener(clickListener);
        container.setOnDetachListener(new PlayerViewContainer.ContainerDetachListener() {
                                          @Override
                                          public void onContainerDetached() {
                                              onScreenOut();
                                          }
                                      }
        );

        // The card view must be a VideoNewsHolder, or this cast throws ClassCastException; the
        // one-argument constructor always supplies one.
        VideoNewsHolder holder = (VideoNewsHolder) getCardView();
        holder.bindData(feed, pos);
        holder.adjustCoverLayout(container);
        holder.getVideoHolder().setPlayerHolder(this);
    }

    @Override
    public void onDetach() {
        if (this.container != null) {
            this.container.detachPlayer(player);
        }
    }

    public final void initPlayerView() {
        // Comes first so audio is paused, the state listener is registered and the controller is
        // set up before the player view is attached.
        initPlayerManager();
        player = getPlayerManager().attachPlayer(this, container, getPlayerType());
        if (player != null && player instanceof Mp4ExoPlayerView) {
            ResizeTextureView textureView = ((Mp4ExoPlayerView) player).getTextureView();
            if (textureView != null && container != null) {
                // Sizes the texture to the container's current width and height, and only for the
                // Mp4ExoPlayerView implementation.
                textureView.setVideoSize(container.getWidth(), container.getHeight());
            }
        }
        View clickView = container.getDoubleClickView();
        if (clickView != null) {
            clickView.setOnClickListener(clickListener);
            clickView.setOnTouchListener(touchListener);
            clickView.setOnLongClickListener(longClickListener);
        }
        VideoHolder videoHolder = new VideoHolder(player);
        // Posts the newly attached player on the default EventBus for any subscriber that needs
        // it.
        EventBus.getDefault().post(videoHolder);
        startPlaybackAfterSetup();
    }

    public void startPlaybackAfterSetup() {
        startVideo();
    }

    public final void onScreenOut() {
        // All three checks must hold, so a holder that scrolls away without owning the current
        // playback leaves the shared controller alone.
        if (isPlayerPlaying() && isUrlPlaying() && isCurrentHolder()) {
            reportAction("screen_out");
            onPause();
            getPlayerManager().reset();
        }
    }

    public void handleCoverClick(View coverView) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (coverView instanceof VideoCoverView) {
            // Only a VideoCoverView supplies its own down location; other views keep the last
            // location that recordTouchLocation stored.
            this.downLocation = this.coverView.getActionDownLocation();
        }
        FeedActionHolder actionHolder = getCardView();
        // The action holder is passed only while its action bar is not ready; otherwise null is
        // passed.
        DoubleLikeHelper.getInstance().showDoubleLike(getContext(), this.downLocation, coverView, feed, position, actionHolder.isActionBarReady() ? null : actionHolder);
    }

    public void handleDetailClick(boolean isActionClick) {
        // The button and cover flags are checked separately. For example, a cover click (false)
        // with the cover flag off opens the immersive screen instead of playing inline.
        if (isActionClick && DynamicConfig.getInstance().isPlayVideoBtnInList()) {
            playAndReport();
        } else if (!isActionClick && DynamicConfig.getInstance().isPlayVideoCoverInList()) {
            playAndReport();
        } else {
            ImmerseFeedActivity.start(getContext(), feed, pagePos);
        }
    }

    public void playVideo() {
        if (TextUtils.isEmpty(videoUrl)) return;
        restartVideo();
    }

    public void playAndReport() {
        if (TextUtils.isEmpty(videoUrl)) return;
        restartVideo();
        AnalyticsEvents.logClickPlayVideo(feed.feedId, feed.seqId, feed.refreshId, pagePos);
    }

    public void resolveVideoUrl() {
        File object = CacheFiles.getCacheFile(feed);
        if (feed.fileUrl.startsWith("file://")) {
            videoUrl = feed.fileUrl;
        } else if (object != null && object.exists()) {
            videoUrl = "file://" + object.getAbsolutePath();
        } else {
            videoUrl = CacheStore.getInstance().getProxyUrl(feed.fileUrl);
        }
    }


    public void stopDownload() {
        getPlayerManager().suspend();
        getPlayerManager().stopPlayerView();
        // onPause runs after the player stops, so the cover can show the downloading indicator if
        // caching is still going on.
        onPause();
        reportAction("stop2download");
    }

    public final boolean isUrlPlaying() {
        return getPlayerManager().isSameUrl(videoUrl);
    }

    public final boolean isPlayerPlaying() {
        // Compares the controller's source type with 1, the same value getPlayerType returns.
        return getPlayerManager().getSourceType() == 1;
    }

    public final boolean isCurrentHolder() {
        // True only when the controller's registered callback is this holder.
        return this.equals(getPlayerManager().getCallback());
    }

    public void openImmerseFeed() {
        ImmerseFeedActivity.start(getContext(), feed, pagePos);
    }

    public BasePlayerController getPlayerManager() {
        return Mp4PlayerController.getInstance();
    }

    public int getPlayerType() {
        return 1;
    }

    public boolean isCurrentPaused() {
        return getPlayerManager().isPlayingUrl(videoUrl);
    }

    public final void restartVideo() {
        // The room is muted before the player is attached.
        FloatWindowManager.getInstance().muteRoom();
        initPlayerView();
    }

    public final void startVideo() {
        // The cover shows loading before play is requested, so it stays visible until onBuffering
        // hides it.
        showCoverLoading();
        getPlayerManager().play(videoUrl);
    }

    public final void pauseVideo() {
        onBuffering();
        // Stores the player's position before the controller's resume call.
        BasePlayerController.rememberPosition(player);
        getPlayerManager().resume();
    }

    public void showCoverLoading() {
        coverView.showLoading();
    }

    public final void togglePlay() {
        if (isCurrentPaused()) {
            pauseVideo();
        } else {
            startVideo();
        }
    }

    public final void initPlayerManager() {
        AudioPlayer.getInstance().pausePlayback();
        Mp4PlayerController.getInstance().init(ShareMaxApp.getInstance());
        startVideoTracking();
    }

    public void recordTouchLocation(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // View-local coordinates are truncated to int; events other than ACTION_DOWN leave the
            // stored values unchanged.
            downLocation[0] = (int) event.getX();
            downLocation[1] = (int) event.getY();
        }
    }

    public void onViewTagClick(View tag) {
        // A tag that is itself a click listener takes the click; any other tag is treated as a
        // cover detail click.
        if (tag.getTag() != null && tag.getTag() instanceof View.OnClickListener) {
            ((View.OnClickListener) tag.getTag()).onClick(tag);
        } else {
            handleDetailClick(false);
        }
    }

    public final void onPlayPaused() {
        Context ctx = getContext();
        // "leave_page" is reported only when the context is a VideoBaseActivity that is not
        // resumed; any other context reports "pause".
        boolean isLeavePage =
                ctx != null && ctx instanceof VideoBaseActivity && !((VideoBaseActivity) ctx).isActivityResumed();
        this.reportAction(isLeavePage ? "leave_page" : "pause");
        playing = true;
        startTime = 0;
        pauseLogPending = true;
    }


    public final void reportAction(String pause) {
        VideoDownloadManager.getInstance().finishRecord(feed, pause);
    }

    public final void reportPlayEnd() {
        if (playing) {
            Log.e("BaseFeedViewHolder", "onStateChange: PLAYING");
            playing = false;
            if (startTime != 0 || pauseLogPending) {
                // For example, startTime 10000 and now 13500 give 3500 ms; when pauseLogPending is
                // set, 0 is logged instead.
                long playTime = System.currentTimeMillis() - startTime;
                boolean isCache = false;
                String feedId = "";
                long seqId = 0;
                // With no feed, the event is logged with an empty id, sequence 0 and no caching.
                if (feed != null) {
                    feedId = feed.feedId;
                    seqId = feed.seqId;
                    isCache = CacheStore.getInstance().isCaching(feed.fileUrl);
                }
                AnalyticsEvents.logPlayVideo(pauseLogPending ? 0 : playTime, feedId, seqId, isCache, pagePos);
                if (pauseLogPending) {
                    AnalyticsEvents.logClickPlayVideo(feed.feedId, feed.seqId, feed.refreshId, pagePos);
                }
            }
            pauseLogPending = false;
            // Recording restarts at the end of every pass, but only when a player is attached.
            reportPlayerBound();
        }
    }

    public final void reportPlayerBound() {
        if (player != null) {
            VideoDownloadManager.getInstance().startRecord(feed, player, pagePos);
        }
    }

    public final void handlePlayerState(int state) {
        // Values other than 3, 4, 5, 6 and 8 are ignored. 3 mutes the room and 4 and 8 unmute it,
        // so the float window follows playback.
        switch (state) {
            case 3:
                reportPlayEnd();
                FloatWindowManager.getInstance().muteRoom();
                break;
            case 4:
                onPlayPaused();
                FloatWindowManager.getInstance().unmuteRoom();
                break;
            case 5:
            case 6:
                if (player != null && DynamicConfig.getInstance().isSendVideoLoadingEvent()) {
                    AnalyticsEvents.logVideoLoading(feed, player.getCurrentPosition());
                }
                break;
            case 8:
                pauseLogPending = false;
                reportAction("finish");
                FloatWindowManager.getInstance().unmuteRoom();
                break;

        }
    }

    public final void startVideoTracking() {
        // "play_other_video" is reported only when a previous feed id exists and differs from this
        // feed's id.
        if (!TextUtils.isEmpty(lastFeedId) && !lastFeedId.equals(feed.feedId)) {
            reportAction("play_other_video");
        }
        lastFeedId = feed.feedId;
        startTime = System.currentTimeMillis();
        playing = true;
        pauseLogPending = false;
        // The listener is created once per holder but registered again on every call, because the
        // shared controller may hold another holder's listener.
        if (stateListener == null) {
            stateListener = new PlayerStateListener() {
                @Override
                public void onStateChanged(int playerState) {
                    handlePlayerState(playerState);
                }
            };
        }
        getPlayerManager().setStateListener(stateListener);
    }

}
