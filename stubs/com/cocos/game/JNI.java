// Stand-in for the cocos engine's native bridge (com.cocos.game.JNI). There is no native engine: the
// calls that set it up keep nothing, a script can't run (its listener hears so), and the engine's exit
// ends the game at once by telling the handle's end listener, as the engine does once it has stopped.
package com.cocos.game;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class JNI {
    /** Whether the engine runs a game. */
    public static boolean running;

    public static void done() {
    }

    public static void nativeSetClassLoaderFrom(ClassLoader loader) {
    }

    public static void nativeSetAppEnv(String[] args) {
    }

    public static void startThreadForJavaStackTrace() {
    }

    public static void nativeExit() {
        if (Cocos2dxHelper.endListener != null) {
            Cocos2dxHelper.endListener.c();
        }
    }

    public static void runScript(String script, CocosGameHandle.GameRunScriptListener listener) {
        if (listener != null) {
            listener.onFailure(new UnsupportedOperationException("no script engine"));
        }
    }
}
