/*
 * Checks ChatRelatedTabPresenter against the in-process Backend: it fetches the room owned by the
 * signed in user, then the room the user has joined, which is only valid once Backend lists the
 * user as a member. Results come back asynchronously, so each callback appends to one list and
 * await polls it; requests are authenticated by the token saved in DefaultSession.
 */
package chat.list.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.list.mvp.ChatRelatedTabView;
import com.brivotec.domain.ChatRoom;

import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The profile's room entry: the user's own room, then the room the user settled in. */
@RunWith(RobolectricTestRunner.class)
public class ChatRelatedTabPresenterTest {
    /**
     * Both callbacks append in arrival order, so the n-th result answers the n-th request.
     */
    final List<Object> results = new ArrayList<>();

    final ChatRelatedTabView view = new ChatRelatedTabView() {
        @Override public void showLoading() { }
        @Override public void dimissLoading() { }
        // Loading callbacks are ignored; only fetched rooms are recorded.
        @Override public void onFetchUserChatRoom(ChatRoom room) { results.add(room); }
        @Override public void onFetchJoinedRoomComplete(ChatRoom room) { results.add(room); }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Backend resolves this token to user 300081 for every request.
        Backend.get().user.userByToken.put("token-300081", "300081");
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "300081").put("name", "Owner")
                .put("account_type", "sms").put("token", "token-300081"));
        // Requests carry whatever token the session currently holds.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return DefaultSession.getInstance().getToken();
            }
        });
        // Backend state survives between tests, so rooms and memberships are emptied before
        // seeding.
        Backend.get().room.rooms.clear();
        Backend.get().room.members.clear();
        // Room 400081 is owned by the test user; 400082 by another user.
        Backend.get().room.rooms.put("400081", new JSONObject().put("id", "400081").put("user_id", "300081")
                .put("url", "My room"));
        Backend.get().room.rooms.put("400082", new JSONObject().put("id", "400082").put("user_id", "300082")
                .put("url", "Friends' room"));
    }

    @After
    public void tearDown() {
        // The interceptor is shared, so its provider is dropped for later tests.
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Polls up to 1000 times, 10 ms apart, idling the main looper each time so posted callbacks
     * run; the count must then match exactly and the latest result is returned.
     */
    Object await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
        return results.get(count - 1);
    }

    @Test
    public void fetchesTheOwnRoomThenTheSettledOne() throws Exception {
        ChatRelatedTabPresenter presenter = new ChatRelatedTabPresenter();
        presenter.attachView(RuntimeEnvironment.getApplication(), view);
        presenter.fetchUserChatRoom();
        assertEquals("400081", ((ChatRoom) await(1)).roomId);

        presenter.fetchJoinedRooms("300081");
        // With no membership yet, the joined room result is not a valid room.
        assertFalse(ChatRoom.isValidRoom((ChatRoom) await(2)));
        // Listing user 300081 under room 400082 makes it the joined room.
        Backend.get().room.members.put("400082", new HashSet<>(List.of("300081")));
        presenter.fetchJoinedRooms("300081");
        assertEquals("400082", ((ChatRoom) await(3)).roomId);
    }
}
