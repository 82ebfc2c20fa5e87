package app.sdk.setup;

import android.app.Application;

import java.io.File;

import app.crash.CrashHandler;

/**
 * Runs first in every process of the app: installs the crash handler, which writes each uncaught
 * exception to a log under the app's files, then hands the exception on to the handler that was
 * there before.
 */
public class SdkInitializer {

    public static void init(Application application) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashHandler) {
            return;
        }
        CrashHandler crashHandler = new CrashHandler();
        crashHandler.crashDir = new File(application.getFilesDir(), "crash");
        if (previous != null) {
            crashHandler.listeners.add(previous::uncaughtException);
        }
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
}
