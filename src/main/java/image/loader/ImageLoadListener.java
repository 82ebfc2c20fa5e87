/*
 * Callback that a loader calls with either the loaded bitmap or the source that failed.
 */
package image.loader;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onLoadSuccess(String url, Bitmap bitmap);
    void onLoadFailed(String url);
}
