package com.brivotec.chat.chatroom.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chatroom.main.presenter.FloatWindowManager;
import app.userconfig.UserSession;
import backend.Backend;
import backend.BackendRequest;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.chat.TGChatRoomFragment;
import com.share.max.mvp.splash.SelectLanguageActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's start for the tests of what is played in a room: a signed-in user reaches the home, and the owner enters the room. */
public class RoomPlayStart {
    final List<ActivityController<?>> screens = new ArrayList<>();
    public MainActivity home;

    public static void user(String id, String name) throws Exception {
        ChatRoomTest.user(id, name);
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        ChatRoomTest.until(condition);
    }

    /** The rose (10 coins), which a fan gives in the tests' rooms. */
    public static void rose() throws Exception {
        if (Backend.get().gift.gifts.stream().noneMatch(gift -> gift.optInt("id") == 7)) {
            Backend.get().gift.gifts.add(new JSONObject().put("id", 7).put("name", "Rose").put("icon", "rose.png").put("price", 10)
                    .put("currency", "coin").put("effects_icon", "http://gifts.test/rose.svga"));
        }
    }

    /** What another user's app asks of the backend, as that user. */
    public static Object as(String userId, String method, String path, JSONObject body) throws Exception {
        synchronized (Backend.get()) {
            return Backend.get().dispatch(new BackendRequest(method, path, null, "HIN token-" + userId, "application/json",
                    body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** The launcher, with the phone and microphone allowed, leads the signed-in user to the home. */
    public MainActivity home(String userId) throws Exception {
        Backend.start();
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get(userId).toString()).put("token", "token-" + userId));
        SelectLanguageActivity launcher = open(SelectLanguageActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // An earlier start in this sandbox may have had them allowed already.
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        if (asked != null) {
            launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        home = open(MainActivity.class, next(launcher, MainActivity.class));
        return home;
    }

    public TGChatRoomFragment party() {
        return (TGChatRoomFragment) home.feedController.partyFragment;
    }

    /** The owner enters the room from the party tab's "my room" icon; returns once the backend took the user in. */
    public ChatRoomActivity enterMyRoom() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        party().myRoomIcon.performClick();
        ChatRoomTest.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        ChatRoomActivity room = open(ChatRoomActivity.class, next(home, ChatRoomActivity.class));
        ChatRoomTest.until(() -> FloatWindowManager.getInstance().getRoomView() != null
                && FloatWindowManager.getInstance().getRoomView().hasJoined);
        return room;
    }

    /** Opens the room's menu and taps the item of the title. */
    public static void tapMenu(FragmentActivity room, int title) {
        room.findViewById(R.id.btn_others_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomMenuDialog menu = (BottomMenuDialog) room.getSupportFragmentManager().findFragmentByTag("menu");
        for (RecyclerView group : new RecyclerView[] {menu.binding.menuGroup1, menu.binding.menuGroup2, menu.binding.menuGroup3}) {
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView name = group.getChildAt(i).findViewById(R.id.tv_menu_name);
                if (name.getText().toString().equals(room.getString(title))) {
                    group.getChildAt(i).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + room.getString(title));
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next activity that the screen started of the type asked. */
    public static Intent next(Activity from, Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** Leaves the room and ends the screens, the newest first. */
    public void close() {
        if (FloatWindowManager.getInstance().getRoomView() != null) {
            FloatWindowManager.getInstance().leaveRoom(true);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = screens.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
