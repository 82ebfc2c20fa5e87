package app.max.main.feed.video.player.exo;

import java.io.IOException;

import app.util2.Logger;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Logs a video's load errors (the player reports them to its view as well).
 */
public class PlayerEventListener implements ExtractorMediaSource.EventListener {

    public final DefaultTrackSelector trackSelector;

    public PlayerEventListener(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onLoadError(IOException error) {
        Logger.errorTagged("ExoPlayer", "load error: " + error);
    }
}
