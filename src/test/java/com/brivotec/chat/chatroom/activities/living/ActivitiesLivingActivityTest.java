/*
 * Creates an activity for a room through the repository against the in-process backend, then opens
 * the room's activities screen and reads its first row. The room is owned by the user whose token
 * the interceptor supplies, and in that case the screen's right title view must be visible. The
 * test waits first for the create callback and then for the list to fill before checking the row.
 */
package com.brivotec.chat.chatroom.activities.living;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.chat.repo.ChatActivityRepository;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatActivities;

import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The room's activities screen: the announced activities, and the owner may announce more. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesLivingActivityTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("live-owner", new JSONObject().put("id", "live-owner"));
        Backend.get().user.userByToken.put("token-live-owner", "live-owner");
        Backend.get().room.rooms.put("live-room", new JSONObject().put("id", "live-room").put("user_id", "live-owner"));
        // Only this room's stored activities are removed, so the list holds just the one created
        // below.
        Backend.get().room.roomActivities.remove("live-room");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-live-owner";
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void listsTheRoomsActivities() throws Exception {
        ChatActivities activity = new ChatActivities();
        activity.name = "Talent show";
        // The avatar field carries the text the row's content view shows.
        activity.avatar = "Show us what you can do";
        String[] created = {null};
        new ChatActivityRepository().createActivity2("live-room", activity, (error, actId) -> created[0] = actId);
        // The callback's activity id stays null until the create call answers, so waiting on it
        // keeps the screen from opening before the activity exists.
        AppStart.idleUntil(() -> created[0] != null);

        ActivitiesLivingActivity screen = Robolectric.buildActivity(ActivitiesLivingActivity.class,
                new Intent().putExtra("room_id", "live-room")).setup().get();
        // Idling the main looper lets the screen commit the fragment it places in the container
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ActivitiesLivingFragment list = (ActivitiesLivingFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
        // Rows arrive after a backend call, so the wait covers both the list filling and the
        // owner-only title showing.
        AppStart.idleUntil(() -> list.recyclerView.getChildCount() > 0 && list.rightTitleView.getVisibility() == View.VISIBLE);
        View row = list.recyclerView.getChildAt(0);
        assertEquals("Talent show", ((TextView) row.findViewById(R.id.tv_activities_title)).getText().toString());
        assertEquals("Show us what you can do", ((TextView) row.findViewById(R.id.tv_activities_content)).getText().toString());
        assertEquals(View.VISIBLE, list.rightTitleView.getVisibility());
    }
}
