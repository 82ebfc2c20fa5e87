package common.ui.image;

import android.content.Context;

import androidx.annotation.NonNull;

import android.graphics.Bitmap;

/**
 * An image loader that screens hand their image requests to.
 */
public interface ImageLoaderProvider {

    void init(@NonNull Context context);

    void onStop();

    void load(@NonNull String path, @NonNull ImageCallback<Bitmap> callback);

    void loadFromKey(@NonNull String key, String path, @NonNull ImageCallback<Bitmap> callback);
}
