/*
 * Wires a PlayerControlView to StillPlayer, a DogPlayerView with no video behind it that only sets
 * playerState, and drives it through its buttons. The test plays from a stopped state, pauses,
 * then enters and leaves full screen. Along the way it checks the player's state, the buttons'
 * icons and the full-screen events a PlaybackListener receives.
 */
package video.player.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belvalin.library.video.R;
import com.belvalin.library.video.DogPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import video.player.callback.PlaybackListener;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlViewTest {

    /** A player with no video behind it: it only keeps the state its controls ask for. */
    static class StillPlayer extends DogPlayerView {
        StillPlayer(Context context) {
            super(context);
        }

        @Override public long getCurrentPosition() { return 0; }
        @Override public View getDoubleClickView() { return this; }
        @Override public long getDuration() { return 0; }
        @Override public boolean isFullScreenSupported() { return true; }
        /**
         * State numbers the test relies on: play and resume set 3, pause sets 4 and stop sets 6.
         * The isPlaying and isPaused checks below read what these leave.
         */
        @Override public void pause() { playerState = 4; }
        @Override public void stop() { playerState = 6; }
        @Override public void release() { }
        @Override public void seekTo(long msec) { }
        @Override public void play(String url, int position) { playerState = 3; }
        @Override public void resume() { playerState = 3; }
    }

    @Test
    public void theControlsPlayPauseAndSwitchToFullScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StillPlayer player = new StillPlayer(activity);
        // With a non-null root, View.inflate attaches the layout to the player and returns the
        // player, so controls is the player and lookups search its children.
        View controls = View.inflate(activity, R.layout.player_controls, player);
        PlayerControlView controlView = new PlayerControlView(player, controls);
        // The player learns of its controls only through this field, set by hand after
        // construction.
        player.playerControlsWrapper = controlView;
        List<String> screens = new ArrayList<>();
        player.addListener(new PlaybackListener() {
            @Override public void onFullScreenChanged(boolean fullScreen, boolean animated) { screens.add("full " + animated); }
            @Override public void onNormalScreen() { screens.add("normal"); }
        });

        // 6 is what stop() sets, so the first click starts from a stopped player.
        player.playerState = 6;
        ImageView playButton = controls.findViewById(R.id.play_button);
        playButton.performClick();
        assertTrue(player.isPlaying());
        // the player reports its state under the name the exo view uses; the controls follow it
        controlView.onStateChanged(3);
        // 3 is what play() and resume() set; after that state the play button must show the pause
        // icon.
        assertEquals(R.drawable.ic_pause_36dp, shadowOf(playButton.getDrawable()).getCreatedFromResId());
        playButton.performClick();
        assertTrue(player.isPaused());

        ImageView fullscreenButton = controls.findViewById(R.id.fullscreen_button);
        fullscreenButton.performClick();
        assertTrue(player.isFullScreen());
        assertEquals(R.drawable.ic_fullscreen_exit_24dp, shadowOf(fullscreenButton.getDrawable()).getCreatedFromResId());
        fullscreenButton.performClick();
        // Entering full screen reported animated as true, then leaving it reported onNormalScreen,
        // in that order.
        assertEquals(List.of("full true", "normal"), screens);
        assertTrue(player.isFullScreenEnabled());
    }
}
