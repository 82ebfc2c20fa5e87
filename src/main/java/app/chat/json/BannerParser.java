/*
 * Builds ChatBanner lists from a JSON object that holds banner entries under named array keys.
 * parseBanners reads the banner key and parsePopups reads the popup key, both through parseList,
 * which passes each element to parseBanner. parse is the interface entry point and reads banners
 * only.
 */
package app.chat.json;

import com.brivotec.domain.ChatBanner;

import java.util.ArrayList;
import java.util.List;

import net.parser.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class BannerParser implements JsonParser<List<ChatBanner>, JSONObject> {

    /**
     * Created when the class loads and returned by getInstance.
     */
    public static BannerParser instance;

    static {
        instance = new BannerParser();
    }

    public BannerParser() {

    }

    public static BannerParser getInstance() {
        return instance;
    }

    public final List<ChatBanner> parseBanners(JSONObject json) {
        return parseList(json, "banner");
    }

    /**
     * Null input gives an empty ChatBanner. The image URL and size come from a nested object also
     * named banner, not from the top level of the entry.
     */
    public ChatBanner parseBanner(JSONObject json) {
        ChatBanner banner = new ChatBanner();
        if (json != null) {
            banner.id = json.optString("id");
            banner.topicType = json.optString("topic_type");
            banner.link = json.optString("link");
            banner.lang = json.optString("lang");
            banner.intro = json.optString("intro");

            JSONObject content = json.optJSONObject("banner");
            if (content != null) {
                banner.imageUrl = content.optString("img");
                banner.width = content.optInt("width");
                banner.height = content.optInt("height");
            }

        }
        return banner;
    }

    /**
     * Returns an empty list when json is null or the key is missing or empty. A null element still
     * adds an empty banner, which keeps positions aligned with the array.
     */
    public final List<ChatBanner> parseList(JSONObject json, String key) {
        List<ChatBanner> banners = new ArrayList<>();
        if (json != null) {
            JSONArray array = json.optJSONArray(key);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    ChatBanner banner = parseBanner(obj);
                    banners.add(banner);
                }
            }
        }

        return banners;
    }

    public List<ChatBanner> parsePopups(JSONObject json) {
        return parseList(json, "popup");
    }

    @Override
    public List<ChatBanner> parse(JSONObject json) {
        return parseBanners(json);
    }
}
