// Stand-in for the SVGA player's view (animation renderer, not served as a jar): shows its SVGADrawable (blank) and
// "plays" it for the animation's length (frames / fps, times the loop count), then calls the callback's a()
// (finished). With loops of 0 it plays until stopped, as the player does. Short names as the app calls them:
// s() start, w() stop, x(clear) stop, v(frame, play) step to a frame.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private final Runnable finish = () -> {
        animating = false;
        clear(clearsAfterStop);
        if (callback != null) {
            callback.a();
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

    public void startAnimation() {
        removeCallbacks(finish);
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        SVGAVideoEntity video = ((SVGADrawable) getDrawable()).videoItem;
        clear(false);
        animating = true;
        if (loops > 0) {
            postDelayed(finish, (long) loops * video.l() * 1000 / Math.max(video.k(), 1));
        }
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(finish);
        animating = false;
        clear(clear);
    }

    private void clear(boolean clear) {
        if (getDrawable() instanceof SVGADrawable) {
            ((SVGADrawable) getDrawable()).cleared = clear;
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) {
            startAnimation();
        } else {
            stopAnimation(false);
        }
    }

    public void s() {
        startAnimation();
    }

    public void w() {
        stopAnimation();
    }

    public void x(boolean clear) {
        stopAnimation(clear);
    }

    public void v(int frame, boolean andPlay) {
        stepToFrame(frame, andPlay);
    }
}
