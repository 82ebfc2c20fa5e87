/*
 * Drives CreateChatRoomPresenter against Backend with a stub view that appends every callback
 * argument to one list in arrival order. The test registers user 811 under a token and makes
 * RequestInterceptor hand out that token. It then sends the same draft twice, and after each call
 * it uses await to pump the main looper until the list reaches the expected count. The first entry
 * is read as the created room and the second as the refusal. tearDown clears the interceptor's
 * provider so the token does not carry into later tests.
 */
package chat.room.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.create.mvp.CreateChatRoomMvpView;
import com.brivotec.domain.ChatRoom;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Creating a room: its owner, name and class come back from the backend; a second room is refused. */
@RunWith(RobolectricTestRunner.class)
public class CreateChatRoomPresenterTest {
    /**
     * Successes and errors land here together, so await counts responses of any kind.
     */
    final List<Object> results = new ArrayList<>();
    final CreateChatRoomMvpView view = new CreateChatRoomMvpView() {
        @Override public void onCreateChatRoomSuccess(ChatRoom result) { results.add(result); }
        @Override public void onCreateFailure(RequestError error) { results.add(error); }
        @Override public void onUpdateRoomFailure(RequestError error) { results.add(error); }
        @Override public void onUpdateRoomSuccess(ChatRoom result) { results.add(result); }
        @Override public void onUpdateImageFailed(RequestError error) { results.add(error); }
        @Override public void onUpdateImageSuccess(String filePath) { results.add(filePath); }
        // The loading callbacks add nothing, so they never count toward await's target.
        @Override public void showLoading() { }
        @Override public void dimissLoading() { }
    };

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Polls at most 1000 rounds of a 10 ms sleep, about ten seconds, idling the main looper each
     * round so posted callbacks run. It then asserts the exact count, so an extra callback fails
     * as well, and returns the newest entry: await(2) returns results.get(1).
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
    public void createsTheUsersRoomOnce() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("811", new JSONObject().put("id", "811").put("name", "Sami"));
        Backend.get().user.userByToken.put("token-811", "811");
        // userByToken maps this token to 811, which is what the asserted owner id and the name
        // "Sami" rest on.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-811";
            }
        });
        CreateChatRoomPresenter presenter = new CreateChatRoomPresenter();
        presenter.init(RuntimeEnvironment.getApplication(), view);
        ChatRoom draft = new ChatRoom();
        draft.name = "Evening songs";
        draft.onlineCount = 3;
        draft.setAnnouncement("Sing along");
        presenter.createChatRoom(draft);
        ChatRoom room = (ChatRoom) await(1);
        assertEquals("811", room.ownerId);
        assertEquals("Sami", room.ownerName);
        assertEquals("Evening songs", room.name);
        assertEquals(3, room.onlineCount);
        assertEquals("Sing along", room.getAnnouncement());

        // The same draft goes out again after the first room exists, and the second callback must
        // be a RequestError with code 81003 rather than a room.
        presenter.createChatRoom(draft);
        assertEquals(81003, ((RequestError) await(2)).code);
    }
}
