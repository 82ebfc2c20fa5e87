/*
 * Covers the daily task features in two checks. The first starts the backend and a home screen
 * through RoomPlayStart, waits for the check-in dialog the party tab opens and checks in. It then
 * opens the task center from the party's task icon and takes one task's reward, following each
 * result in the backend's payment maps. The second sets a stored open day on a bare ChatTaskHelper
 * and asks whether the daily task list counts as unopened.
 */
package com.brivotec.chat.task.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import backend.Backend;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.RoomPlayStart;
import com.brivotec.chat.task.ChatTaskHelper;
import com.brivotec.chat.task.checkin.ChatCheckInDialog;
import com.share.max.app.AppStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The party tab offers the day's check-in, and its task icon opens the task center, where a reward is taken. */
@RunWith(RobolectricTestRunner.class)
public class ChatTaskCenterTest {
    /**
     * Each test instance gets one RoomPlayStart, which tearDown closes after every test whatever
     * the outcome.
     */
    final RoomPlayStart start = new RoomPlayStart();

    @After
    public void tearDown() {
        start.close();
    }

    @Test
    public void theUserChecksInAndTakesATaskReward() throws Exception {
        Backend.start();
        RoomPlayStart.user("330001", "Tasker");
        List<JSONObject> tasks = new ArrayList<>();
        // The single task can be taken and rewards 5, the crystal count awaited after it is taken.
        tasks.add(new JSONObject().put("id", "send_gift").put("desc", "Send a gift").put("can_take", true)
                .put("reward", new JSONObject().put("count", 5)));
        Backend.get().im.roomTasks.put("330001", tasks);
        // The check-in reward's icon, as the backend serves it.
        AppStart.picture("coin.png", 0xFFFFC107);
        start.home("330001");

        // Once the party tab has counted the rewards waiting, it offers the day's check-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getLatestDialog changes as dialogs open, so the check is polled until the newest dialog
        // is the check-in dialog.
        RoomPlayStart.until(() -> ShadowDialog.getLatestDialog() instanceof ChatCheckInDialog);
        Dialog checkIn = ShadowDialog.getLatestDialog();
        // The submit button is awaited until enabled before it is clicked.
        RoomPlayStart.until(() -> checkIn.findViewById(R.id.submit_btn).isEnabled());
        // The party's red point is already showing while rewards wait.
        assertEquals(View.VISIBLE, start.party().taskHelper.redPointView.getVisibility());
        checkIn.findViewById(R.id.submit_btn).performClick();
        RoomPlayStart.until(() -> !checkIn.isShowing());
        // Checking in brings the user's balance on the backend to 10.
        assertEquals(10, Backend.get().payment.balance("330001"));

        // The task icon opens the task center; the task's reward is taken there.
        start.party().contentView.findViewById(R.id.task_view_layout).performClick();
        // next(start.home, ...) picks up the intent the click started, and open builds the task
        // center from it.
        ChatTaskCenterActivity center = start.open(ChatTaskCenterActivity.class, RoomPlayStart.next(start.home, ChatTaskCenterActivity.class));
        // The launch source taken from the intent must be task_icon.
        assertEquals("task_icon", center.launchFrom);
        ViewGroup list = center.mBinding.dailyTaskContainer.containerLayout;
        RoomPlayStart.until(() -> list.findViewById(R.id.tv_task_desc) != null);
        // The task row is taken as the container's last child, since other children may sit above
        // it.
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Send a gift", ((TextView) row.findViewById(R.id.tv_task_desc)).getText().toString());
        row.performClick();
        // The backend's crystal count and the header text are polled separately, as the header may
        // update after the backend has changed.
        RoomPlayStart.until(() -> Backend.get().payment.crystals.getOrDefault("330001", 0L) == 5);
        RoomPlayStart.until(() -> center.mBinding.taskHeaderContainer.crystalBalanceTv.getText().toString().equals("5"));
        // The assertion reads the JSON object the test put in roomTasks and expects the backend to
        // have set done on it.
        assertTrue(tasks.get(0).optBoolean("done"));
    }

    @Test
    public void aNewYearsDayCountsTheTaskListAsUnopened() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ChatTaskHelper helper = new ChatTaskHelper();
        // Opened on the last day of last year; today is 2 January.
        helper.prefs.putInt("key_daily_task_open_timestamp", 365);
        helper.today = 2;
        assertTrue(helper.isDailyTaskUnopened());
    }
}
