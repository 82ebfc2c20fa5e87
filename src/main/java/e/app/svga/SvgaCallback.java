package e.app.svga;

import com.opensource.svgaplayer.SVGAVideoEntity;

import com.opensource.svgaplayer.SVGAParser;

/**
 * The completion of an SVGA parse: a parsed animation goes to onLoaded (by default on to
 * onVideoReady); a failure to onError. They do nothing else unless overridden.
 */
public abstract class SvgaCallback implements SVGAParser.ParseCompletion {

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        onLoaded(videoItem);
    }

    public void onLoaded(SVGAVideoEntity videoItem) {
        onVideoReady(videoItem);
    }

    public void onVideoReady(SVGAVideoEntity videoItem) {
    }

    @Override
    public void onError() {
    }
}
