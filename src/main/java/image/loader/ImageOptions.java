/*
 * Lazily builds Glide request options and reuses them: a plain default set, and a set that shows
 * the same drawable as both placeholder and error image.
 */
package image.loader;

import com.brivotec.iap.R;

import com.bumptech.glide.request.RequestOptions;

public class ImageOptions {
    public static RequestOptions placeholderOptions;
    public static RequestOptions defaultOptions;

  public static RequestOptions getDefaultOptions() {
        if (defaultOptions == null){
            defaultOptions = new RequestOptions();
        }
        return defaultOptions;
    }

    /**
     * The first call builds the options; every later call returns that same object.
     */
    public static RequestOptions getPlaceholderOptions() {
        if (placeholderOptions == null){
            placeholderOptions = new RequestOptions()
                    .placeholder(R.drawable.icon_male)
                    .error(R.drawable.icon_male);
        }
        return placeholderOptions;
    }
}
