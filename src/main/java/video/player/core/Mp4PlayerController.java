package video.player.core;

import android.content.Context;

import com.belvalin.library.video.DogPlayerView;
import com.share.max.mvp.mainlist.video.exoplayer.Mp4ExoPlayerView;

/**
 * Mp4 Player
 */
public class Mp4PlayerController extends BasePlayerController {

    /**
     * Built eagerly and shared, so all mp4 playback uses one view and one url.
     */
    public static final Mp4PlayerController instance = new Mp4PlayerController();

    public static Mp4PlayerController getInstance() {
        return instance;
    }

    @Override
    public DogPlayerView createPlayerView(Context context) {
        return new Mp4ExoPlayerView(context);
    }

    /**
     * Stops playback and lets go of the player view and its full-screen helper, as a screen that
     * owned the player does when it closes; the next init builds them again.
     */
    public void release() {
        reset();
        releaseFullScreen();
        destroy();
    }
}
