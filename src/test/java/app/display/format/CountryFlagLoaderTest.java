/*
 * Checks that CountryFlagLoader, given a flag image file, sets the view's width to 25 dp and its
 * height from the image's aspect ratio, and gives the view both a background and a drawable.
 */
package app.display.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.core.ui.context.AppContextHolder;
import app.core.ui.DisplayUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountryFlagLoaderTest {
    @Test
    public void aLoadedFlagIs25dpWideAtItsOwnAspectRatio() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        File flag = new File(context.getCacheDir(), "flag.png");
        try (FileOutputStream out = new FileOutputStream(flag)) {
            // A 60x40 PNG, so the expected height is two thirds of the width.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(context);
        // Starting at 10x10 px shows that the final size comes from the loader and is not left
        // over from the layout.
        view.setLayoutParams(new ViewGroup.LayoutParams(10, 10));

        new CountryFlagLoader().loadCountryFlag(flag.getAbsolutePath(), view);
        // Idled so that anything the loader posted to the main thread has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        int width = DisplayUtils.dp2px(25);
        assertEquals(width, view.getLayoutParams().width);
        // The height is 40 / 60 of the width, cut down to an int; for example, a width of 50 px
        // gives 33.
        assertEquals((int) (40 * 1.0 / 60 * width), view.getLayoutParams().height);
        assertNotNull(view.getBackground());
        assertNotNull(view.getDrawable());
    }
}
