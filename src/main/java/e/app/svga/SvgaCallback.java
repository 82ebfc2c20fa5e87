package e.app.svga;

import com.opensource.svgaplayer.SVGAVideoEntity;

import e.y.a.e_2;
import e.y.a.g_2;

/**
 * The completion of an SVGA parse: a parsed animation goes to onLoaded (by default on to
 * onVideoReady); a failure to onError. They do nothing else unless overridden.
 */
public abstract class SvgaCallback implements e_2.d_2 {

    @Override
    public void a(g_2 videoItem) {
        onLoaded(videoItem);
    }

    public void onLoaded(g_2 videoItem) {
        onVideoReady(videoItem);
    }

    public void onVideoReady(SVGAVideoEntity videoItem) {
    }

    @Override
    public void onError() {
    }
}
