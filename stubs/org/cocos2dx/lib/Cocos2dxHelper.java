// Stand-in for the cocos engine's helper: the running game handle and its end listener.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    public static Cocos2dxActivity activity;
    public static b endListener;

    public static Cocos2dxActivity getCocos2dxActivity() {
        return activity;
    }

    public static Activity getActivity() {
        return (Activity) Cocos2dxActivity.B;
    }

    public static void setEndApplicationListener(b listener) {
        endListener = listener;
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Told when the game ends itself. */
    public interface b {
        void c();
    }
}
