package app.common.jsbridge.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONObject;

/** Saves what a view shows as a JPEG file, for the page's screenshot call. */
public final class ScreenshotUtils {

    public interface ScreenshotCallback {
        /** The file's path, or "" when it could not be saved. */
        void onResult(String path);
    }

    /** params may give "quality" (0 to 100, default 90). */
    public static void capture(View view, File file, JSONObject params, ScreenshotCallback callback) {
        String path = "";
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            int quality = Math.max(0, Math.min(100, params != null ? params.optInt("quality", 90) : 90));
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    path = file.getAbsolutePath();
                }
            } catch (IOException ignored) {
            } finally {
                bitmap.recycle();
            }
        }
        if (callback != null) {
            callback.onResult(path);
        }
    }
}
