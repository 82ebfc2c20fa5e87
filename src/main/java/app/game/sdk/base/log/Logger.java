package app.game.sdk.base.log;

import android.util.Log;

/**
 * The game SDK's debug log: messages go to logcat under the last tag set, formatted with their
 * arguments when there are any.
 */
public class Logger {

    public static String tag = "GameSdk";

    public static void tag(String newTag) {
        tag = newTag;
    }

    public static void log(String message, Object... args) {
        Log.d(tag, args.length > 0 ? String.format(message, args) : message);
    }
}
