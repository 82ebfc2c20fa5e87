/*
 * Base for preference stores opened on the holder's app context. The constructor reads the
 * "RAW_STRING" entry, defaulting to "{}", and parses it only so that a JSONException gets printed;
 * the parsed object is not kept.
 */
package app.userconfig;

import android.text.TextUtils;

import app.util2.PrefsStore;
import app.core.ui.context.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonConfigBase extends PrefsStore {

    public JsonConfigBase(String prefsName) {
        super(AppContextHolder.getContext(), prefsName);
        try {
            String ob = getString("RAW_STRING", "{}");
            if (!TextUtils.isEmpty(ob)) {
                new JSONObject(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
