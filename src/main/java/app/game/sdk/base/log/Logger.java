package app.game.sdk.base.log;

import android.util.Log;

/**
 * The game SDK's debug log: messages go to logcat under the last tag set, formatted with their
 * arguments when there are any; debug, info and error messages below the level set (an
 * android.util.Log priority) are dropped.
 */
public class Logger {

    public static String tag = "GameSdk";
    public static int level = Log.VERBOSE;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void debug(String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void info(String message) {
        if (level <= Log.INFO) {
            Log.i(tag, message);
        }
    }

    public static void error(String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    public static void tag(String newTag) {
        tag = newTag;
    }

    public static void log(String message, Object... args) {
        Log.d(tag, args.length > 0 ? String.format(message, args) : message);
    }
}
