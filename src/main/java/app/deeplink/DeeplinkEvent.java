package app.deeplink;

/**
 * Posted on the event bus by a deep link handler, for the main screen to open what the link names:
 * type says what ("room", "feed", "profile", "tab", ...), data which one, where from what source.
 */
public class DeeplinkEvent {
    public final String type;
    public final String data;
    public final String where;

    public DeeplinkEvent(String type, String data) {
        this(type, data, null);
    }

    public DeeplinkEvent(String type, String data, String where) {
        this.type = type;
        this.data = data;
        this.where = where;
    }
}
