/*
 * Checks ChatRoomClazzPresenter and ChatRoomEditService against the in-process Backend: the room
 * classes are listed, a room created as user 801 can be renamed by its owner, and the same rename
 * sent with user 802's token is refused with a RequestError while the stored name stays unchanged.
 * The acting user is chosen by the token field, which the request provider reads on every call,
 * and each asynchronous answer is awaited by polling the main looper.
 */
package chat.room.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chat.repo.ChatRoomEditService;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.create.mvp.ChatRoomClazzMvpView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomClazz;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Creating and editing a room: the room classes, the owner's edit, and a stranger's edit refused. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomClazzPresenterTest {
    /**
     * Read on each request, so changing it switches the acting user mid-test.
     */
    String token;
    final List<Object> results = new ArrayList<>();
    /**
     * Each outcome, success or failure, is appended so await can pick up the latest.
     */
    final ChatRoomClazzMvpView view = new ChatRoomClazzMvpView() {
        @Override public void onFetchRoomClazzSuccess(List<ChatRoomClazz> clazzes) { results.add(clazzes); }
        @Override public void onFetchRoomClazzFailed() { results.add("clazz failed"); }
        @Override public void onFetchBalanceSuccess(int balance) { results.add(balance); }
        @Override public void onFetchBalanceFailed() { results.add("balance failed"); }
        @Override public void onUpdateFailure(RequestError error) { results.add(error); }
        @Override public void onUpdateInfoSuccess(ChatRoom chatRoom) { results.add(chatRoom); }
        @Override public void showLoading() { }
        @Override public void dimissLoading() { }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        for (String id : new String[] {"801", "802"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        token = "token-801";
        // The provider returns the field's current value, not the one at setup.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    @After
    public void tearDown() {
        // The interceptor is shared, so the provider is dropped after the test.
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Polls up to 1000 times, 10 ms apart, idling the main looper, until the condition holds; the
     * condition must then be true, and the latest result is returned.
     */
    Object await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.getAsBoolean());
        return results.get(results.size() - 1);
    }

    @Test
    public void listsTheRoomClassesAndLetsOnlyTheOwnerEditTheRoom() throws Exception {
        ChatRoomClazzPresenter presenter = new ChatRoomClazzPresenter();
        presenter.init(RuntimeEnvironment.getApplication(), view);
        presenter.fetchRoomClazzList();
        @SuppressWarnings("unchecked")
        List<ChatRoomClazz> classes = (List<ChatRoomClazz>) await(() -> results.size() == 1);
        // Backend offers three classes; the second has class 2, price 1000 and a limit of 200
        // online users.
        assertEquals(3, classes.size());
        assertEquals(2, classes.get(1).roomClass);
        assertEquals(1000, classes.get(1).price);
        assertEquals(200, classes.get(1).onlineUserLimit);

        ChatRoom draft = new ChatRoom();
        draft.name = "Night talk";
        draft.onlineCount = 2;
        // A one-slot array lets the callback lambda hand back the created room.
        ChatRoom[] created = new ChatRoom[1];
        new ChatRoomEditService().createChatRoom2(draft, (error, room) -> created[0] = room);
        await(() -> created[0] != null);
        // The caller's token makes 801 the owner, and the draft's online count is kept.
        assertEquals("801", created[0].ownerId);
        assertEquals(2, created[0].onlineCount);

        created[0].name = "Morning talk";
        presenter.updateRoomInfo(created[0]);
        ChatRoom edited = (ChatRoom) await(() -> results.size() == 2);
        assertEquals("Morning talk", edited.name);
        // Backend keeps the room's name under its "url" key.
        assertEquals("Morning talk", Backend.get().room.rooms.get(created[0].roomId).getString("url"));

        token = "token-802";
        created[0].name = "Taken over";
        // The owner of the room is unchanged, but requests now act as 802.
        presenter.updateRoomInfo(created[0]);
        // The refusal comes back through onUpdateFailure as the third result.
        RequestError refused = (RequestError) await(() -> results.size() == 3);
        assertNotNull(refused);
        assertEquals(81002, refused.code);
        // The refused edit left the stored name as the owner set it.
        assertEquals("Morning talk", Backend.get().room.rooms.get(created[0].roomId).getString("url"));
    }
}
