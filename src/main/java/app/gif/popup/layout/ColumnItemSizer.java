/*
 * Sizes each grid cell as a square whose side is the screen width minus 25 dp, divided evenly
 * across columnCount columns.
 */
package app.gif.popup.layout;

import android.content.Context;
import android.view.ViewGroup;

import app.core.CacheKey;
import app.gif.grid.GifGridAdapter;
import device.info.DimensionUtils;

public class ColumnItemSizer implements ItemSizer {

    public final int columnCount;

    public ColumnItemSizer(int columnCount) {
        // Clamped to at least 1, so the division in size never divides by zero. For example, 0
        // becomes 1.
        this.columnCount = Math.max(1, columnCount);
    }

    @Override
    public void size(GifGridAdapter.GifViewHolder viewHolder, int pos, CacheKey item) {
        Context context = viewHolder.gifImage.getContext();
        // Integer division. For example, a 1080 px screen with 25 dp = 75 px at density 3 gives
        // 1005 / 4 = 251 px.
        int width = (DimensionUtils.getScreenWidth(context) - DimensionUtils.dpToPx(context, 25.0F)) / columnCount;
        ViewGroup.LayoutParams params = viewHolder.gifImage.getLayoutParams();
        // A cell with no layout params yet keeps its current size.
        if (params != null) {
            params.width = width;
            params.height = width;
            viewHolder.gifImage.setLayoutParams(params);
        }
    }
}
