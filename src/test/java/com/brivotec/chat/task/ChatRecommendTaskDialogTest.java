/*
 * Shows the recommended tasks dialog with a task list parsed from a JSON body holding a combo of 2
 * and one task. It checks the row's text, its reward count and the double-reward icon, then clicks
 * the row and captures what is posted on the default EventBus. The test instance itself is the
 * subscriber while the click runs.
 */
package com.brivotec.chat.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.json.ChatDailyTaskParser;
import app.core.ui.context.AppContextHolder;
import app.push.model.StatusInfo;

import com.brivotec.chat.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The recommended tasks dialog lists the server's daily tasks; tapping one opens its deep link. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecommendTaskDialogTest {
    /**
     * Holds the StatusInfo posts in the order they arrive.
     */
    public final List<StatusInfo> events = new ArrayList<>();

    /**
     * EventBus delivers StatusInfo posts here by the onEvent method name, so the method must stay
     * public and keep that name.
     */
    public void onEvent(StatusInfo info) {
        events.add(info);
    }

    @Test
    public void listsTheTasksAndOpensATaskLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app context holder is initialised with the activity's application before the dialog
        // is created.
        AppContextHolder.init(activity.getApplication());
        JSONObject json = new JSONObject("{\"combo\":2,\"tasks\":[{\"id\":\"t1\",\"desc\":\"Send a gift\","
                + "\"deep_link\":\"app://gift\",\"icon\":\"\",\"reward\":{\"icon\":\"\",\"count\":5}}]}");

        ChatRecommendTaskDialog dialog = new ChatRecommendTaskDialog(activity);
        dialog.show(ChatDailyTaskParser.getInstance().parse(json));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Send a gift", ((TextView) row.findViewById(R.id.tv_task_desc)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_reward_count)).getText().toString());
        // With this JSON the double-reward icon is expected to be visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.family_reward_double_iv).getVisibility());

        EventBus.getDefault().register(this);
        // Unregistering in finally keeps the shared default bus from holding this test instance if
        // the click throws.
        try {
            row.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        // The posted StatusInfo carries code 2 and the task's deep_link as its message.
        assertEquals(2, events.get(0).code);
        assertEquals("app://gift", events.get(0).message);
    }
}
