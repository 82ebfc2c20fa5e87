/*
 * Uploads eleven tab_click events through the app's event tracker, one at a time. After each one
 * it waits until the backend's event log holds that many tab_click events, then checks the
 * eleventh one's tab, user id and log directory.
 */
package e.i0.eventlog;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import app.userconfig.UserSession;
import backend.Backend;
import e.u.ui.event.EventTracker;

import com.share.max.app.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's events go up one Volley request each, through the queue that the app's start makes;
 * the eleventh is answered as the first ten were (Volley's network threads read httpclient's date
 * utilities for each answer's Date header).
 */
@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {

    @Test
    public void anEventAfterTenOthersIsUploaded() throws Exception {
        Backend.start();
        Backend.get().user.users.put("300901", new JSONObject().put("id", "300901").put("name", "Event user"));
        Backend.get().user.userByToken.put("token-300901", "300901");
        // The session user and token match the backend's records, so each uploaded event carries
        // user id 300901.
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300901").put("token", "token-300901"));
        AppStart.awaitTasks();
        AppStart.awaitDatabase();
        // The log is cleared only after startup tasks and the database are ready, so anything
        // logged during start is not counted.
        Backend.get().shell.eventLogs.clear();

        for (int i = 1; i <= 11; i++) {
            Bundle params = new Bundle();
            params.putString("tab", "tab" + i);
            EventTracker.getInstance().logEvent("tab_click", params);
            // An effectively final copy of i, so the lambda can capture it.
            int sent = i;
            // Each event is awaited before the next is logged, so the i-th tab_click in the log is
            // the one with tab "tab" + i.
            AppStart.idleUntil(() -> uploaded().size() == sent);
        }
        List<JSONObject> events = uploaded();
        assertEquals("tab11", events.get(10).getString("tab"));
        assertEquals("300901", events.get(10).getString("user_id"));
        assertEquals("logs", Backend.get().shell.eventLogs.get(10).getString("dir"));
    }

    /**
     * Returns the event object of each log entry whose type is tab_click, in log order. Entries
     * with no event object are skipped, and the list is read while holding the Backend instance's
     * monitor.
     */
    static List<JSONObject> uploaded() {
        List<JSONObject> events = new ArrayList<>();
        synchronized (Backend.get()) {
            for (JSONObject log : Backend.get().shell.eventLogs) {
                JSONObject event = log.optJSONObject("event");
                if (event != null && "tab_click".equals(event.optString("type"))) {
                    events.add(event);
                }
            }
        }
        return events;
    }
}
