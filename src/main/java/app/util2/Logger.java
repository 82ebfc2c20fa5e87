/*
 * Writes Android log messages only while the static enabled flag is true. The untagged methods
 * build a tag from a fixed frame of the current stack.
 */
package app.util2;

import android.util.Log;

/**
 * <pre>
 *     desc   : 日志相关功能工具
 * </pre>
 */
public class Logger {
    /**
     * Defaults to false, so nothing is logged until it is set.
     */
    public static boolean enabled;

    public static void debug(String msg) {
        // The tag is built before the enabled check runs, so the stack is read even while logging
        // is off.
        debugTagged(callerTag(), msg);
    }

    public static void debugTagged(String tag, String msg) {
        if (!enabled) return;
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        errorTagged(callerTag(), msg);
    }

    public static void errorTagged(String tag, String msg) {
        if (!enabled) return;
        Log.e(tag, msg);
    }

    public static void infoTagged(String tag, String msg) {
        if (!enabled) return;
        Log.i(tag, msg);
    }

    public static String callerTag(){
        // The fixed index 5 depends on how many calls sit between here and the code being tagged.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
        String className = stackTraceElement.getClassName();
        String simpleName = className.substring(className.lastIndexOf(".")+1);
        return String.format("%s.%s(L:%d)",simpleName,stackTraceElement.getMethodName(),stackTraceElement.getLineNumber());
    }

}
