/*
 * Shows the treasure-box dialog for a room where one user gave 1500, and checks both of its views.
 * Level 1 opens on the result view, listing who filled the box. Tapping level 2 switches to the
 * progress view, whose bar and first prize come from the backend's box data.
 */
package com.brivotec.chat.chatroom.prize_box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.ui.context.AppContextHolder;
import backend.Backend;

import com.brivotec.chat.R;

import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The room's treasure boxes: a full box shows who filled it, one still filling shows how far it is. */
@RunWith(RobolectricTestRunner.class)
public class PrizeBoxDialogTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("giver-1", new JSONObject().put("id", "giver-1").put("name", "Big Giver"));
        // One giver only, so the result lists a single name and the second name slot stays
        // invisible.
        Backend.get().room.contribute("box-room", "giver-1", 1500);
    }

    @Test
    public void aFullBoxShowsItsGiversAndTheNextOneItsProgress() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrizeBoxDialog dialog = PrizeBoxDialog.newInstance("box-room", 1);
        dialog.show(activity.getSupportFragmentManager(), "prize_box");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        View result = view.findViewById(R.id.view_prize_box_result);
        // The result view stays hidden until the box data is shown, so one idle of the looper is
        // not enough and the test waits for it.
        AppStart.idleUntil(() -> result.getVisibility() == View.VISIBLE);

        assertTrue(dialog.level1Image.isSelected());
        assertEquals("Big Giver", ((TextView) view.findViewById(R.id.tv_user_name1)).getText().toString());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_user_name2).getVisibility());

        // Selecting level 2 must hide the result view and show the in-progress view instead, since
        // that box is not yet full.
        dialog.level2Image.performClick();
        assertTrue(dialog.level2Image.isSelected());
        assertEquals(View.GONE, result.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.view_prize_box_in_progress).getVisibility());
        ProgressBar progress = view.findViewById(R.id.pb_prize_progress);
        assertEquals(5000, progress.getMax());
        // The same 1500 shows against level 2's maximum of 5000, so the bar counts the room's
        // whole total, not what is left after level 1.
        assertEquals(1500, progress.getProgress());
        assertEquals("20", ((TextView) view.findViewById(R.id.prize0).findViewById(R.id.tv_name)).getText().toString());
    }
}
