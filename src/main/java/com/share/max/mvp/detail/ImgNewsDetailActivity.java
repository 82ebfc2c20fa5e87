/*
 * Detail screen for image and GIF feed items. `bindContent` chooses `GifNewsCardHolder` for GIF
 * feeds and binds the holder to the whole content view with no cover-height or word limit. It
 * records where the image was first touched, so a double tap can play the like animation at that
 * point. A single tap is passed to the holder's own content click handling.
 */
package com.share.max.mvp.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.share.max.R;

import feed.gif.card.GifNewsCardHolder;
import feed.news.NewsCardHolder;
import app.feed.like.DoubleLikeHelper;
import app.client.core.feed.player.gesture.PlayerClickListener;

public class ImgNewsDetailActivity extends FeedDetailActivity {

    public NewsCardHolder imgDetailView;

    /**
     * Static accessor used by the anonymous listeners to reach the touch-point array.
     */
    public static int[] getTouchPoint(ImgNewsDetailActivity activity) {
        return activity.touchPoint;
    }

    /**
     * Last ACTION_DOWN position as {x, y} in the image view's coordinates, truncated to int.
     */
    public int[] touchPoint = {0, 0};

    @Override
    public void bindContent() {
        if (this.feed == null) {
            return;
        }
        this.imgDetailView = feed.isGif() ? new GifNewsCardHolder() : new NewsCardHolder();
        View itemView = findViewById(android.R.id.content);
        this.imgDetailView.bindView(itemView);
        // `Integer.MAX_VALUE` for the cover height and word limit removes the limits the card
        // applies in lists.
        this.imgDetailView.setMaxCoverHeight(Integer.MAX_VALUE);
        this.imgDetailView.setWordLimit(Integer.MAX_VALUE);
        this.imgDetailView.bindData(this.feed, this.position);

        ImageView imgView = findViewById(R.id.iv_news_img);
        imgView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    getTouchPoint(ImgNewsDetailActivity.this)[0] = (int) motionEvent.getX();
                    getTouchPoint(ImgNewsDetailActivity.this)[1] = (int) motionEvent.getY();
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // receives taps.
                return false;
            }
        });
        imgView.setOnClickListener(new PlayerClickListener() {

            @Override
            public void onDoubleClick(View view) {
                DoubleLikeHelper.getInstance().showDoubleLike(ImgNewsDetailActivity.this, getTouchPoint(ImgNewsDetailActivity.this), imgView, feed, position, null);
            }

            @Override
            public void onSingleClick(View v) {
                imgDetailView.clickContentView(v, feed, position);
            }
        });
    }

    @Override
    public void showDetail() {
        // Skips everything, including the base holders that read `feed.author`, when no feed is
        // loaded.
        if (this.feed == null) {
            return;
        }
        super.showDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_news_detail;
    }
}
