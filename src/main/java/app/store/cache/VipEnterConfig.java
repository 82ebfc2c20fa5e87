/*
 * Holds the VIP entrance resource config, received from remote config as a JSON object keyed by
 * level, and answers badge, car and tail lookups for a level. Until a parseable config arrives,
 * every lookup returns an empty string.
 */
package app.store.cache;

import app.remoteconfig.RemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class VipEnterConfig implements RemoteConfig.ConfigListener {

    public static VipEnterConfig instance = new VipEnterConfig();

    public JSONObject config;

    public static VipEnterConfig getInstance() {
        return instance;
    }

    /**
     * A missing level object or a missing field both yield an empty string.
     */
    public static String optField(JSONObject data, String field) {
        return null == data ? "" : data.optString(field);
    }

    public String getBadge(String level) {
        return null == config ? "" : optField(config.optJSONObject(level), "badge");
    }

    public String getCar(String level) {
        return null == config ? "" : optField(config.optJSONObject(level), "car");
    }

    public String getTail(String level) {
        return null == config ? "" : optField(config.optJSONObject(level), "tail");
    }

    @Override
    public void onConfigChanged(FirebaseRemoteConfig source) {
        try {
            // On invalid JSON the previous config is kept.
            config = new JSONObject(source.getString("vip_enter_resource"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
