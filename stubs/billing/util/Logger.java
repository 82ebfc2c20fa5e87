// Stand-in for the billing library's logger: writes to the Android log.
package billing.util;

import android.util.Log;

public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
