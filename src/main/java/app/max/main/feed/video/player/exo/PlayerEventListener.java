package app.max.main.feed.video.player.exo;

import java.io.IOException;

import app.util2.Logger;
import e.q.b.d.d0.c_2;

/**
 * Logs a video's load errors (the player reports them to its view as well).
 */
public class PlayerEventListener implements c_2.EventListener {

    public final e.q.b.d.f0.c_2 trackSelector;

    public PlayerEventListener(e.q.b.d.f0.c_2 trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onLoadError(IOException error) {
        Logger.errorTagged("ExoPlayer", "load error: " + error);
    }
}
