// Stand-in for FirebaseApp under its shrunk name (Firebase is not served as a jar): holds the app's context.
package e.q.e;

import android.content.Context;

public class c_2 {

    private static c_2 instance;

    public final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    /** initializeApp(context) */
    public static synchronized c_2 m(Context context) {
        if (instance == null) {
            instance = new c_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static synchronized c_2 getInstance() {
        return instance;
    }
}
