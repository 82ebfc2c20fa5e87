package app.core.post;

import com.brivotec.camera.ui.domain.StickerInfo;
import com.syvano.FeedCategory;
import com.syvano.domain.GalleryItem;

import java.util.Map;

/**
 * What the screen that picks a post's tag opens with.
 */
public class CategoryParams {
    public GalleryItem galleryItem;
    public boolean modified;
    public Map<Integer, StickerInfo> stickerInfo;
    public boolean fromCamera;
    public FeedCategory category;
}
