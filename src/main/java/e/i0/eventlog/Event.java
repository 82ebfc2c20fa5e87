/*
 * Builds a single analytics event: a JSON payload tagged with a type, the current user's id and a
 * channel, plus a session id shared by every event and a per-event serial number. The session id
 * is computed once per process when the class loads, from EventManager's tag or device identifiers
 * plus the current time. It is computed again if it is still empty when an event is created. Two
 * events are equal when both session id and serial number match, and EventManager relies on this
 * to skip duplicates in its pending list.
 */
package e.i0.eventlog;

import android.content.Context;
import android.text.TextUtils;

import app.core.ui.DisplayUtils;
import e.u.ui.IdHelper;
import app.bootstrap.AppInitializer;
import app.userconfig.UserSession;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class Event {

    //会话Id
    public static String sharedSessionId = "";
    /**
     * Guards initSession so the id is computed only once; the constructor clears it to force a new
     * computation.
     */
    public static boolean sessionReady;
    /**
     * Added to the current time to form serialNum, so events made in the same millisecond still
     * differ: at time 1000, counter values 5 and 6 give "1005" and "1006".
     */
    public static final AtomicInteger serialCounter = new AtomicInteger(0);

    static {
        // Runs when the class loads, which also creates the EventManager singleton through
        // getInstance.
        initSession();
    }

    public int eventId;
    public String serialNum;
    public String type = "";
    public int channel = CHANNEL_APP;
    public String sessionId;
    public JSONObject mData;

    public Event(String type) {
        this(type, CHANNEL_APP);
    }

    public static void initSession() {
        if (sessionReady) return;
        //计算session_id
        Context ctx;
        if (EventManager.getInstance().getAppContext() != null) {
            ctx = EventManager.getInstance().getAppContext();
        } else {
            ctx = AppInitializer.getContext();
        }
        String tag = EventManager.getInstance().getTag();
        if (TextUtils.isEmpty(tag)) {
            // Without a tag, the device identifiers serve as the seed; the time appended next
            // makes each process's id differ.
            tag = DisplayUtils.getImei(ctx) + DisplayUtils.getAndroidId(ctx);
        }
        sharedSessionId = IdHelper.hash(tag + System.currentTimeMillis());
        sessionReady = true;
    }

    public Event(String type, int channel) {
        this.mData = new JSONObject();
        sessionId = sharedSessionId;
        this.type = type;
        this.putString("type", type);
        this.putString("user_id", UserSession.getInstance().requireCurrentUser().id);
        this.channel = channel;
        // Covers the case where class loading left the id empty: the guard is reset and the id is
        // computed again.
        if (TextUtils.isEmpty(sharedSessionId)) {
            sessionReady = false;
            initSession();
            sessionId = sharedSessionId;
        }
        serialNum = String.valueOf(System.currentTimeMillis() + serialCounter.incrementAndGet());
    }

    public JSONObject getData() {
        return mData;
    }

    public void put(String key, Object value) {
        try {
            mData.put(key, value);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                mData.put(key, value);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Event.class != o.getClass()) return false;

        Event event = (Event) o;

        if (sessionId != null ? !sessionId.equals(event.sessionId) : event.sessionId != null)
            return false;
        return serialNum != null ? serialNum.equals(event.serialNum) : event.serialNum == null;
    }

    @Override
    public int hashCode() {
        int result = sessionId != null ? sessionId.hashCode() : 0;
        result = 31 * result + (serialNum != null ? serialNum.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Event{" +
                "serialNum='" + serialNum + '\'' +
                ", mData=" + mData +
                ", id=" + eventId +
                ", type='" + type + '\'' +
                '}';
    }

    static final int CHANNEL_APP = 1;
}
