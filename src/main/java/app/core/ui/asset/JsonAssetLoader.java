package app.core.ui.asset;

import app.core.ui.context.AppContextHolder;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Reads JSON bundled in the app's assets.
 */
public class JsonAssetLoader {

    /**
     * The asset's JSON array, or null when the asset is missing or is no JSON array.
     */
    public static JSONArray loadJsonArray(String assetName) {
        try (InputStream in = AppContextHolder.getContext().getAssets().open(assetName);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONArray(scanner.hasNext() ? scanner.next() : "");
        } catch (Exception e) {
            return null;
        }
    }
}
