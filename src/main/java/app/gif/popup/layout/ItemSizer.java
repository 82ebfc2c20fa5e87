/*
 * Called by GifGridAdapter on each bind to size a gif cell.
 */
package app.gif.popup.layout;

import app.core.CacheKey;
import app.gif.grid.GifGridAdapter;

public interface ItemSizer {
    void size(GifGridAdapter.GifViewHolder viewHolder, int pos, CacheKey item);
}
