/*
 * Callback that receives a Bitmap through onLoaded once an image load finishes.
 */
package push.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {

  void onLoaded(Bitmap bitmap);
}
