/*
 * Drives the room search screen through three searches against two rooms put into the backend: a
 * blank word, a word that matches both rooms, and one that matches none. Each search sets the text
 * and clicks the search button, and results are awaited by polling the list adapter's item count.
 */
package com.brivotec.chat.list.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import backend.Backend;

import com.brivotec.chat.R;

import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Searching rooms by a typed word: the rooms found, or the empty page when none is. */
@RunWith(RobolectricTestRunner.class)
public class SearchChatRoomsActivityTest {

    @Test
    public void showsTheRoomsFoundAndTheEmptyPageWhenNoneIs() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Both names hold "Jazz" capitalised while the typed word is lower case, so the later
        // count of 2 depends on the search matching regardless of case.
        Backend.get().room.rooms.put("310001", new JSONObject().put("id", "310001").put("display_id", "310001").put("name", "Jazz corner"));
        Backend.get().room.rooms.put("310002", new JSONObject().put("id", "310002").put("display_id", "310002").put("name", "Jazz and tea"));
        SearchChatRoomsActivity activity = Robolectric.buildActivity(SearchChatRoomsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        EditText keyword = activity.findViewById(R.id.edit_keyword);

        // A blank word searches nothing.
        keyword.setText("   ");
        activity.findViewById(R.id.btn_search).performClick();
        // No progress dialog means no search was started for the whitespace-only word.
        assertEquals(null, activity.progressDialog);

        // The surrounding spaces are trimmed: the activity keeps "jazz" as its keyword.
        keyword.setText(" jazz ");
        activity.findViewById(R.id.btn_search).performClick();
        AppStart.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.include_no_data).getVisibility());
        assertEquals("jazz", activity.keyword);

        keyword.setText("no such room anywhere");
        activity.findViewById(R.id.btn_search).performClick();
        // With no match the list hides and the no-data page shows in its place.
        AppStart.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_no_data).getVisibility());
    }
}
