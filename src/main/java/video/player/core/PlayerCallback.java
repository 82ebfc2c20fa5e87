package video.player.core;

import com.syvano.Feed;

/**
 * onPlayEnd receives true when playback ended by itself and false when reset() ended it.
 */
public interface PlayerCallback {

    void onPlayStart();

    void onPlayEnd(boolean ignoreCallback);

    Feed getFeed();

    void onStop();

    void onRelease();
}
