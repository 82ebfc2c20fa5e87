/*
 * Robolectric test of ReviewImageActivity. The screen gets three picture URIs in "image_path" and
 * a start index in "image_pos", and its toolbar title shows the position as "n / total". Deleting
 * the shown picture updates the title and the adapter count. Back returns the remaining URIs, in
 * their original order, as an OK result.
 */
package com.brivotec.user.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.ui.context.AppContextHolder;

/** Before sending feedback, the user reviews the picked pictures and drops one. */
@RunWith(RobolectricTestRunner.class)
public class ReviewImageActivityTest {

    @Test
    public void aReviewedPictureIsDeletedAndTheRestGoBack() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ArrayList<Uri> picked = new ArrayList<>(Arrays.asList(Uri.parse("file:///a.jpg"), Uri.parse("file:///b.jpg"), Uri.parse("file:///c.jpg")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewImageActivity.class)
                .putParcelableArrayListExtra("image_path", picked).putExtra("image_pos", 1);
        ReviewImageActivity activity = Robolectric.buildActivity(ReviewImageActivity.class, intent).setup().get();
        TextView title = activity.findViewById(com.brivotec.user.R.id.toolbar_title);
        assertEquals("2 / 3", title.getText().toString());

        activity.findViewById(com.brivotec.user.R.id.btn_delete).performClick();
        // After the middle picture is deleted, two remain and the first one is shown.
        assertEquals("1 / 2", title.getText().toString());
        assertEquals(2, activity.imageAdapter.getCount());

        activity.findViewById(com.brivotec.user.R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result keeps the order of the pictures that remain.
        assertEquals(Arrays.asList(Uri.parse("file:///a.jpg"), Uri.parse("file:///c.jpg")),
                shadowOf(activity).getResultIntent().getParcelableArrayListExtra("image_path"));
    }
}
