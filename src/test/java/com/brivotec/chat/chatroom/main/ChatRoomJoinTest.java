package com.brivotec.chat.chatroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.chatroom.main.presenter.FloatWindowManager;
import app.userconfig.UserSession;
import backend.Backend;

import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.chat.TGChatRoomFragment;
import com.share.max.mvp.splash.SelectLanguageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Entering a room from the party tab, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJoinTest {

    static void user(String id, String name) throws Exception {
        Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", name).put("country", "US").put("lang", "en"));
        Backend.get().user.userByToken.put("token-" + id, id);
    }

    /** Runs the main looper with its clock, so that frames and delayed work run too. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aUserEntersARoomFromThePartyTab() throws Exception {
        Backend.start();
        user("310001", "Owner");
        user("310002", "Guest");
        Backend.get().room.rooms.put("200901", new JSONObject().put("id", "200901").put("display_id", "200901")
                .put("user_id", "310001").put("url", "").put("name", "Owner's room").put("type", "talk"));
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("310002").toString()).put("token", "token-310002"));

        // The launcher, with the phone and microphone allowed, leads to the home.
        SelectLanguageActivity launcher = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();

        // The party tab's trending list, tapped again to refresh, shows the room; tapping it opens the room.
        TGChatRoomFragment party = (TGChatRoomFragment) home.feedController.partyFragment;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        party.tabLayout.getTabAt(1).select();
        RecyclerView list = party.trendingFragment.chatListFragment.recyclerView;
        until(() -> list.getChildCount() > 0 && list.getAdapter().getItemCount() > 0);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened;
        do {
            opened = shadowOf(home).getNextStartedActivity();
        } while (!opened.getComponent().getClassName().equals(ChatRoomActivity.class.getName()));
        Robolectric.buildActivity(ChatRoomActivity.class, opened).setup();

        // The backend takes the user in and tells the room; the voice channel holds the user.
        until(() -> FloatWindowManager.getInstance().getRoomView() != null && FloatWindowManager.getInstance().getRoomView().hasJoined);
        assertTrue(Backend.get().room.live("200901").online.contains("310002"));
        until(() -> Backend.get().voice.members("200901").stream().anyMatch(m -> m.uid.equals("310002")));
        assertEquals("Owner's room", FloatWindowManager.getInstance().getRoomView().getChatRoomObj().coverUrl);
    }
}
