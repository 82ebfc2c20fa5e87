/*
 * Drives RoomPasscodeDialog in its SETUP and then its LOGIN mode against the in-process Backend,
 * with the acting user chosen by the token field that the request provider reads. The type helper
 * shows the dialog, idles the main looper so its layout is in place, then writes the digits into
 * the EditText at child 0 of the PasscodeLayout. The owner's setup runs first in the same test, so
 * that the visitor's login meets a room that already has a password on the backend and in
 * RoomLockStore.
 */
package com.brivotec.chat.chatroom.dialog.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.core.data.room.RoomLockStore;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.lock.widget.PasscodeLayout;
import com.brivotec.domain.ChatRoom;

import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Locking a room: its owner sets a four-digit password, a visitor enters it and gets the room's entry token. */
@RunWith(RobolectricTestRunner.class)
public class RoomPasscodeDialogTest {
    /**
     * Read by the provider on each request; switched from owner to visitor between the two
     * dialogs.
     */
    String token;
    Activity activity;
    ChatRoom room;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Each id gets a user and a token "token-" + id, for example lock-owner gets
        // token-lock-owner.
        for (String id : new String[] {"lock-owner", "lock-visitor"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // The room's user_id makes lock-owner its owner, the user who sets the password.
        Backend.get().room.rooms.put("lock-room", new JSONObject().put("id", "lock-room").put("user_id", "lock-owner"));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only roomId is set: the key under which the backend holds the room.
        room = new ChatRoom();
        room.roomId = "lock-room";
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    RoomPasscodeDialog type(int mode, String digits, RoomPasscodeDialog.VerifyCallback callback) {
        RoomPasscodeDialog.show(activity, mode, room, callback);
        // Taken as the latest dialog, which relies on show having created it before returning.
        RoomPasscodeDialog dialog = (RoomPasscodeDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        PasscodeLayout layout = dialog.findViewById(R.id.pass_code_layout);
        ((EditText) layout.getChildAt(0)).setText(digits);
        return dialog;
    }

    @Test
    public void theOwnerSetsThePasswordAndAVisitorEntersWithIt() throws Exception {
        token = "token-lock-owner";
        RoomPasscodeDialog setup = type(RoomPasscodeDialog.SETUP, "1234", null);
        assertEquals("Set a room password", ((TextView) setup.findViewById(R.id.tv_passcode_title)).getText().toString());
        assertTrue(setup.isShowing());
        setup.findViewById(R.id.btn_passcode_ok).performClick();
        // The dialog closes only after the backend's answer comes back, so the checks below wait
        // for it.
        AppStart.idleUntil(() -> !setup.isShowing());
        // The lock is recorded both in the app's RoomLockStore and as has_password on the
        // backend's room.
        assertTrue(RoomLockStore.lockedRooms.contains("lock-room"));
        assertTrue(Backend.get().room.rooms.get("lock-room").optBoolean("has_password"));

        token = "token-lock-visitor";
        // A one-element array, because the lambda can only capture an effectively final local.
        String[] entry = {null};
        RoomPasscodeDialog login = type(RoomPasscodeDialog.LOGIN, "1234", passcode -> entry[0] = passcode);
        AppStart.idleUntil(() -> entry[0] != null);
        // The callback's passcode argument is the entry token the backend gave, expected
        // non-empty.
        assertFalse(entry[0].isEmpty());
        AppStart.idleUntil(() -> !login.isShowing());
        assertFalse(login.isShowing());
    }
}
