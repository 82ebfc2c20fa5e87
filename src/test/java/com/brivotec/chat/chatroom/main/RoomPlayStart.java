package com.brivotec.chat.chatroom.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.room2.MyRoomCache;
import app.chatroom.main.presenter.FloatWindowManager;
import app.userconfig.UserSession;
import backend.Backend;
import backend.BackendRequest;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.im.ChatroomIM;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.chat.TGChatRoomFragment;
import com.share.max.mvp.splash.SelectLanguageActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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

    /** The last dialog shown of the type (the party tab's check-in offer may come up meanwhile). */
    public static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(type::isInstance));
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(dialog) ? type.cast(dialog) : found;
        }
        return found;
    }

    /** The dialog of the type that is showing, once one is (another screen's dialog may come up after it). */
    public static <T extends Dialog> T showing(Class<T> type) throws InterruptedException {
        java.util.function.Predicate<Dialog> open = dialog -> type.isInstance(dialog) && dialog.isShowing();
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(open));
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(open).reduce((first, last) -> last).get());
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
        // The owned room that an earlier test's user kept in memory, and its room connection, as a new install has neither.
        MyRoomCache.getInstance().room = null;
        app.net.TagRegistry.getInstance().tags.clear();
        app.net.ConnectionManager.getInstance().close();
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get(userId).toString()).put("token", "token-" + userId));
        SelectLanguageActivity launcher = open(SelectLanguageActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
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
        ChatRoomActivity room = open(ChatRoomActivity.class, next(home, ChatRoomActivity.class));
        ChatRoomTest.until(() -> FloatWindowManager.getInstance().getRoomView() != null
                && FloatWindowManager.getInstance().getRoomView().hasJoined);
        return room;
    }

    /** Opens the room's menu and taps the item of the title. */
    public static void tapMenu(FragmentActivity room, int title) {
        tapMenu(room, R.id.btn_others_menu, title);
    }

    /** Opens the menu of the button (the room's menu, or the owner's seat menu) and taps the item of the title. */
    public static void tapMenu(FragmentActivity room, int button, int title) {
        room.findViewById(button).performClick();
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

    /** The next activity of the type asked that the screen starts (others that it starts meanwhile are passed over). */
    public static Intent next(Activity from, Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null && found[0] == null;
                    intent = shadowOf(from).getNextStartedActivity()) {
                found[0] = intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName()) ? intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Leaves the room, ends the screens, the newest first, and takes back the permissions that home() gave. */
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
        if (home != null) {
            shadowOf(home.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        }
        // The IM session and room connection end as at a logout; the launcher's cached questions are forgotten.
        ChatroomIM.getInstance().onLogout();
        app.net.TagRegistry.getInstance().tags.clear();
        app.net.ConnectionManager.getInstance().close();
        app.permission.PermissionPrefs.getInstance().prefs = null;
        app.config2.AppConfig.instance = null;
        MyRoomCache.getInstance().room = null;
        shadowOf(Looper.getMainLooper()).idle();
    }
}
