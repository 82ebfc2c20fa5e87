/*
 * Checks that the room level screen, opened for a room whose only contribution is 500, shows level
 * 2 and 500 experience once its data has arrived.
 */
package com.brivotec.chat.exp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import backend.Backend;

import com.brivotec.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room's level screen: the level and experience that the coins given in the room have earned. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomExpDetailActivityTest {
    @Test
    public void showsTheRoomsLevelAndExperience() throws Exception {
        // The backend is started first so that the contribution below is recorded into it.
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // One fan gives 500 to the room; the asserts expect this to read as level 2 with 500
        // experience.
        Backend.get().room.contribute("exp-room", "fan", 500);
        ChatRoomExpDetailActivity activity = Robolectric.buildActivity(ChatRoomExpDetailActivity.class,
                new Intent().putExtra("ROOM_ID", "exp-room")).setup().get();
        TextView level = activity.findViewById(R.id.tv_level_tips);
        // Polls at most 500 times, sleeping 10 ms and draining the main looper each round, so
        // about five seconds; if the text is still empty the asserts fail.
        for (int i = 0; i < 500 && level.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("LV.2", level.getText().toString());
        assertEquals("500", activity.currentExpText.getText().toString());
    }
}
