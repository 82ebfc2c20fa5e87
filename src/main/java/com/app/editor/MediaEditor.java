package com.app.editor;

import android.content.Context;

import com.syvano.FeedCategory;
import com.syvano.domain.GalleryItem;

import app.core.publish.PostPublisher;
import app.core.publish.PublishParams;

/**
 * Takes a picked picture or video on to the screen that picks the post's tag, unedited, as the
 * image editor takes an edited one.
 */
public class MediaEditor {

    public static final MediaEditor instance = new MediaEditor();

    public static MediaEditor getInstance() {
        return instance;
    }

    public void editImage(Context context, EditRequest request) {
        PublishParams params = new PublishParams();
        params.bitmap = request.bitmap;
        params.galleryItem = request.item;
        params.stickerInfoMap = request.extras;
        params.feedCategory = request.category;
        PostPublisher.getInstance().publish(context, params);
    }

    public void editVideo(Context context, GalleryItem item, FeedCategory category) {
        PublishParams params = new PublishParams();
        params.galleryItem = item;
        params.feedCategory = category;
        PostPublisher.getInstance().publish(context, params);
    }
}
