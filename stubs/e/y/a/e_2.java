// Stand-in for the SVGA player's parser under its shrunk name: an SVGAParser whose completion (d_2) receives
// the animation as e.y.a.g_2 (a(), and onError()).
package e.y.a;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class e_2 extends SVGAParser {

    public e_2(Context context) {
        super(context);
    }

    public interface d_2 extends ParseCompletion {

        /** onComplete(videoItem); a completion may take either name, each hands on to the other. */
        default void a(g_2 videoItem) {
            onComplete((SVGAVideoEntity) videoItem);
        }

        @Override
        default void onComplete(SVGAVideoEntity videoItem) {
            a(g_2.of(videoItem));
        }
    }

    /** setFrameSize(width, height) */
    public void y(int width, int height) {
        setFrameSize(width, height);
    }

    /** decodeFromAssets(name, callback) */
    public void w(String name, d_2 callback) {
        decodeFromAssets(name, callback);
    }

    /** decodeFromURL(url, callback) */
    public void r(URL url, d_2 callback) {
        decodeFromURL(url, callback);
    }

    /** decodeFromInputStream(in, cacheKey, callback, closeInputStream) */
    public void p(InputStream in, String cacheKey, d_2 callback, boolean closeInputStream) {
        decodeFromInputStream(in, cacheKey, callback, closeInputStream);
    }
}
