package common.app.svga;

import com.opensource.svgaplayer.SVGAImageView;

import app.core.ui.context.AppContextHolder;
import e.app.svga.SvgaCallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

/**
 * Plays an SVGA animation from the app's assets in a view. The view is tagged with the key when
 * the load starts, and the animation is shown only if the view still holds that key, so a view
 * reused for something else in the meantime is left alone.
 */
public class SvgaLoader {
    public final WeakReference<SVGAImageView> viewRef;
    public final String key;

    public SvgaLoader(SVGAImageView view, String key) {
        this.viewRef = new WeakReference<>(view);
        this.key = key;
    }

    /**
     * Parses an asset at the given frame size (0 for the animation's own) and hands it to the
     * callback on completion.
     */
    public static void load(String assetName, int width, int height, SVGAParser.ParseCompletion callback) {
        SVGAParser parser = new SVGAParser(AppContextHolder.getContext());
        parser.setFrameSize(width, height);
        parser.decodeFromAssets(assetName, callback);
    }

    public void play(String assetName) {
        SVGAImageView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.setTag(key);
        load(assetName, view.getWidth(), view.getHeight(), new SvgaCallback() {
            @Override
            public void onLoaded(SVGAVideoEntity videoItem) {
                SVGAImageView target = viewRef.get();
                if (target != null && key != null && key.equals(target.getTag())) {
                    target.setImageDrawable(new SVGADrawable(videoItem));
                    target.startAnimation();
                }
            }
        });
    }

    public void load(String assetName) {
        play(assetName);
    }

    public void playAsset(String assetName) {
        play(assetName);
    }
}
