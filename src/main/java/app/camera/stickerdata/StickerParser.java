/*
 * Turns JSON responses into lists of Sticker through one lazily created shared parser.
 * parseStickers finds the entry array and builds each entry with parse. parse reads id, url, width
 * and height with opt getters, so missing fields become empty strings or 0.
 */
package app.camera.stickerdata;

import app.camera.sticker.Sticker;
import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerParser implements JsonParser<Sticker, JSONObject> {

    public static volatile StickerParser instance;

    public static StickerParser getInstance() {
        if (instance == null) {
            synchronized (StickerParser.class) {
                if (instance == null) {
                    instance = new StickerParser();
                }
            }
        }

        return instance;
    }

    @Override
    public Sticker parse(JSONObject jsonObject) {
        Sticker border = new Sticker(jsonObject.optString("id"), jsonObject.optString("url"));
        border.width = jsonObject.optInt("width");
        border.height = jsonObject.optInt("height");
        return border;
    }

    public List<Sticker> parseStickers(JSONObject response) {
        if (response == null) {
            return Collections.emptyList();
        }

        JSONArray stickers = response.optJSONArray("stickers");
        // The array is looked up under stickers first and under data only when stickers is absent;
        // a null response, or one with neither key, yields an immutable empty list.
        if (stickers == null) {
            stickers = response.optJSONArray("data");
        }

        if (stickers != null) {
            List<Sticker> stickerList = new ArrayList<>(stickers.length());
            for (int i = 0; i < stickers.length(); i++) {
                JSONObject item = stickers.optJSONObject(i);
                // Non-object elements are skipped instead of failing the whole list.
                if (item != null) {
                    Sticker sticker = parse(item);
                    // order is the JSON array index, so skipped entries leave gaps; objects at 0
                    // and 2 with a string at 1 get orders 0 and 2.
                    sticker.order = i;
                    stickerList.add(sticker);
                }
            }

            return stickerList;
        }

        return Collections.emptyList();
    }
}
