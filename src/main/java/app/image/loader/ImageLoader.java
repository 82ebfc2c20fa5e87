package app.image.loader;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * The other name the callers use for ImageLoader2.
 */
public class ImageLoader extends ImageLoader2 {

    public ImageLoader(Context context, RequestManager manager) {
        super(context, manager);
    }
}
