/*
 * Opens UpdateDialog on an activity and follows its download-progress area through size, progress
 * and reset calls. The progress area stays hidden until a size is given, progress updates set the
 * percentage, the bar and a status line, and reset puts the area back to hidden with an empty
 * size.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void showsDownloadProgressFromTheProjectLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Any small bitmap works for the constructor; the test reads only text views and the
        // progress area.
        UpdateDialog dialog = new UpdateDialog(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.progressLayout.getVisibility());

        // 3 × 1024 × 1024 = 3145728 bytes should read as "3.00M": bytes divided by 1024² and shown
        // with two decimals.
        dialog.showSize(3 * 1024 * 1024);
        assertEquals(View.VISIBLE, dialog.progressLayout.getVisibility());
        assertEquals("3.00M", dialog.sizeText.getText().toString());

        dialog.updateProgress(40);
        assertEquals("40%", dialog.progressText.getText().toString());
        assertEquals(40, dialog.progressBar.getProgress());
        assertEquals("Downloading…", dialog.statusText.getText().toString());

        // At 100 the status line changes from the downloading text to the install prompt.
        dialog.updateProgress(100);
        assertEquals("Download complete, tap to install", dialog.statusText.getText().toString());

        dialog.reset();
        assertEquals(View.GONE, dialog.progressLayout.getVisibility());
        assertEquals("", dialog.sizeText.getText().toString());
    }
}
