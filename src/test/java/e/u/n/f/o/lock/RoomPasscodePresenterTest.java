/*
 * Drives the room passcode presenter against the in-process Backend, switching the request token
 * between the room's owner (821) and a visitor (822). The view's callbacks append to a shared
 * results list, which await polls while idling the main looper. The owner's setup succeeds and
 * marks the room; the visitor's setup fails. A wrong password verifies to an empty string, and the
 * right one yields an entry token mapped to the room.
 */
package e.u.n.f.o.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.chatroom.dialog.lock.RoomPasscodeView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Locking a room: its owner sets the password; a visitor gets in with the right one only. */
@RunWith(RobolectricTestRunner.class)
public class RoomPasscodePresenterTest {
    /**
     * Read by the request provider on every request, so reassigning it switches the acting user
     * without re-registering.
     */
    String token;
    /**
     * Callbacks append in arrival order: a Boolean for each setup result and a String for each
     * verify result.
     */
    final List<Object> results = new ArrayList<>();

    @After
    public void tearDown() {
        // Removes the provider, so requests in later tests do not carry this test's token.
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 s), idling the main looper each pass so posted
     * callbacks run. It then asserts exactly count results and returns the last, so await(2)
     * returns the second result.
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
    public void locksTheRoomAndLetsInWithTheRightPasswordOnly() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        for (String id : new String[] {"821", "822"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // Room r41 is owned by user 821, the only user allowed to set its password.
        Backend.get().room.rooms.put("r41", new JSONObject().put("id", "r41").put("user_id", "821"));
        token = "token-821";
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
        RoomPasscodePresenter presenter = new RoomPasscodePresenter();
        presenter.init(RuntimeEnvironment.getApplication(), new RoomPasscodeView() {
            @Override public void showLoading() { }
            @Override public void dimissLoading() { }
            @Override public void onSetupPwd(boolean result) { results.add(result); }
            @Override public void onVerifyPwd(String verifyPwd) { results.add(verifyPwd); }
        });

        presenter.setupPassword("r41", "4321");
        assertTrue((Boolean) await(1));
        assertTrue(Backend.get().room.rooms.get("r41").getBoolean("has_password"));

        token = "token-822";
        // Token 822 is not the owner, so the setup reports false and the password stays 4321.
        presenter.setupPassword("r41", "0000");
        assertFalse((Boolean) await(2));
        presenter.verifyPassword("r41", "1111");
        // A wrong password verifies to an empty string, not null.
        assertEquals("", await(3));
        presenter.verifyPassword("r41", "4321");
        // The right password returns an entry token, which the backend maps back to room r41.
        assertEquals("r41", Backend.get().room.entryTokens.get((String) await(4)));
    }
}
