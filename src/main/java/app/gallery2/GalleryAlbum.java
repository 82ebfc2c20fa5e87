/*
 * Named group of gallery items that gives item URIs by index, uses the first item as the cover,
 * and reports the item count as a string.
 */
package app.gallery2;

import android.net.Uri;

import com.syvano.domain.GalleryItem;

import e.u.ui.CollectionUtils;

import java.util.List;

public class GalleryAlbum {
    public String title;
    public List<GalleryItem> items;

    public GalleryAlbum(String title, List<GalleryItem> items) {
        this.title = title;
        this.items = items;
    }

    public Uri getCover() {
        return getItemUri(0);
    }

    public List<GalleryItem> getItems() {
        return items;
    }

    public Uri getItemUri(int index) {
        // A null or empty list, or an index at or past the size, yields Uri.EMPTY instead of
        // throwing.
        if (CollectionUtils.isNotEmpty(items) && index < items.size()) {
            return items.get(index).uri;
        }

        return Uri.EMPTY;
    }

    /**
     * A null or empty list gives "0".
     */
    public String getCount() {
        if (CollectionUtils.isNotEmpty(items)) {
            return String.valueOf(items.size());
        }

        return "0";
    }
}
