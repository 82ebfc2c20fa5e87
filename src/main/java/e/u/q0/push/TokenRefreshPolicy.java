/*
 * Decides whether a push token must be sent again: when it differs from the token recorded on the
 * channel, or when the last upload is at least maxAgeHours old. Each check that comes out true
 * also logs an analytics event.
 */
package e.u.q0.push;

import android.text.TextUtils;

import app.base.messaging.PushChannel;
import e.u.ui.event.EventTracker;
import app.core.ui.time.TimeUtils;

public class TokenRefreshPolicy implements TokenPolicy {
    public final int maxAgeHours;

    public TokenRefreshPolicy() {
        // The default limit is 720 hours, which is 30 days.
        this(30 * 24);
    }

    public TokenRefreshPolicy(int maxAgeHours) {
        // Negative limits are clamped to 0, so any recorded upload then counts as expired.
        this.maxAgeHours = Math.max(0, maxAgeHours);
    }

    @Override
    public boolean shouldRefresh(PushChannel channel, String token) {
        // Short-circuit: when the token changed, the age check and its event are skipped.
        return isTokenChanged(token, channel.getToken()) || isTokenExpired(channel.getTokenTime());
    }

    public final boolean isTokenChanged(String newToken, String oldToken) {
        boolean tokenChanged = false;
        if (!TextUtils.isEmpty(newToken) && !newToken.equals(oldToken)) {
            tokenChanged = true;
        }

        if (tokenChanged) {
            EventTracker.getInstance().logEvent("tk_changed_v2");
        }
        return tokenChanged;
    }

    public final boolean isTokenExpired(long tokenUploadTime) {
        boolean tokenExpired = false;
        // A time of 0 or less means no recorded upload, so nothing expires; a first token is
        // caught by isTokenChanged instead.
        if (tokenUploadTime > 0) {
            long hours = TimeUtils.hoursBetween(System.currentTimeMillis(), tokenUploadTime);
            tokenExpired = hours >= maxAgeHours;
        }
        if (tokenExpired) {
            EventTracker.getInstance().logEvent("tk_expired_v2");
        }
        return tokenExpired;
    }
}
