/*
 * Loads the image at a URL and hands the result to a BitmapCallback.
 */
package app.update.image;

public interface ImageLoader2 {
  void load(String url, BitmapCallback callback);
}
