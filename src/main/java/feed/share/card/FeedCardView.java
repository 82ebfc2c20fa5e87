/*
 * Shows a feed's share card. bindData sizes the image to the screen, wires the share button to
 * ShareHelper, and fills the image from DiskBitmapCache, then the shared memory cache, then an
 * async thumbnail load. Unless the disk cache already had the bitmap, it then goes to
 * FeedImageLoader. That result is shown from the disk cache file with a cross-fade, or else as the
 * returned bitmap.
 */
package feed.share.card;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brivotec.ui.widgets.TextDrawableView;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.widgets.ExtraImageView;
import com.syvano.Feed;

import app.feed.card.BaseFeedHolder;
import app.feedimage.FeedImageLoader;
import app.core.ui.DisplayUtils;
import image.loader.AsyncImageLoader;
import image.loader.ImageLoadListener;
import image.loader.memory.BitmapMemoryCache;

import java.io.File;

public class FeedCardView extends BaseFeedHolder<Feed> {

    public ExtraImageView imageView;
    public View shareButton;
    public TextDrawableView shareLabel;
    public ShareHelper shareHelper = new ShareHelper();

    @Override
    public void bindData(final Feed feed, final int position) {
        super.bindData(feed, position);
        resizeImageView(feed, imageView);

        shareLabel.setText(shareLabel.getContext().getString(R.string.share_with_your_friends));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.share(v.getContext(), feed, position);
            }
        });

        // Clears the previous bitmap so a reused view shows nothing from the last feed while the
        // lookups run.
        imageView.setImageBitmap(null);
        // The feed id, not a URL, is the cache key here; loadShareImage looks up the same id
        // through cacheFile.
        Bitmap bitmap = DiskBitmapCache.getInstance2().getBitmap(feed.feedId);
        if (bitmap == null) {
            bitmap = BitmapMemoryCache.getInstance().getBitmap(feed.feedId);

            if (bitmap == null) {
                AsyncImageLoader.getInstance().loadImageAsync(feed.feedId, feed.getThumbnail(), imageView, new image.loader.ImageLoadListener() {
                    @Override
                    public void onLoadSuccess(String key, Bitmap bitmap) {
                        loadShareImage(feed, bitmap);
                    }

                    @Override
                    public void onLoadFailed(String imageUrl) {

                    }
                });
            } else {
                imageView.setImageBitmap(bitmap);
                // A memory hit is shown at once and still passed to loadShareImage.
                loadShareImage(feed, bitmap);
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void bindView(View convertView) {
        super.bindView(convertView);
        imageView = (ExtraImageView) findViewById(R.id.iv_news_img);
        shareButton = findViewById(R.id.btn_share);
        shareLabel = (TextDrawableView) findViewById(R.id.tv_btn_share);
    }

    public final void loadShareImage(final Feed feed, final Bitmap bitmap) {
        FeedImageLoader.getInstance().loadAsync(feed, bitmap, false, new FeedImageLoader.LoadCallback() {
            @Override
            public void onLoaded(Feed result, Bitmap bitmap) {
                // The callback can arrive after the view was rebound to another feed; comparing
                // ids drops the stale result.
                if (mItem.feedId.equals(result.feedId)) {
                    File cacheFile = DiskBitmapCache.getInstance2().cacheFile(result.feedId);
                    if (cacheFile != null && cacheFile.exists()) {
                        // Using the current drawable as placeholder lets the cached image
                        // cross-fade in over what is already shown.
                        Glide.with(ShareMaxApp.getInstance())
                                .load(cacheFile)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .placeholder(imageView.getDrawable())
                                .into(imageView);
                    } else {
                        if (bitmap != null)
                            imageView.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

    @Override
    public void resizeImageView(Feed feed, ImageView view) {
        if (view == null || feed == null)
            return;

        int height = feed.getCoverHeight();
        int width = feed.getCoverWidth();

        // Missing or zero cover sizes leave the layout unchanged, which also keeps the division
        // below from dividing by zero.
        if (height <= 0 || width <= 0)
            return;

        // Example: if dpToPx gives 48 on a 1080 px wide screen, validWidth is 1032, and an 800
        // wide by 600 high cover gets realHeight 600 × 1032 / 800 = 774, with integer division
        // dropping any fraction.
        int padding = DisplayUtils.dpToPx(view.getContext(), 16.0F);
        int validWidth = DisplayUtils.getScreenWidth(view.getContext()) - padding;
        int realHeight = height * validWidth / width;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = realHeight;
            layoutParams.width = validWidth;
            view.setLayoutParams(layoutParams);
        }
    }
}
