package app.core.publish;

import android.graphics.Bitmap;

import com.brivotec.camera.ui.domain.StickerInfo;
import com.syvano.FeedCategory;
import com.syvano.domain.GalleryItem;

import java.util.Map;

/**
 * What the image editor hands on to be posted: the picked item, the edited picture if it was
 * edited, its stickers and the category it was opened from.
 */
public class PublishParams {
    public Bitmap bitmap;
    public GalleryItem galleryItem;
    public boolean hasEdits;
    public boolean skipUpload;
    public boolean fromCamera;
    public Map<Integer, StickerInfo> stickerInfoMap;
    public FeedCategory feedCategory;
}
