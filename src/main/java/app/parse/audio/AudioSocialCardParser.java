/*
 * Converts a JSON array into AudioSocialCard objects, one per element, filling each card through
 * its setters in parseSocialCard. The nested "user_info" object goes through the shared
 * UserParser, and getInstance returns an eagerly created instance.
 */
package app.parse.audio;

import com.syvano.audio.AudioSocialCard;

import app.user.json.UserParser;

import net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioSocialCardParser implements JsonParser<List<AudioSocialCard> , JSONArray> {
    public static AudioSocialCardParser instance = new AudioSocialCardParser();
    public static AudioSocialCardParser getInstance() {
        return instance;
    }

    public AudioSocialCard parseSocialCard(final JSONObject json){
        AudioSocialCard audioSocialCard = new AudioSocialCard();
        // optJSONObject returns null for non-object entries. Such an entry yields a card left at
        // its defaults, so the list length always matches the array length.
        if (json != null){
            audioSocialCard.setUser(UserParser.getInstance().parse(json.optJSONObject("user_info")));
            audioSocialCard.setTitle(json.optString("audio_url"));
            audioSocialCard.setDescription(json.optString("template_id"));
            audioSocialCard.setAudioUrl(json.optString("audio_id"));
            // optBoolean gives false when "like_me" is missing or not a boolean.
            audioSocialCard.setSelected(json.optBoolean("like_me"));
        }
        return audioSocialCard;
    }

    @Override
    public List<AudioSocialCard> parse(JSONArray jsonArray) {
        ArrayList<AudioSocialCard> result = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0){
            for (int i = 0;i < jsonArray.length(); i++) {
                AudioSocialCard audioSocialCard = parseSocialCard(jsonArray.optJSONObject(i));
                result.add(audioSocialCard);
            }
        }
        return result;
    }
}
