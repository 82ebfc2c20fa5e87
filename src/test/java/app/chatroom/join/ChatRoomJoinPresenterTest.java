/*
 * Drives the join flow from both sides against the in-process backend: ChatRoomJoinPresenter acts
 * for the applicant and ChatRoomJoinRequestPresenter for the room owner. Both views append an
 * [error, value] pair to one shared results list. The token field decides which seeded user each
 * request is sent as, so changing it between steps changes the acting user. Each call is followed
 * by await for the next result count, so callbacks must arrive one per call and in order.
 */
package app.chatroom.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chatroom.join.request.ChatRoomJoinRequestPresenter;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.join.ChatRoomJoinMvpView;
import com.brivotec.chat.join.request.ChatRoomJoinRequestMvpView;
import com.brivotec.domain.ChatUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Settling in a room: a user applies, the owner sees the applicant and agrees; one room a user. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJoinPresenterTest {
    /**
     * Read by the provider on every request rather than captured once, so assigning it mid-test
     * takes effect on the next call.
     */
    String token;
    final List<Object[]> results = new ArrayList<>();

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Polls up to 1000 times at 10 ms, idling the main looper each time. It fails unless results
     * holds exactly count entries, then returns the last one.
     */
    Object[] await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
        return results.get(count - 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aUserAppliesAndTheOwnerLetsHimIn() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Seeds users 841 and 842, each reachable by the token "token-" plus its id.
        for (String id : new String[] {"841", "842"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // r61 belongs to 841, so 841 is the owner who sees and agrees to applications.
        Backend.get().room.rooms.put("r61", new JSONObject().put("id", "r61").put("user_id", "841"));
        Backend.get().room.rooms.put("r62", new JSONObject().put("id", "r62").put("user_id", "843"));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
        ChatRoomJoinPresenter joiner = new ChatRoomJoinPresenter();
        joiner.init(RuntimeEnvironment.getApplication(), new ChatRoomJoinMvpView() {
            @Override public void onCancelJoinRoomComplete(RequestError e, boolean result) { results.add(new Object[] {e, result}); }
            @Override public void onFetchJoinedUsersComplete(RequestError e, List<ChatUser> users) { results.add(new Object[] {e, users}); }
            @Override public void fetchJoinApplicantListComplete(RequestError e, List<ChatUser> users) { results.add(new Object[] {e, users}); }
            @Override public void onQuitJoinedRoomComplete(RequestError e, boolean result) { results.add(new Object[] {e, result}); }
            @Override public void onFetchUserJoinRoomStatusComplete(RequestError e, int status) { results.add(new Object[] {e, status}); }
            @Override public void onRequestJoinRoomComplete(RequestError e, boolean result) { results.add(new Object[] {e, result}); }
            @Override public void showLoading() { }
            @Override public void dimissLoading() { }
        });
        ChatRoomJoinRequestPresenter owner = new ChatRoomJoinRequestPresenter();
        owner.init(RuntimeEnvironment.getApplication(), new ChatRoomJoinRequestMvpView() {
            @Override public void onFetchJoinApplicantListComplete(RequestError e, List<ChatUser> list) { results.add(new Object[] {e, list}); }
            @Override public void onAgreeJoinRoomComplete(RequestError e, boolean success) { results.add(new Object[] {e, success}); }
            // This callback carries no error, so null fills the first slot to keep every entry the
            // same shape.
            @Override public void onRefuseUserJoinComplete(boolean success) { results.add(new Object[] {null, success}); }
            @Override public void showLoading() { }
            @Override public void dimissLoading() { }
        });

        token = "token-842";
        joiner.requestJoinRoom("r61");
        assertEquals(true, await(1)[1]);
        joiner.fetchUserJoinStatus("r61", "842");
        // Status 0 right after applying, and 1 further down once the owner has agreed.
        assertEquals(0, await(2)[1]);

        token = "token-841";
        owner.fetchJoinApplicants("r61");
        List<ChatUser> applicants = (List<ChatUser>) await(3)[1];
        assertEquals("842", applicants.get(0).id);
        // Sent with token-841, the owner of r61.
        owner.agreeJoinRequest("r61", "842");
        assertEquals(true, await(4)[1]);
        joiner.fetchUserJoinStatus("r61", "842");
        assertEquals(1, await(5)[1]);
        joiner.fetchJoinedUsers("r61");
        assertEquals("user 842", ((List<ChatUser>) await(6)[1]).get(0).name);

        // A settled user can't apply to another room.
        token = "token-842";
        joiner.requestJoinRoom("r62");
        Object[] refused = await(7);
        // Already settled in r61, 842 is refused with code 82002 and a false result.
        assertEquals(82002, ((RequestError) refused[0]).code);
        assertEquals(false, refused[1]);
        joiner.quitJoinedRoom("r61");
        assertTrue((Boolean) await(8)[1]);
        // await(8) again does not wait: it re-reads the same entry to check that quitting reported
        // no error.
        assertNull(await(8)[0]);
    }
}
