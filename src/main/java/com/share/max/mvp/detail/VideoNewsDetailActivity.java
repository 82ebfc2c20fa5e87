/*
 * Detail screen for video feed items. `initWidgets` hides the container before the base setup can
 * bind content, and `bindContent` shows it again only when a feed is bound. `bindContent` builds a
 * `VideoFeedHolder` over the whole content view and binds the feed. Playback starts only when the
 * comments screen is not being opened. `onDestroy` releases the holder and the shared MP4 player.
 */
package com.share.max.mvp.detail;

import android.view.View;
import android.widget.TextView;

import com.share.max.R;

import app.feed.video.VideoFeedHolder;
import video.player.core.Mp4PlayerController;
import device.info.DimensionUtils;

public class VideoNewsDetailActivity extends FeedDetailActivity {

    public VideoFeedHolder videoDetailPresenter;
    public View containerView;

    @Override
    public void bindContent() {
        if (this.feed == null) {
            return;
        }
        if (this.containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
        // A new holder is created for each call, and both the holder and the shared player are
        // released in `onDestroy`.
        this.videoDetailPresenter = new VideoFeedHolder(findViewById(android.R.id.content));
        if (videoDetailPresenter.getNewsHolder() != null) {
            videoDetailPresenter.getNewsHolder().prepare();
            videoDetailPresenter.getNewsHolder().setWordLimit(Integer.MAX_VALUE);
        }
        videoDetailPresenter.bindFeed(this.position, this.feed);
        // When the comments screen was opened on top, the video is not started behind it.
        if (!goToComment) {
            videoDetailPresenter.playIfReady();
        }
    }

    @Override
    public void showDetail() {
        if (this.feed == null) {
            return;
        }
        super.showDetail();
    }

    @Override
    public void initWidgets() {
        // The container is hidden before `super.initWidgets`, which may call `showDetail` and
        // `bindContent`; running it afterwards would hide content that was just made visible.
        this.containerView = findViewById(R.id.container);
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
        super.initWidgets();

        TextView titleView = findViewById(R.id.tv_news_title);
        if (titleView != null) {
            // Sets the title's top padding to 8 dp converted to pixels, keeping the other three
            // sides unchanged.
            final int px = DimensionUtils.dpToPx(this, 8.0F);
            titleView.setPadding(titleView.getPaddingLeft(), px, titleView.getPaddingRight(), titleView.getPaddingBottom());
        }

        if (containerView != null) {
            SeekBarHelper.getInstance().bindSeekBar(containerView.findViewById(R.id.seek_bar));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.videoDetailPresenter != null) {
            this.videoDetailPresenter.release();
            // The shared player is released only when this screen created a holder, that is, only
            // when a feed was bound.
            Mp4PlayerController.getInstance().release();
            this.videoDetailPresenter = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_news_detail;
    }
}
