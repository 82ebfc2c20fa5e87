/*
 * Builds the immersive holders for each card kind by inflating an immersive layout with inflate4
 * and pairing it with a fresh immersive text or action part. Audio, image, video and no-more
 * footer are each overridden.
 */
package app.feed.immerse;

import android.view.View;
import android.view.ViewGroup;

import app.feed.holder.FeedHolderFactory;
import app.feed.download.FeedDetailHolder;
import feed.footer.NoMoreHolder;
import feed.news.ImageCardHolder;
import app.feed.video.VideoFeedViewHolder;
import com.share.max.R;

public class ImmerseViewHolderFactory extends FeedHolderFactory {
    @Override
    public FeedDetailHolder createAudioHolder(ViewGroup parent) {
        View view = inflate4(R.layout.feed_audio_immerse_item, parent);
        // Each audio card gets its own new text holder.
        return new ImmerseAudioViewHolder(view, new ImmerseAudioTextHolder());
    }

    @Override
    public ImageCardHolder createImageHolder(ViewGroup parent) {
        View view = inflate4(R.layout.feed_img_immerse_item, parent);
        return new ImmerseImageViewHolder(view, new ImmerseImageItem());
    }

    @Override
    public VideoFeedViewHolder createVideoHolder(ViewGroup parent) {
        View view = inflate4(R.layout.feed_video_immerse_item, parent);
        // The video view holder casts this part to ImmerseVideoNewsHolder, so the two types must
        // stay paired.
        return new ImmerseVideoViewHolder(view, new ImmerseVideoNewsHolder());
    }

    @Override
    public NoMoreHolder createNoMoreHolder(ViewGroup parent) {
        View view = inflate4(R.layout.layout_view_immerse_no_more_contents, parent);
        // Only the layout differs here; the footer holder is the plain NoMoreHolder.
        return new NoMoreHolder(view);
    }
}
