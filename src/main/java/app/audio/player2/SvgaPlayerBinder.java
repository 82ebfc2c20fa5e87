/*
 * Drives an SVGA animation from playback states and puts a visibility check in front of the shared
 * AudioPlayer's playback. Start or prepare calls clearAnimation, then startAnimation. Error,
 * pause, complete or release only set needsRestart, and the view's next onComplete stops the
 * animation and clears the flag. Hiding releases the AudioPlayer. playDelayed plays after 500 ms,
 * and only if the view is still visible. It uses toggle true, so a repeat of the current source is
 * left as it is.
 */
package app.audio.player2;

import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.SVGAImageView;

import app.clipboard.NoOpListener;

public class SvgaPlayerBinder {

    public Handler handler;
    public boolean needsRestart;
    public boolean visible;
    public SVGAImageView svgaView;

    public SvgaPlayerBinder() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must run before onStateChanged, which uses svgaView without a null check.
     */
    public void bindSvgaView(SVGAImageView view) {
        this.svgaView = view;
        this.svgaView.setCallback(new NoOpListener() {
            @Override
            public void onComplete() {
                // Playback is no longer running, so the animation is stopped here.
                if (needsRestart) {
                    svgaView.stopAnimation(false);
                    needsRestart = false;
                }
            }
        });
    }

    public void onStateChanged(PlaybackState state) {
        switch (state.name) {
            case "start":
            case "prepare":
                needsRestart = false;
                svgaView.clearAnimation();
                svgaView.startAnimation();
                break;
            case "error":
            case "pause":
            case "complete":
            case "release":
                needsRestart = true;
                break;
        }
    }

    /**
     * Also drops any playDelayed request that is still waiting.
     */
    public void releaseSvga() {
        if (svgaView != null) {
            svgaView.stopAnimation();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            AudioPlayer.getInstance().releasePlayer();
        }
    }

    public void playDelayed(final String path) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    AudioPlayer.getInstance().playOrToggle(path, true);
                }
            }
        }, 500L);
    }
}
