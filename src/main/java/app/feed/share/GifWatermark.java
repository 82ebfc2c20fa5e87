/*
 * Stamps a bundled watermark onto the lower-right corner of each bitmap, 10 px in from both edges,
 * drawing in place and returning the same bitmap. The watermark is decoded and scaled once, sized
 * from the first frame's width, and then reused. Once finish() recycles it, later calls draw
 * nothing, because the field stays non-null.
 */
package app.feed.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.image.filter.BitmapFilter;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;

public class GifWatermark implements BitmapFilter {
    public Bitmap watermark;
    public Paint paint;

    public GifWatermark() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public Bitmap applyFilter(Bitmap bitmap, int i) {
        if (watermark == null) {
            float wph = 0.15f;
            int watermarkWidth = Math.max(1, (int) (bitmap.getWidth() * wph));
            // The height keeps an 83:193 ratio to the width. A 400 px wide frame gives a width of
            // 60 and a height of 83*60/193 = 25 after integer division.
            int height = Math.max(1, 83 * watermarkWidth / 193);
            watermark = BitmapFactory.decodeResource(ShareMaxApp.getInstance().getResources(), R.drawable.ic_gif_water_mark);
            watermark = Bitmap.createScaledBitmap(watermark, watermarkWidth, height, true);
        }
        if (watermark != null && !watermark.isRecycled()) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(watermark,
                    bitmap.getWidth() - watermark.getWidth() - 10,
                    bitmap.getHeight() - watermark.getHeight() - 10,
                    paint);
        }
        return bitmap;
    }

    @Override
    public void finish() {
        if (watermark != null) {
            watermark.recycle();
        }
    }
}
