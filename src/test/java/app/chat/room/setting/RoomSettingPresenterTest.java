/*
 * Checks RoomSettingPresenter's owner actions against a room seeded with the name Old name and a
 * password. setUp makes the owner's token the request token and attaches a RoomSettingView that
 * records each update and passcode callback as a string in told; the loading and role-state
 * callbacks do nothing. The test renames the room, then removes its passcode. Each time it waits
 * for one more entry in told and reads the stored room back from the Backend.
 */
package app.chat.room.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.chatroom.setting.RoomSettingView;
import com.brivotec.domain.ChatRoom;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The room's settings: its owner renames the room and takes its password off. */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingPresenterTest {
    /**
     * Callback results in order; waitFor(n) relies on each recorded callback adding exactly one
     * entry.
     */
    final List<String> told = new ArrayList<>();
    RoomSettingPresenter presenter;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("set-owner", new JSONObject().put("id", "set-owner"));
        Backend.get().user.userByToken.put("token-set-owner", "set-owner");
        Backend.get().room.rooms.put("set-room", new JSONObject().put("id", "set-room").put("user_id", "set-owner")
                .put("name", "Old name").put("has_password", true));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-set-owner";
            }
        });
        presenter = new RoomSettingPresenter();
        presenter.attachView(RuntimeEnvironment.getApplication(), new RoomSettingView() {
            @Override
            public void updateSuccess(View view, ChatRoom room) {
                // The test puts the new name in coverUrl and the Backend's name field then holds
                // it, so the presenter sends that field as the room's name.
                told.add("updated " + room.coverUrl);
            }

            @Override
            public void updateFailed(View view, ChatRoom room) {
                told.add("update failed");
            }

            @Override
            public void onFetchRoleStateComplete(RequestError error, Map<String, String> roleState) {
            }

            @Override
            public void onRemovePasscode(boolean success) {
                told.add("passcode removed " + success);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void dimissLoading() {
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Polls up to 500 × 10 ms, idling the main looper, until told holds count entries; on timeout
     * the told.get below throws.
     */
    void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && told.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theOwnerRenamesTheRoomAndRemovesItsPassword() throws Exception {
        ChatRoom room = new ChatRoom();
        room.roomId = "set-room";
        room.coverUrl = "Night owls";
        // A null View is passed; the view callbacks here never read it.
        presenter.updateRoom(null, room);
        waitFor(1);
        assertEquals("updated Night owls", told.get(0));
        assertEquals("Night owls", Backend.get().room.rooms.get("set-room").optString("name"));

        // This starts only after the rename was confirmed, so told.get(1) can only be the passcode
        // answer.
        presenter.removePasscode("set-room");
        waitFor(2);
        assertEquals("passcode removed true", told.get(1));
        // optBoolean also gives false when has_password is absent, so this passes whether the
        // Backend clears the flag or drops it.
        assertFalse(Backend.get().room.rooms.get("set-room").optBoolean("has_password"));
    }
}
