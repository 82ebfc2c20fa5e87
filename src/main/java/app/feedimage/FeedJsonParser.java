/*
 * Turns a feed's JSON template into the ordered element list that FeedImageLoader draws.
 * parseTemplate copies the card id and check-in time from the outer object into the template,
 * stores the template on the feed and passes it to parseOverlays. parseOverlays reads the template
 * object itself as the background image element, placed first, then appends one text or image
 * element per overlay entry. Missing keys fall back to the org.json opt defaults: 0, an empty
 * string or false.
 */
package app.feedimage;

import android.text.TextUtils;

import com.syvano.Feed;

import app.ui.drawable.BaseElement;
import app.ui.drawable.ImageElement;
import app.ui.drawable.TextElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedJsonParser {

    public static void parseImageBlock(ImageElement imageElement, JSONObject jo) {
        if (imageElement == null || jo == null) {
            return;
        }
        imageElement.offsetX = jo.optInt("x");
        imageElement.offsetY = jo.optInt("y");
        imageElement.width = jo.optInt("w");
        imageElement.height = jo.optInt("h");
        // The color goes into hint, which renderBlock uses to fill the element when image_url is
        // empty.
        imageElement.hint = jo.optString("color");

        imageElement.radiusTopLeft = jo.optInt("top_left_radius");
        imageElement.radiusTopRight = jo.optInt("top_right_radius");
        imageElement.radiusBottomLeft = jo.optInt("bottom_left_radius");
        imageElement.radiusBottomRight = jo.optInt("bottom_right_radius");
        // image_url is stored in label; renderBlock loads it when it is non-empty.
        imageElement.label = jo.optString("image_url");
        imageElement.circle = jo.optBoolean("round");

        imageElement.borderWidth = jo.optInt("board_width");
        imageElement.borderColor = jo.optString("board_color");

    }

    public static void parseTextBlock(TextElement textElement, JSONObject jo) {
        if (textElement == null || jo == null) {
            return;
        }
        textElement.bold = jo.optBoolean("bold");
        textElement.italic = jo.optBoolean("italic");
        textElement.text = jo.optString("text");
        textElement.color = jo.optString("color");
        textElement.textSize = jo.optInt("text_size");

        textElement.offsetX = jo.optInt("x");
        textElement.offsetY = jo.optInt("y");
        textElement.width = jo.optInt("w");
        textElement.height = jo.optInt("h");
        textElement.alignment = jo.optString("align");

        // A missing line_spacing keeps the element's current value; an unparsable one such as
        // "abc" sets 1f, while "1.5" sets 1.5f.
        String lineSpacing = jo.optString("line_spacing");
        if (!TextUtils.isEmpty(lineSpacing)) {
            float lineSpacingValue = 1f;
            try {
                lineSpacingValue = Float.parseFloat(lineSpacing);
            } catch (Exception e) {
                e.printStackTrace();
            }
            textElement.lineSpacing = lineSpacingValue;
        }

    }

    public static void parseOverlays(Feed feed, JSONObject jo) {

        if (jo != null) {
            List<BaseElement> drawables = new ArrayList<>();
            if (jo != null && jo.length() > 0) {
                // The template itself becomes the background block, so it is element 0, which
                // composeCardBitmap requires to be an image element.
                ImageElement backgroundBlock = new ImageElement();
                parseImageBlock(backgroundBlock, jo);
                drawables.add(backgroundBlock);

                feed.checkCardId = jo.optString("card_template_id");
                feed.checkInAt = jo.optString("checkin_at");
                JSONArray ja = jo.optJSONArray("overlay");
                if (ja != null && ja.length() > 0) {
                    int length = ja.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject tempJo = ja.optJSONObject(i);
                        BaseElement baseBlock = null;
                        String type = tempJo.optString("type");
                        // Entries whose type is neither text nor image are skipped.
                        if (type.equals("text")) {
                            baseBlock = new TextElement();
                            parseTextBlock((TextElement) baseBlock, tempJo);
                        } else if (type.equals("image")) {
                            baseBlock = new ImageElement();
                            parseImageBlock((ImageElement) baseBlock, tempJo);
                        }
                        if (baseBlock != null) {
                            drawables.add(baseBlock);
                        }
                    }
                }
            }

            // Elements are appended, so entries already in checkDrawables stay ahead of them.
            feed.checkDrawables.addAll(drawables);

        }
    }

    public static void parseTemplate(Feed feed, JSONObject baseJo) {
        if (baseJo == null || feed == null) {
            return;
        }

        JSONObject template = baseJo.optJSONObject("template");

        if (template != null) {
            try {
                // Copying these two values into the template lets parseOverlays read them from the
                // same object it parses.
                template.put("card_template_id", baseJo.optString("card_template_id"));
                template.put("checkin_at", baseJo.optString("checkin_at"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A missing template is stored as null and no elements are added.
        feed.checkCardTemplate = template;

        if (template != null) {
            parseOverlays(feed, template);
        }
    }
}
