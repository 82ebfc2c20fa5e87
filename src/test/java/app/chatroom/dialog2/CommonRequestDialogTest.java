/*
 * Robolectric test of a CommonRequestDialog built with its Builder. The dialog shows the title,
 * loads the image from a local file into a view sized by setImageSize, and runs the yes listener
 * before dismissing itself.
 */
package app.chatroom.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics make Bitmap compression and decoding produce real pixels, so the loaded image
 * keeps its 20-pixel width.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonRequestDialogTest {
    @Test
    public void showsTheTitleAndTheImageAtItsSizeAndRunsYesBeforeClosing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = new File(activity.getCacheDir(), "gift.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array lets the lambda count clicks.
        int[] yes = {0};
        CommonRequestDialog dialog = new CommonRequestDialog.Builder(activity).setTitle("Join the mic?").setContent("The host invites you")
                .setImageUrl(image.getAbsolutePath()).setImageSize(40, 30).setCornerRadius(8).build();
        dialog.setYesListener(v -> yes[0]++);

        dialog.show();
        // Idling the main looper runs everything posted to it before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, dialog.titleView.getVisibility());
        assertEquals("Join the mic?", dialog.titleView.getText().toString());
        // The 40 passed to setImageSize becomes the view's layout width, while the decoded bitmap
        // stays 20 pixels wide, so the size does not rescale the image.
        assertEquals(40, dialog.imageView.getLayoutParams().width);
        assertEquals(20, ((BitmapDrawable) dialog.imageView.getDrawable()).getBitmap().getWidth());

        dialog.yesButton.performClick();
        assertEquals(1, yes[0]);
        assertFalse(dialog.isShowing());
    }
}
