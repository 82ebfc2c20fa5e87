package common.ui.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Where a loaded image goes: the image once loaded, the placeholder when it can't be, and the view
 * that shows it.
 */
public interface ImageCallback<T> {

    void showBitmap(T image);

    void showPlaceholder(Drawable placeholder);

    ImageView getImageView();
}
