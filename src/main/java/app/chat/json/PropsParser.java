/*
 * Copies a user's decoration settings from JSON into PropsInfo: photo frame, steed and chat bubble
 * resources, plus a country list for each. The country arrays are appended through parseCountries
 * into lists held by the PropsInfo.
 */
package app.chat.json;

import com.brivotec.domain.PropsInfo;

import java.util.ArrayList;
import java.util.List;

import net.parser.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

public class PropsParser implements JsonParser<PropsInfo, JSONObject> {

    public static final PropsParser instance;

    static {
        instance = new PropsParser();
    }

    public PropsParser() {

    }

    public static PropsParser getInstance() {
        return instance;
    }

    @Override
    public PropsInfo parse(JSONObject json) {
        // json must not be null. Absent keys read as empty strings.
        PropsInfo props = new PropsInfo();
        props.photoFrameSvga = json.optString("photo_frame_svga");
        props.photoFramePng = json.optString("photo_frame_png");
        props.icon = json.optString("photo_frame_id");
        props.svgaCallbackUrl = json.optString("steed_svga");
        props.effect = json.optString("steed_id");
        props.backgroundUrl = json.optString("bubble_bg_url");
        props.svgaUrl = json.optString("bubble_widget");
        props.widgetGravity = json.optString("bubble_position");
        props.bubbleId = json.optString("bubble_id");
        //座驾限定
        parseCountries(props.svgaCallbackUserIds, json, "steed_countries");
        //头像框限定
        parseCountries(props.imageUserIds, json, "photo_frame_countries");
        //聊天气泡限定
        parseCountries(props.backgroundUserIds, json, "chat_bubble_countries");
        //座驾文字背景
        props.steedTextBg = json.optString("steed_text_bg");
        return props;
    }

    /**
     * When target is a list, appends every element of the named array to it as a string, in order.
     * A missing array leaves target unchanged, and non-string elements are converted by optString.
     */
    public final void parseCountries(List<String> target, JSONObject jsonObject, String arrayKey) {
        JSONArray array = jsonObject.optJSONArray(arrayKey);
        if (array != null) {
            if (target == null) {
                target = new ArrayList<>();
            }
            for (int i = 0; i < array.length(); i++) {
                target.add(array.optString(i));
            }
        }
    }

}
