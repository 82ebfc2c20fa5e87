// Stand-in for the SVGA player's parsed animation under its shrunk name: an SVGAVideoEntity.
package e.y.a;

import com.opensource.svgaplayer.SVGAVideoEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class g_2 extends SVGAVideoEntity {

    public g_2(JSONObject json, File cacheDir) {
        super(json, cacheDir);
    }

    /** The same animation under this name. */
    public static g_2 of(SVGAVideoEntity entity) {
        if (entity == null || entity instanceof g_2) {
            return (g_2) entity;
        }
        try {
            JSONObject movie = new JSONObject()
                    .put("viewBox", new JSONObject().put("width", entity.width).put("height", entity.height))
                    .put("fps", entity.k()).put("frames", entity.l());
            return new g_2(new JSONObject().put("movie", movie), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
