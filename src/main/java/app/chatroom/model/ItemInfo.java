/*
 * Holds an item's name, image and animation URL parsed from JSON, with helpers that turn a single
 * object or an array into instances.
 */
package app.chatroom.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemInfo {
    public final String name;
    public final String image;
    public final String svgaUrl;

    public ItemInfo() {
        this("", "", "");
    }

    public ItemInfo(String name, String image, String svgaUrl) {
        this.name = name;
        this.image = image;
        this.svgaUrl = svgaUrl;
    }

    /**
     * A null object yields an item whose three strings are empty; missing keys also read as empty
     * strings through optString.
     */
    public static ItemInfo fromJson(JSONObject jsonObject) {
        ItemInfo itemInfo = jsonObject != null
                ? new ItemInfo(jsonObject.optString("name"), jsonObject.optString("image"), jsonObject.optString("svga"))
                : new ItemInfo();

        return itemInfo;
    }

    /**
     * Never returns null; a null or empty array gives an empty list, and entries that are not
     * objects become empty items rather than being skipped.
     */
    public static List<ItemInfo> listFromJson(JSONArray jsonArray) {
        List<ItemInfo> itemInfoList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                itemInfoList.add(fromJson(jsonArray.optJSONObject(i)));
            }
        }

        return itemInfoList;
    }

    /**
     * Equality and the hash look only at name, so items that differ in image or URL still match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ItemInfo) {
            return name.equals(((ItemInfo) obj).name);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31;
    }
}
