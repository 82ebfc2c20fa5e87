/*
 * Checks the pixels ImageLoader2 produces from a local solid red 200 by 100 PNG: the card loader
 * rounds only the top corners and the avatar loader crops to a square circle. Native graphics mode
 * is needed so bitmaps hold real drawn pixels instead of blank shadows.
 */
package app.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Game cards load their pictures with rounded top corners, and avatars as circles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoader2Test {

    /**
     * Loads finish asynchronously, so the main looper is idled before reading; the cast assumes
     * the loader sets a BitmapDrawable.
     */
    Bitmap shown(ImageView view) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void cardsGetRoundedTopCornersAndAvatarsACircle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Because the source is opaque red everywhere, any transparent pixel in a result must come
        // from the loader's shaping.
        Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageView card = new ImageView(activity);
        ImageLoader2.loadTopBlurredImage(activity, card, file.getPath());
        Bitmap top = shown(card);
        // The top left corner is cut away by the rounding, while the bottom left corner below
        // stays fully red, proving only the top corners are rounded.
        assertEquals(0, Color.alpha(top.getPixel(0, 0)));
        assertEquals(Color.RED, top.getPixel(0, top.getHeight() - 1));
        assertEquals(Color.RED, top.getPixel(top.getWidth() / 2, top.getHeight() / 2));

        ImageView avatar = new ImageView(activity);
        ImageLoader2.loadHeadImageWithContext(activity, avatar, file.getPath());
        Bitmap circle = shown(avatar);
        // A circle crop always comes out square, even from a 200 by 100 source.
        assertEquals(circle.getWidth(), circle.getHeight());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        // Corners of the square are transparent, the centre is not.
        assertTrue(Color.alpha(circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2)) > 0);
    }
}
