/*
 * Gives every gif cell the same fixed 70 dp square, regardless of its position, item or the screen
 * width.
 */
package app.gif.popup.layout;

import android.content.Context;
import android.view.ViewGroup;

import app.core.CacheKey;
import app.gif.grid.GifGridAdapter;
import device.info.DimensionUtils;

public class ThumbnailItemSizer implements ItemSizer {


    @Override
    public void size(GifGridAdapter.GifViewHolder viewHolder, int pos, CacheKey item) {
        Context context = viewHolder.gifImage.getContext();
        int width = DimensionUtils.dpToPx(context, 70.0F);
        ViewGroup.LayoutParams params = viewHolder.gifImage.getLayoutParams();
        // A cell without layout params is left at its current size.
        if (params != null) {
            params.width = width;
            params.height = width;
            viewHolder.gifImage.setLayoutParams(params);
        }
    }
}
