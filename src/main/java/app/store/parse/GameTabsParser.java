package app.store.parse;

import com.brivotec.store.domain.GameTabs;

import net.parser.JsonParser;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GameTabsParser implements JsonParser<GameTabs, JSONObject> {
    public GameTabsParser() {
    }

    public static GameTabsParser getInstance() {
        return Holder.getInstance();
    }

    /**
     * Holds one shared instance; the public constructor still allows others.
     */
    public static class Holder {
        public static final GameTabsParser INSTANCE = new GameTabsParser();

        public static GameTabsParser getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public GameTabs parse(JSONObject json) {
        // A null JSON yields null. Otherwise the object is serialized to a string and passed to a
        // new Gson on every call.
        if (json != null) {
            Gson jsonConverter = new Gson();
            return jsonConverter.fromJson(json.toString(), GameTabs.class);
        }
        return null;
    }
}
