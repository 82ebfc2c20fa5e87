package app.shared.image;

import android.content.Context;

import com.syvano.FeedCategory;
import com.syvano.domain.GalleryItem;

import app.core.publish.PostPublisher;
import app.core.publish.PublishParams;

/**
 * Posts a picked item as it is (no edits), as the image editor posts an edited one: on to the
 * screen that picks the post's tag, in the given category.
 */
public class ImageSaver {

    public static final ImageSaver instance = new ImageSaver();

    public static ImageSaver getInstance() {
        return instance;
    }

    public void save(Context context, GalleryItem item, FeedCategory category) {
        PublishParams params = new PublishParams();
        params.galleryItem = item;
        params.feedCategory = category;
        PostPublisher.getInstance().publish(context, params);
    }
}
