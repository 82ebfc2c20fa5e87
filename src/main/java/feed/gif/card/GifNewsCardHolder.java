/*
 * Plays GIF feed covers inside a news card. The cover first loads as a GifDrawable through Glide
 * with the GIF badge shown, and the loaded drawable is kept in gifDrawable. A tap then either
 * starts or stops that drawable, toggling the badge, or reloads the GIF with gifListener when none
 * is held yet. setupCoverImage clears the held drawable whenever a new feed's cover is set up.
 */
package feed.gif.card;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;

import app.feed.card.BaseFeedHolder;
import feed.news.NewsCardHolder;

public class GifNewsCardHolder extends NewsCardHolder {

    /**
     * Null until a load completes. clickContentView uses null to decide between toggling playback
     * and loading again.
     */
    public GifDrawable gifDrawable;

    /**
     * Used for tap-triggered loads: the badge shows at start, start() runs while preparing, and
     * stop() runs and the drawable is stored once loaded.
     */
    public BaseFeedHolder.ImageLoadListener<GifDrawable> gifListener = new BaseFeedHolder.ImageLoadListener<GifDrawable>() {
        @Override
        public void onImageLoadStart(String imageUrl, View view) {
            coverImage.stop();
            coverImage.setCenterDrawable(coverImage.getResources().getDrawable(R.drawable.gif_type));
        }

        @Override
        public void onImageLoadPrepare(String imageUrl, View view) {
            coverImage.start();
        }

        @Override
        public void onImageLoaded(String imageUrl, View view, GifDrawable drawable) {
            coverImage.stop();
            gifDrawable = drawable;
        }
    };

    @Override
    public void clickContentView(View v, Feed feed, int playListId) {
        if (gifDrawable != null) {
            // A running GIF is paused and badged; a stopped one loses the badge and plays, so each
            // tap flips the state.
            if (gifDrawable.isRunning()) {
                coverImage.setCenterDrawable(coverImage.getResources().getDrawable(R.drawable.gif_type));
                gifDrawable.stop();
            } else {
                coverImage.setCenterDrawable(null);
                gifDrawable.start();
            }
        } else {
            coverImage.setCenterDrawable(null);
            displayImage(feed.fileUrl, coverImage, gifListener);
        }
    }

    @Override
    public void displayImage(String imageUrl, ImageView imageView) {
        coverImage.setCenterDrawable(coverImage.getResources().getDrawable(R.drawable.gif_type));
        // Only onImageLoaded is overridden here; it clears the badge once the GIF arrives and
        // keeps the drawable for later taps.
        super.displayImage(imageUrl, imageView, new BaseFeedHolder.ImageLoadListener<GifDrawable>() {
            @Override
            public void onImageLoaded(String imageUrl, View view, GifDrawable drawable) {
                coverImage.setCenterDrawable(null);
                gifDrawable = drawable;
            }
        });
    }

    @Override
    public <T> void loadImageWithGlide(String imageUrl, ImageView imageView, RequestListener<T> listener) {
        // The current drawable serves as both placeholder and error image, so the previous picture
        // stays on screen while loading or after a failure. Integer.MIN_VALUE is Glide's
        // original-size value, so the GIF decodes at its own dimensions instead of the view's.
        Glide.with(ShareMaxApp.getInstance())
                .asGif()
                .load(imageUrl)
                .listener((RequestListener) listener)
                .error(imageView.getDrawable())
                .placeholder(imageView.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(imageView);
    }

    /**
     * Forgets the previous GIF before the new cover is set up.
     */
    @Override
    public void setupCoverImage(Feed feed, ImageView imageView) {
        // Clearing first means a tap on the new cover loads its own GIF instead of toggling the
        // previous feed's drawable.
        gifDrawable = null;
        super.setupCoverImage(feed, imageView);
    }
}
