/*
 * Checks CropDialog on a 40x20 solid blue bitmap, with native graphics so that pixels are real.
 * Rotating and then confirming hands one bitmap to the result listener, closes the dialog and
 * saves a JPEG in the cache's crop_images folder; with noOutputImage set, confirming only closes
 * the dialog.
 */
package app.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.syvano.compose.R;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropDialogTest {
    /**
     * Built for each test instance, since JUnit creates a new instance for every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private CropDialog show(CropImageOptions options, List<Bitmap> results) {
        // A wide image is used so that a quarter turn shows up as swapped width and height in the
        // result.
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        // The listener adds each delivered bitmap to the list, so the list's size counts how many
        // results were delivered.
        CropDialog dialog = new CropDialog(activity, options).setOriginalBitmap(image).setResultListener(results::add);
        dialog.show();
        return dialog;
    }

    @Test
    public void rotatesThenCropsTheImageIntoACacheFile() {
        List<Bitmap> results = new ArrayList<>();
        CropImageOptions options = new CropImageOptions();
        CropDialog dialog = show(options, results);

        dialog.findViewById(R.id.toolbar_rorate_button).performClick();
        dialog.findViewById(R.id.crop_tick_btn).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        // 40x20 turned a quarter turn gives 20x40, so with default options the crop keeps the
        // whole rotated image.
        assertEquals(20, results.get(0).getWidth());
        assertEquals(40, results.get(0).getHeight());
        // A solid fill keeps the sampled pixel blue whichever way the image was turned.
        assertEquals(Color.BLUE, results.get(0).getPixel(10, 10));
        File[] saved = new File(activity.getCacheDir(), "crop_images").listFiles();
        // One file in the folder shows that a single confirm writes a single image.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void withNoOutputImageTheDialogClosesWithoutCropping() {
        List<Bitmap> results = new ArrayList<>();
        CropImageOptions options = new CropImageOptions();
        options.noOutputImage = true;
        CropDialog dialog = show(options, results);

        dialog.findViewById(R.id.crop_tick_btn).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(results.isEmpty());
    }
}
