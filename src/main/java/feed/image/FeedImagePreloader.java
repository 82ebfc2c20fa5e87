/*
 * Warms an image cache from a feed list. Starting at the front, it takes up to maxNumber feeds and
 * loads the thumbnail of each one whose feedId is not yet cached. Each non-null bitmap is stored
 * under that feedId. A null list, an empty list, a null cache or a maxNumber of zero or less loads
 * nothing.
 */
package feed.image;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.syvano.Feed;

import app.common.utils.BitmapUtils;
import e.u.ui.CollectionUtils;

import java.util.List;

public final class FeedImagePreloader {
    public static void preload(List<Feed> obj, ImageLoader.ImageCache imageCache, int maxNumber) {
        if (CollectionUtils.isNotEmpty(obj) && imageCache != null) {
            int count = Math.min(maxNumber, obj.size());
            for (int i = 0; i < count; i++) {
                Feed feed = obj.get(i);
                if (imageCache.getBitmap(feed.feedId) == null) {
                    Bitmap bitmap = BitmapUtils.loadBitmap(feed.getThumbnail());
                    if (bitmap != null) {
                        imageCache.putBitmap(feed.feedId, bitmap);
                    }
                }
            }
        }
    }
}
