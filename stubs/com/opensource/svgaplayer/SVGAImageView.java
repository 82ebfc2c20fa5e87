// Stand-in for the SVGA player's view (animation renderer, not served as a jar): shows its SVGADrawable (blank) and
// "plays" it: after each loop (frames / fps long) it calls the callback's onRepeat(), and after the last one
// onFinished(). With loops of 0 it repeats until stopped, as the player does.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private int played;
    private long duration;
    /**
     * onStep is never called here, while the library calls it on each frame. onRepeat and
     * onFinished come only at whole loop ends.
     */
    private final Runnable loop = () -> {
        played++;
        if ((loops > 0 && played >= loops) || duration == 0) {
            animating = false;
            clear(clearsAfterStop);
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            if (callback != null) {
                callback.onRepeat();
            }
            postDelayed(this.loop, duration);
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        removeCallbacks(loop);
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        SVGAVideoEntity video = ((SVGADrawable) getDrawable()).videoItem;
        clear(false);
        animating = true;
        played = 0;
        duration = (long) video.getFrames() * 1000 / Math.max(video.getFPS(), 1);
        postDelayed(loop, duration);
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(loop);
        animating = false;
        clear(clear);
    }

    private void clear(boolean clear) {
        if (getDrawable() instanceof SVGADrawable) {
            ((SVGADrawable) getDrawable()).cleared = clear;
        }
    }

    public void stopAndClear(boolean clear) {
        stopAnimation(clear);
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /**
     * The frame is ignored. The library shows that frame and, with andPlay, plays on from it,
     * while this stub restarts from the first loop or just stops.
     */
    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) {
            startAnimation();
        } else {
            stopAnimation(false);
        }
    }
}
