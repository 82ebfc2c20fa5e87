/*
 * Opens the photo picker on a bare activity, feeds the dialog two items and a folder through the
 * same calls the loader's observer makes, and clicks the second gallery cell. The listener must
 * receive that item, and the dialog must close.
 */
package app.media.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.media.picker.domain.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.ui.context.AppContextHolder;
import media.picker.folder.MediaFolder;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogTest {

    @Test
    public void aPhotoPickedFromTheGalleryGoesToTheListenerAndClosesThePicker() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<MediaItem> picked = new ArrayList<>();
        MediaPicker.getInstance().showPhotoPicker(activity, (item, uri) -> picked.add(item));
        ShadowLooper.idleMainLooper();
        // The picker shows as a dialog, so the latest dialog is taken and cast to PickerDialog.
        PickerDialog dialog = (PickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("Choose a photo", ((TextView) dialog.findViewById(com.share.max.R.id.title_tv)).getText().toString());

        // the loader reports what the phone holds: two photos in one folder
        MediaItem beach = MediaItem.create(1, "/sdcard/DCIM/beach.jpg");
        MediaItem cat = MediaItem.create(1, "/sdcard/DCIM/cat.jpg");
        dialog.onItemAdded(beach);
        dialog.onItemAdded(cat);
        dialog.onFoldersChanged(Arrays.asList(new MediaFolder("DCIM", new ArrayList<>(Arrays.asList(beach, cat)))));
        // Idles again so adapter updates posted from the callbacks are applied before counting.
        ShadowLooper.idleMainLooper();
        assertEquals(2, dialog.galleryAdapter.getItemCount());

        // Child 1 is the second cell, which the listener must report as cat.
        dialog.galleryView.getChildAt(1).performClick();
        assertEquals(Arrays.asList(cat), picked);
        assertFalse(dialog.isShowing());
    }
}
