/*
 * Implements AssetAccessor on top of the Android asset manager of the held Context, passing each
 * open and list call straight to it.
 */
package app.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AndroidAssetAccessor implements AssetAccessor {
    public final Context context;

    public AndroidAssetAccessor(Context context) {
        this.context = context;
    }

    public InputStream open(String path) throws IOException {
        return context.getAssets().open(path);
    }

    public String[] list(String path) throws IOException {
        return context.getAssets().list(path);
    }
}
