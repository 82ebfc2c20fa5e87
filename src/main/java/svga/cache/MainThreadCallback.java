/*
 * Wraps a parse callback so that its results are posted through the loader's main-thread Handler.
 * A null wrapped callback means the result is dropped.
 */
package svga.cache;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class MainThreadCallback implements SVGAParser.ParseCompletion {
    public final SvgaLoader loader;
    public final SVGAParser.ParseCompletion callback;

    public MainThreadCallback(SvgaLoader loader, SVGAParser.ParseCompletion callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity fromCache) {

        // Runs on the thread that finishes parsing; the post hands the entity over to the main
        // looper.
        SvgaLoader.getMainHandler(this.loader).post(() -> {
            if (this.callback != null) {
                this.callback.onComplete(fromCache);
            }
        });
    }

    @Override
    public void onError() {
        SvgaLoader.getMainHandler(this.loader).post(() -> {
            if (this.callback != null) {
                this.callback.onError();
            }
        });
    }
}
