/*
 * Two text helpers. createTextBitmap paints a solid square tile with up to five white characters
 * centered on it. measureTextHeight estimates a display height from a message's length and line
 * count. estimateHeight calls it with fixed defaults.
 */
package device.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import app.core.ui.DisplayUtils;

public class TextBitmapFactory {

    public static Bitmap createTextBitmap(Context context, int aColor, String text, int size) {
        // RGB_565 has no alpha channel, so the tile is always opaque.
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(size, size, bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(aColor);
        RectF rect = new RectF(0, 0, size, size);
        canvas.drawRect(rect, paint);

        paint.setTextSize(DisplayUtils.spToPx(context, 18f));
        paint.setColor(Color.WHITE);
        // The baseline is placed so the text's font box is centered vertically. Example: size 100
        // with font top -20 and bottom 5 gives (0 + 100 - 5 + 20) / 2 = 57.5.
        float centerY = (rect.top + rect.bottom - paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top) / 2f;
        // text must be non-null; anything longer than five characters is cut to its first five.
        if (text.length() >= 5) {
            text = text.substring(0, 5);
        }
        float len = paint.measureText(text);
        canvas.drawText(text, (rect.width() - len) / (float) 2, centerY, paint);
        return bitmap;
    }

    public static float estimateHeight(String message, int minHeight) {
        // The caller's minHeight is passed as maxHeight, which the final Math.max uses as the
        // lower bound.
        return measureTextHeight(message, 150, 60, minHeight);
    }

    public static float measureTextHeight(String message, int maxLength1, int minHeight, int maxHeight) {
        // A non-positive maxLength falls back to 150, and a non-positive minHeight falls back to
        // 60.
        int maxLength = maxLength1 > 0 ? maxLength1 : 150;
        minHeight = minHeight > 0 ? minHeight : 60;
        if (TextUtils.isEmpty(message)) {
            return minHeight;
        }

        int msgLen = message.length();
        // Each line break adds 20 to the length. Example: "ab\ncd" has length 5 and 2 parts,
        // giving 25. Trailing newlines add nothing, because split drops trailing empty strings.
        String[] parts = message.split("\n");

        if (parts != null) {
            int partsCount = parts.length;
            int offset = 20 * (partsCount - 1);
            //每个换行符算作 20 个字符。
            msgLen += offset;
        }

        float ratio = (msgLen * 1.0f) / maxLength;
        float scale = 1.0f - ratio;
        // Example: length 25 against 150 gives a ratio of about 0.167 and a scale of about 0.833,
        // so minHeight 60 becomes 50. The result is then max(50, maxHeight), so it never falls
        // below maxHeight.
        return Math.max(minHeight * scale, maxHeight);
    }
}
