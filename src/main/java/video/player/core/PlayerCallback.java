package video.player.core;

import com.syvano.Feed;

/**
 * onRelease(boolean) receives true when playback ended by itself and false when reset() ended it.
 */
public interface PlayerCallback {

    void onBuffering();

    void onRelease(boolean ignoreCallback);

    Feed getFeed();

    void onPause();

    void onDetach();
}
