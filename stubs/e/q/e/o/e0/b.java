// Stand-in for Firebase In-App Messaging under its shrunk name: the singleton and the display it shows messages
// through (none is set up here; the app clears the field by its name).
package e.q.e.o.e0;

public class b {

    private static final b INSTANCE = new b();

    public Object firebaseInAppMessagingDisplay;

    /** getInstance() */
    public static b t() {
        return INSTANCE;
    }
}
