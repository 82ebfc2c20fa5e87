package game.callback;

import android.content.Context;

/**
 * One module of the game SDK, set up when the SDK starts.
 */
public interface Initializer {
    void initialize(Context context);
}
