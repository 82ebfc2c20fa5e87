/*
 * Keeps camera settings in the private CameraConfig shared preferences, which are fetched through
 * the app context on every call, behind one lazily created shared instance. Facing is stored as an
 * int that defaults to 1. The camera settings and default photo frame are stored as JSON strings,
 * and all string reads and writes go through two helpers that skip empty keys. The prefix set by
 * withPrefix is only held and returned; no key uses it.
 */
package app.camera.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.ui.context.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraConfig {

    /**
     * Double-checked locking needs volatile so that another thread cannot see a partly built
     * instance.
     */
    public static volatile CameraConfig instance;

    public String prefix;

    public static CameraConfig getInstance() {
        if (instance == null) {
            synchronized (CameraConfig.class) {
                if (instance == null) {
                    instance = new CameraConfig();
                }
            }
        }
        return instance;
    }

    public int getFacing() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getInt("facing", 1);
        }
        return 1;
    }

    public String getCameraConfig() {
        // When nothing is stored, this returns JSON with beauty on and beauty_level 0.
        return getStringOrDefault("camera", "{\"beauty\":true,\"beauty_level\":0}");
    }

    public SharedPreferences getPreferences() {
        return AppContextHolder.getContext().getSharedPreferences("CameraConfig", Context.MODE_PRIVATE);
    }

    public String getDefaultPhotoFrameValue(String key) {
        // An empty stored value makes the JSONObject constructor throw, which is caught, so an
        // unset frame setting yields an empty string; optString also gives an empty string for a
        // key that is absent from the JSON.
        String valueString = getStringOrDefault("default_photo_frame", "");
        try {
            JSONObject valueJson = new JSONObject(valueString);
            return valueJson.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * A null or empty key returns the default without reading the preferences.
     */
    public final String getStringOrDefault(String key, String defValue) {
        if (!TextUtils.isEmpty(key)) {
            return getPreferences().getString(key, defValue);
        }
        return defValue;
    }

    public boolean isEnabled() {
        return false;
    }

    public void setFacing(int facing) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // apply writes asynchronously, so the call returns before the value reaches disk.
            preferences.edit().putInt("facing", facing).apply();
        }
    }

    public void setCameraConfig(String value) {
        putStringValue("camera", value);
    }

    public void setDefaultPhotoFrame(String value) {
        putStringValue("default_photo_frame", value);
    }

    public final void putStringValue(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            getPreferences().edit().putString(key, value).apply();
        }
    }

    public CameraConfig withPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }
}
