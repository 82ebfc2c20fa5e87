package game.callback;

import android.content.Context;

/**
 * Hears the game SDK's lifecycle: an event with its flag, and a reset.
 */
public interface AppLifecycleCallback {
    void onEvent(Context context, int flag);

    void onReset();
}
