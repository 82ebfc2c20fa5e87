/*
 * Contract for loading the image at imgUrl and reporting the Bitmap through a BitmapCallback.
 */
package push.config;

import push.callback.BitmapCallback;

public interface PushLoadListener {

  void loadImage(String imgUrl, BitmapCallback callback);
}
