/*
 * Exercises the in-room PK length picker, shown as a dialog fragment over a plain
 * FragmentActivity. setUp seeds the host user and token and empties the backend's running PKs.
 * open shows the picker for room-7 and waits until its adapter holds the three offered lengths.
 * The tests pick a length and start, try to start while a PK already runs, and start just as the
 * host activity is stopped with saved state. Each test reads the duration the backend stored for
 * the room.
 */
package com.brivotec.chat.chatroom.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.R;

import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** The room's own PK: its length picked from the backend's offer, then started for the room. */
@RunWith(RobolectricTestRunner.class)
public class InnerBattleTimePickerTest {
    /**
     * Kept so a test can move the host activity through pause, stop and resume.
     */
    ActivityController<FragmentActivity> controller;
    FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("pk-host", new JSONObject().put("id", "pk-host"));
        Backend.get().user.userByToken.put("token-pk-host", "pk-host");
        Backend.get().room.innerPks.clear();
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-pk-host";
            }
        });
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
        // No PK is left running in the room for a later test.
        Backend.get().room.innerPks.clear();
    }

    InnerBattleTimePicker open() throws InterruptedException {
        // The picker is added by a fragment transaction, so the main looper is idled before the
        // lookup by its tag.
        InnerBattleTimePicker.show(activity, "room-7");
        shadowOf(Looper.getMainLooper()).idle();
        InnerBattleTimePicker picker = (InnerBattleTimePicker) activity.getSupportFragmentManager().findFragmentByTag("time_picker");
        // The lengths come from the backend, so the adapter is empty until that answer arrives.
        AppStart.idleUntil(() -> picker.adapter.getItemCount() == 3);
        return picker;
    }

    @Test
    public void startsThePkForThePickedLength() throws Exception {
        InnerBattleTimePicker picker = open();
        // With no click, the first offered length, 300, is selected.
        assertEquals(300, picker.selectedTime.timestamp);
        TextView second = (TextView) picker.timeList.getChildAt(1).findViewById(R.id.tv_time);
        assertEquals("10 min", second.getText().toString());

        picker.timeList.getChildAt(1).performClick();
        // Selecting one row clears the others, so just one item is active.
        assertTrue(picker.adapter.getItems().get(1).active);
        assertFalse(picker.adapter.getItems().get(0).active);
        picker.getView().findViewById(R.id.btn_start_pk).performClick();
        AppStart.idleUntil(() -> picker.getDialog() == null || !picker.getDialog().isShowing());

        // The stored 600 matches the row labelled "10 min", so durations are kept in seconds.
        assertEquals(600, Backend.get().room.innerPks.get("room-7").optLong("duration"));
    }

    @Test
    public void aRoomRunsOnePkAtATime() throws Exception {
        // A PK of 900 already running in room-7 means the start below must leave it as it is.
        Backend.get().room.innerPks.put("room-7", new JSONObject().put("duration", 900).put("started", Backend.get().roomPlay.now()));
        InnerBattleTimePicker picker = open();
        picker.getView().findViewById(R.id.btn_start_pk).performClick();
        AppStart.idleUntil(() -> picker.getDialog() == null || !picker.getDialog().isShowing());
        assertEquals(900, Backend.get().room.innerPks.get("room-7").optLong("duration"));
    }

    @Test
    public void thePkStartedAsTheAppGoesToTheBackgroundClosesThePicker() throws Exception {
        InnerBattleTimePicker picker = open();
        picker.getView().findViewById(R.id.btn_start_pk).performClick();
        // Saving instance state right after the click means the start request answers while the
        // host is stopped.
        controller.pause().stop().saveInstanceState(new Bundle());
        // A gone progress bar marks that the request has been answered.
        AppStart.idleUntil(() -> picker.progressBar.getVisibility() == View.GONE);

        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resuming, the picker must no longer be attached, even though its request finished
        // while state was saved.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("time_picker"));
        // The default 300 was started, since no row was clicked.
        assertEquals(300, Backend.get().room.innerPks.get("room-7").optLong("duration"));
    }
}
