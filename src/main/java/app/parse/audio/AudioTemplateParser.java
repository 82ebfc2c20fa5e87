/*
 * Converts a JSON array into AudioTemplate objects through parseTemplate. parseTemplate copies
 * string keys onto the template and fills its user from the nested "user" object. getInstance
 * returns the eagerly created instance, and every array element yields one template, even if it
 * only holds defaults.
 */
package app.parse.audio;

import com.syvano.audio.AudioTemplate;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioTemplateParser implements JsonParser<List<AudioTemplate>, JSONArray> {

    public static AudioTemplateParser instance = new AudioTemplateParser();

    public static AudioTemplateParser getInstance() {
        return instance;
    }

    public AudioTemplate parseTemplate(final JSONObject json) {
        AudioTemplate audioTemplate = new AudioTemplate();
        if (json != null) {
            // Each optString returns an empty string for a missing key, so absent fields become ""
            // rather than null.
            audioTemplate.id = json.optString("id");
            audioTemplate.title = json.optString("text");
            audioTemplate.subtitle = json.optString("tag_id");
            audioTemplate.content = json.optString("tag_name");
            audioTemplate.audioUrl  = json.optString("bg_img");
            audioTemplate.tag =  json.optString("audio_url");
            final JSONObject userJson = json.optJSONObject("user");
            // The nested values are written into the object already referenced by
            // audioTemplate.user, and no user object is created here. Without a "user" object
            // those fields keep their defaults.
            if (userJson != null) {
                audioTemplate.user.id = userJson.optString("id");
                audioTemplate.user.name = userJson.optString("name");
                audioTemplate.user.avatarUrl = userJson.optString("avatar");
            }
        }
        return audioTemplate;
    }

    @Override
    public List<AudioTemplate> parse(JSONArray jsonArray) {
        List<AudioTemplate> result = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                AudioTemplate audioTemplate = parseTemplate(jsonArray.optJSONObject(i));
                result.add(audioTemplate);
            }
        }
        return result;
    }
}
