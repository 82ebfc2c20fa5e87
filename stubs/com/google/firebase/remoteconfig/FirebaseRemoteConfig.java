// Stand-in for Firebase Remote Config: values come from the defaults XML resource (<entry><key/><value/></entry>,
// read with the context FirebaseApp holds); there is no server, so a fetch completes with nothing new and
// activating it changes nothing.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    public final Map<String, String> values = new HashMap<>();
    public FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(false);
    public int pendingDefaultsResId;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaults(int resourceId) {
        pendingDefaultsResId = resourceId;
        readDefaults();
    }

    public synchronized void readDefaults() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (pendingDefaultsResId == 0 || app == null) {
            return;
        }
        try (XmlResourceParser parser = app.context.getResources().getXml(pendingDefaultsResId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    values.put(key, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            pendingDefaultsResId = 0;
        } catch (Exception e) {
            Log.e("RemoteConfig", "Can't read the defaults", e);
        }
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /** Nothing to fetch without a server. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Task.forResult(null);
    }

    /** Nothing was fetched, so nothing changes. */
    public boolean activateFetched() {
        return false;
    }

    public synchronized String getString(String key) {
        readDefaults();
        String value = values.get(key);
        return value != null ? value : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        // Firebase also reads "t" and "y", case aside, as true. This stub takes only true, 1, yes
        // and on, so those two values give false here.
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }
}
