package com.share.max.mvp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.chat.room2.MyRoomCache;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import app.ui.ActivityTracker;
import backend.Backend;
import com.share.max.app.AppStart;

import com.brivotec.chat.chatroom.activities.create.ActivitiesCreateActivity;
import com.brivotec.chat.chatroom.activities.create.ActivitiesCreateFragment;
import com.brivotec.chat.list.main.ChatActivitiesFragment;
import com.brivotec.domain.ChatRoom;
import com.share.max.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** The room activities screen: a room's owner may announce one, a user without a room only reads. */
@RunWith(RobolectricTestRunner.class)
public class RoomActivitiesActivityTest {

    /**
     * The interceptor, the room cache and the backend's activity map are singletons that outlive
     * the test, so clearing them keeps a later test from seeing this user's token, room or
     * activity.
     */
    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
        MyRoomCache.getInstance().room = null;
        Backend.get().room.roomActivities.clear();
    }

    @Test
    public void theOwnerOpensTheCreatePageAndOthersSeeNoButton() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // As the start does: the create page opens from the activity on top.
        ActivityTracker.register(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("761", new JSONObject().put("id", "761"));
        Backend.get().user.userByToken.put("token-761", "761");
        Backend.get().room.rooms.put("room-761", new JSONObject().put("id", "room-761").put("user_id", "761").put("name", "Mine"));
        // Every request the app sends carries this token, which the backend maps to user 761, the
        // owner of room-761 above.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-761";
            }
        });

        // Emptied first so the reader screen below is built as a user without a room, whatever ran
        // before.
        MyRoomCache.getInstance().room = null;
        // Every room's activity that is on is listed, under its header.
        Backend.get().room.roomActivities.clear();
        // start_at is in seconds, one minute before now, so the activity has already begun when
        // the list is loaded.
        Backend.get().room.roomActivities.put("room-761", new ArrayList<>(Collections.singletonList(new JSONObject().put("id", "act-761")
                .put("title", "Quiz night").put("desc", "Questions for all").put("start_at", System.currentTimeMillis() / 1000 - 60).put("dur", 3600))));
        RoomActivitiesActivity reader = Robolectric.buildActivity(RoomActivitiesActivity.class).setup().get();
        assertEquals("Events", ((TextView) reader.findViewById(R.id.toolbar_title)).getText().toString());
        ChatActivitiesFragment list = (ChatActivitiesFragment) reader.getSupportFragmentManager().findFragmentById(R.id.container);
        // The list fills in the background: the loop waits up to 500 passes of 10 ms for two
        // items, the header at index 0 and the activity at index 1, which is why item 1 is read
        // below.
        for (int i = 0; i < 500 && list.activitiesAdapter.getItemCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Quiz night", list.activitiesAdapter.getItem(1).name);
        assertEquals(View.GONE, reader.findViewById(R.id.group_create_activity).getVisibility());

        ChatRoom mine = new ChatRoom();
        mine.roomId = "room-761";
        // With the cache naming room-761, the same user now counts as the room's owner, so the
        // next screen built shows the create group.
        MyRoomCache.getInstance().room = mine;
        RoomActivitiesActivity owner = Robolectric.buildActivity(RoomActivitiesActivity.class).setup().get();
        assertEquals(View.VISIBLE, owner.findViewById(R.id.group_create_activity).getVisibility());
        owner.findViewById(R.id.btn_create_activity).performClick();
        Intent create = null;
        // The click may reach the start through posted work, so each pass idles the looper and
        // then polls the started intents, for up to 500 passes of 10 ms.
        for (int i = 0; i < 500 && create == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            create = shadowOf(owner).getNextStartedActivity();
        }
        assertNotNull(create);
        assertEquals(ActivitiesCreateActivity.class.getName(), create.getComponent().getClassName());
    }

    @Test
    public void creatingWithNoPeriodOnOfferLeavesTheFormOpen() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ActivitiesCreateActivity page = Robolectric.buildActivity(ActivitiesCreateActivity.class,
                new Intent().putExtra("room_id", "room-762")).setup().get();
        ActivitiesCreateFragment form = (ActivitiesCreateFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        // The form is filled only once its progress bar is gone, so its loaded state does not
        // overwrite the fields set below.
        AppStart.idleUntil(() -> form.progressBar.getVisibility() == View.GONE);
        form.titleEditText.setText("Quiz night");
        form.contentEditText.setText("Questions for all");
        form.startTimeView.setText("2026-12-20 20:00");
        // Title, description and start time are set but no period is chosen, so this tap on create
        // must not finish the page.
        form.createButton.performClick();
        assertFalse(page.isFinishing());
    }
}
