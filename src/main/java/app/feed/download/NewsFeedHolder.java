/*
 * Binds the body of an audio news card: title and tag, an AudioPlayView, and click handling.
 * bindView must run first to find the views; bindData then fills them and wires listeners for the
 * current feed and position. Tapping the content or the title opens ImmerseFeedActivity with the
 * feed and the page position.
 */
package app.feed.download;

import android.view.View;
import android.widget.TextView;

import com.brivotec.view.AudioPlayView;
import com.share.max.R;
import com.share.max.mvp.immerse.ImmerseFeedActivity;
import com.syvano.Feed;

import app.analytics2.AudioEventTracker;
import app.feed.card.BaseFeedHolder;
import audio.AudioManager2;

public class NewsFeedHolder extends BaseFeedHolder<Feed> {
    public AudioPlayView audioPlayView;

    public TextView titleView;
    public TextView tagView;

    public AudioPlayView getAudioPlayView() {
        return audioPlayView;
    }

    public static View getItemView(NewsFeedHolder holder) {
        return holder.itemView;
    }

    @Override
    public void bindData(Feed feed, int position) {
        super.bindData(feed, position);
        setupFeedTitle(titleView, tagView, feed);
        setupContentViewClickListener(itemView, audioPlayView, feed, position);
        // The audio view also receives the page position, so setPagePos has to be called before
        // bindData for the view to get the current value.
        audioPlayView.bind(feed, getPagePos(), position);
        audioPlayView.setPostListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioEventTracker.makeAudioFromFeed();
                // Launching the post-audio screen needs a context, which is taken from this
                // holder's item view.
                AudioManager2.getService().launchPostAudio(getItemView(NewsFeedHolder.this).getContext());
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 视图带有标记时只清除标记，不跳转
                if (v.getTag(v.getId()) != null) {
                    v.setTag(v.getId(), null);
                    return;
                }

                clickContentView(v, feed, position);
            }
        });
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        audioPlayView = (AudioPlayView) findViewById(R.id.audio_play_view);
        titleView = (TextView) findViewById(R.id.tv_news_title);
        tagView = (TextView) findViewById(R.id.tv_news_tag);
    }

    @Override
    public void clickContentView(View view, Feed feed, int position) {
        ImmerseFeedActivity.start(view.getContext(), feed, getPagePos());
    }
}
