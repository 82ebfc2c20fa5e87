/*
 * Receives a loaded bitmap together with the URL it was requested for.
 */
package app.update.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
  void onImageLoaded(String url, Bitmap bitmap);
}
