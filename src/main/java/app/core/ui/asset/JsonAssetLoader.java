package app.core.ui.asset;

import app.core.ui.context.AppContextHolder;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads JSON files bundled in the app's assets.
 */
public class JsonAssetLoader {

    /**
     * The JSON array in the named asset, or null when the asset is missing or holds no array.
     */
    public static JSONArray loadJsonArray(String name) {
        try (InputStream in = AppContextHolder.getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
