// Stand-in for Firebase Remote Config under its shrunk name: values come from the defaults XML resource
// (<entry><key/><value/></entry>, read with the context FirebaseApp e.q.e.c_2 holds); there is no server, so a
// fetch completes with nothing new and activating it changes nothing.
package e.q.e.v;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import e.q.e.c_2;

public class g_2 {

    private static g_2 instance;

    public final Map<String, String> values = new HashMap<>();
    public n_2 settings = new n_2(false);
    public int pendingDefaultsResId;

    /** getInstance() */
    public static synchronized g_2 j() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    /** setConfigSettings(settings) */
    public void u(n_2 settings) {
        this.settings = settings;
    }

    /** setDefaults(resourceId) */
    public void v(int resourceId) {
        pendingDefaultsResId = resourceId;
        readDefaults();
    }

    public synchronized void readDefaults() {
        c_2 app = c_2.getInstance();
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

    /** getInfo() */
    public Info i() {
        return new Info();
    }

    /** fetch(cacheExpirationSeconds): nothing to fetch without a server. */
    public Task<Void> e(long cacheExpirationSeconds) {
        return Task.forResult(null);
    }

    /** activateFetched(): nothing was fetched, so nothing changes. */
    public boolean c() {
        return false;
    }

    /** getString(key) */
    public synchronized String m(String key) {
        readDefaults();
        String value = values.get(key);
        return value != null ? value : "";
    }

    /** getLong(key) */
    public long l(String key) {
        try {
            return Long.parseLong(m(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** getBoolean(key) */
    public boolean h(String key) {
        String value = m(key).trim().toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    public String getString(String key) {
        return m(key);
    }

    public long getLong(String key) {
        return l(key);
    }

    public boolean getBoolean(String key) {
        return h(key);
    }

    /** The config's info. */
    public class Info {

        /** getConfigSettings() */
        public n_2 b() {
            return settings;
        }
    }
}
