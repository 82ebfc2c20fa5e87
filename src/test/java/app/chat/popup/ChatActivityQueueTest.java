/*
 * Tests that ChatActivityQueue pops a newly created room activity exactly once. setUp seeds an
 * owner, a room owned by that user and an empty activity list, and makes RequestInterceptor send
 * the owner's token. The test creates an activity through ChatActivityRepository and waits for its
 * id. It then asks the queue twice for the room's activities, advancing the main looper two
 * seconds each time, while the listener collects whatever pops.
 */
package app.chat.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chat.repo.ChatActivityRepository;
import app.chatroom.model.RoomPanelData;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.domain.ChatActivities;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Room activities: the owner announces one, and the room pops it up once, two seconds after entering. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityQueueTest {
    /**
     * Every RoomPanelData the queue hands its listener, across both requests.
     */
    final List<RoomPanelData> popped = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("act-owner", new JSONObject().put("id", "act-owner"));
        Backend.get().user.userByToken.put("token-act-owner", "act-owner");
        Backend.get().room.rooms.put("act-room", new JSONObject().put("id", "act-room").put("user_id", "act-owner"));
        Backend.get().room.roomActivities.clear();
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-act-owner";
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Polls up to 300 × 10 ms, idling the main looper, until count items have popped. It returns
     * quietly on timeout, so the assertEquals that follows reports the failure.
     */
    void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 300 && popped.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void popsANewActivityOnceAfterTwoSeconds() throws Exception {
        ChatActivities activity = new ChatActivities();
        activity.name = "Karaoke night";
        activity.avatar = "Sing along";
        activity.time = 1_900_000_000L;
        activity.duration = 3600;
        // The repository callback stores the new id here; null serves as the not-yet-answered
        // marker for the wait loop below.
        String[] created = {null};
        new ChatActivityRepository().createActivity2("act-room", activity, (error, actId) -> created[0] = actId);
        for (int i = 0; i < 300 && created[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ChatActivityQueue queue = new ChatActivityQueue();
        queue.listener = datas -> java.util.Collections.addAll(popped, datas);
        queue.requestActivities("act-room");
        // The looper clock is moved two seconds ahead so the queue's delayed popup can run, then
        // waitFor polls for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(1);
        assertEquals(1, popped.size());
        // The popup carries type 4104 and the activity just created, matched by the id the
        // repository returned.
        assertEquals(4104, popped.get(0).type);
        assertEquals("Karaoke night", popped.get(0).activities.name);
        assertEquals(created[0], popped.get(0).activities.id);

        // A second request for the same room gets the same two seconds plus 300 ms of real time,
        // yet popped stays at 1, so the activity already shown is not popped again.
        queue.requestActivities("act-room");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, popped.size());
    }
}
