/*
 * Builds display text for a feed card: a category tag string, and a caption cut to a given length
 * with a styled, clickable expand marker. buildCaption lays two spans over the marker, one drawing
 * a rounded pill behind it and one passing clicks to the listener given to setExpandListener. The
 * listener is read only at click time, so it may be set after the caption is built.
 */
package app.feed.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.share.max.R;
import com.syvano.CateTag;
import com.syvano.Feed;

public class FeedCaptionHelper {
    public static FeedCaptionHelper create() {
        return new FeedCaptionHelper();
    }

    /**
     * Returns # followed by the tag name when the tag id is non-empty, and an empty string
     * otherwise.
     */
    public String buildTagText(Feed item) {
        String tagText = "";
        CateTag cateTag = item.getCateTag();
        if (!TextUtils.isEmpty(cateTag.id)) {
            tagText = "#" + cateTag.name;
        }
        return tagText;
    }

    /**
     * caption is the maximum number of title characters kept. For a 50-character title and caption
     * 30, the result is the first 30 characters, then ..., then the all label in brackets, with
     * both spans covering only the bracketed part. A title no longer than caption comes back
     * without marker or spans.
     */
    public CharSequence buildCaption(Context context, Feed item, int caption) {
        //截取字符串
        String captionText = item.title;
        String expandText = "";
        boolean haveMore = false;
        if (!TextUtils.isEmpty(captionText)) {
            if (captionText.length() > caption) {
                haveMore = true;
                captionText = captionText.substring(0, caption) + "...";
                expandText = "[" + context.getString(R.string.all) + "]";
            }
        }
        String fullText = captionText + expandText;
        SpannableString captionSpan = new SpannableString(fullText);

        if (haveMore) {
            captionSpan.setSpan(new TagSpan(), fullText.length() - expandText.length(), fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            captionSpan.setSpan(new ExpandClickSpan(), fullText.length() - expandText.length(), fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return captionSpan;
    }

    private class TagSpan extends ReplacementSpan {

        /**
         * Set by getSize and read by draw, so draw depends on getSize having measured the same
         * range first.
         */
        private int width;

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            width = (int) paint.measureText(text, start, end);
            // Adds 40 pixels, 20 of padding on each side, which matches the x + 20 text offset in
            // draw.
            return width + 40;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The paint's color is saved here and restored at the end, because the same paint goes
            // on to draw the rest of the text.
            int textColor = paint.getColor();

            paint.setColor(Color.parseColor("#f2f2f2"));
            RectF rect = new RectF(x, top + 1, x + width + 40, bottom - 1);
            canvas.drawRoundRect(rect, 100, 100, paint);

            paint.setColor(Color.parseColor("#177BA6"));
            canvas.drawText(text, start, end, x + 20, y, paint);

            paint.setColor(textColor);
        }
    }

    private class ExpandClickSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colors the marker text and removes the default link underline.
            ds.setColor(Color.parseColor("#00b0ff"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (expandListener != null) {
                expandListener.onExpand();
            }
        }
    }

    private ExpandListener expandListener;

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public interface ExpandListener {
        public void onExpand();
    }
}
