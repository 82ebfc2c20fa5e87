package app.main.core.module.chat.setup;

import android.app.Application;

import app.core2.AppSession;
import app.ui.ActivityTracker;

/**
 * Sets up the chat module at the start: the tracker of the top activity and the chat session's
 * foreground and background hooks. No game components are handed to the session here.
 */
public class ChatAppInitializer {

    public static void initSdks(Application application) {
        ActivityTracker.register(application);
        AppSession.getInstance().init(application, null);
    }
}
