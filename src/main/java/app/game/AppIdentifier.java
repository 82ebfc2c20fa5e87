/*
 * Holds a game package's combined id, download url and hash as a serializable value. getAppId and
 * getVersion split the combined id at its first dash: "abc-1.2-beta" gives app id "abc" and
 * version "1.2-beta".
 */
package app.game;

import android.text.TextUtils;

import java.io.Serializable;

public class AppIdentifier implements Serializable {

    public String fullId;
    public String url;
    public String hash;

    public String getFullId() {
        return fullId;
    }

    public String getAppId() {
        if (TextUtils.isEmpty(fullId)) {
            return null;
        }
        int dashIndex = fullId.indexOf('-');
        if (dashIndex < 0) {
            return fullId;
        }
        return fullId.substring(0, dashIndex);
    }

    public String getVersion() {
        if (TextUtils.isEmpty(fullId)) {
            return null;
        }
        int dashIndex = fullId.indexOf('-');
        // Without a dash the whole id is the app id and there is no version.
        if (dashIndex < 0) {
            return null;
        }
        return fullId.substring(dashIndex + 1);
    }

    public String getUrl() {
        return url;
    }

    public String getHash() {
        return hash;
    }

}
