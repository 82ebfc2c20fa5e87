package com.brivotec.chat.chatroom.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.rewardgift.GiftDisplayController;
import app.net.ConnectionManager;
import app.userconfig.UserSession;
import app.gift.dialog.GiftManager;
import backend.Backend;
import backend.parts.RoomSocket;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.gift.sdk.page.CategoryPageFragment;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.chat.TGChatRoomFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A gift sent in a room from its gift button: the coins move, the effect plays, the room's users see it. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {

    static void user(String id, String name) throws Exception {
        Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", name).put("country", "US").put("lang", "en"));
        Backend.get().user.userByToken.put("token-" + id, id);
    }

    ActivityController<ChatRoomActivity> screen;

    /** The user leaves any room still open (an earlier test's), its connection closes and its screen's helpers let go. */
    static void leaveRoom() throws Exception {
        FloatWindowManager.getInstance().closeFloatWindow();
        AppStart.runUntil(() -> !ConnectionManager.getInstance().isActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        leaveRoom();
    }

    @Test
    public void aGiftFromTheGiftButtonReachesTheSeatedOwner() throws Exception {
        Backend.start();
        leaveRoom();
        user("310101", "Owner");
        user("310102", "Guest");
        Backend.get().payment.coins.put("310102", 500L);
        Backend.get().gift.gifts.clear();
        Backend.get().gift.rewards.clear();
        Backend.get().gift.receivedCoins.clear();
        // The gifts that an earlier test's panel kept, as a new run of the app has none.
        GiftManager.getInstance().getItems().clear();
        Backend.get().payment.coins.put("310101", 500L);
        Backend.get().gift.gifts.add(new JSONObject().put("id", 21).put("name", "Rose").put("icon", "rose.png")
                .put("price", 100).put("effects_icon", "http://gifts.test/rose.svga"));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(file)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write("{\"movie\":{\"viewBox\":{\"width\":300,\"height\":200},\"fps\":25,\"frames\":50}}".getBytes("UTF-8"));
        }
        svga.cache.SvgaLoader cache = svga.cache.SvgaLoader.getInstance();
        cache.getExecutor().submit(() -> { }).get();
        cache.diskCache.put("http://gifts.test/rose.svga", new ByteArrayInputStream(file.toByteArray()));
        // The guest, at home with the microphone allowed, enters the owner's room from the party tab.
        enterAsGuest("200911", "310101", "310102");
        ChatRoomActivity room = screen.get();
        ChatRoomView view = FloatWindowManager.getInstance().getRoomView();

        // The gift button opens the panel on the seated owner; the guest sends a rose. (A tap while the start's
        // remote config resets the panel's counts closes it at once: the guest taps again.)
        for (int tap = 0; tap < 5 && room.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") == null; tap++) {
            room.findViewById(R.id.iv_bottom_gift_layout).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TGGiftsDialogFragment panel = (TGGiftsDialogFragment) room.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment");
        AppStart.runUntil(() -> panel.pagerAdapter != null);
        assertEquals("Owner", panel.receiverName.getText().toString());
        // The room's panel opens on the bag; the guest turns to the gifts.
        AppStart.runUntil(() -> panel.pager.getCurrentItem() == TGGiftsDialogFragment.INDEX_FREE_GIFT);
        panel.tabsLayout.getTabAt(0).select();
        CategoryPageFragment page = (CategoryPageFragment) panel.pagerAdapter.getItem(0);
        page.adapter.getRecyclerView(0).findViewHolderForAdapterPosition(0).itemView.performClick();
        panel.sendGiftButton.performClick();
        AppStart.runUntil(() -> Backend.get().gift.rewards.size() == 1);
        assertEquals(400L, Backend.get().payment.balance("310102"));
        assertEquals(100L, (long) Backend.get().gift.receivedCoins.get("310101"));
        assertEquals(100L, (long) Backend.get().room.totals("200911", "day").get("310102"));
        // The room plays the rose's own effect.
        AppStart.runUntil(() -> view.getGiftImageView().isAnimating());

        // The owner, on a phone of their own, sends one back: the guest's room shows it.
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty(Backend.URL_PROPERTY) + "v1/reward/").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Authorization", "HIN token-310101");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(new JSONObject().put("gift_id", 21).put("gift_count", 1).put("room_id", "200911")
                    .put("receiver", new org.json.JSONArray().put("310102")).toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        GiftDisplayController gifts = view.getGiftViewHelper();
        AppStart.runUntil(() -> gifts.pendingQueue.stream().anyMatch(gift -> gift.getSender().id.equals("310101"))
                || java.util.Arrays.asList(gifts.receiverIds).contains("310102"));

        // Both histories list the roses.
        assertEquals("Rose", Backend.get().gift.history("310102", "sender").getJSONObject(0).getString("name"));
        assertEquals("Rose", Backend.get().gift.history("310101", "receiver").getJSONObject(0).getString("name"));
    }

    /** Gifts that the system gives the user fall through the room: one tapped as it falls flies off, one left falls out. */
    @Test
    public void theSystemsGiftsLeaveNothingOverTheRoom() throws Exception {
        Backend.start();
        leaveRoom();
        user("310111", "Owner");
        user("310112", "Guest");
        // The guest enters the room, where the owner is seated, from the party tab.
        enterAsGuest("200913", "310111", "310112");
        ChatRoomView view = FloatWindowManager.getInstance().getRoomView();
        List<View> fallen = new ArrayList<>();
        view.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child.findViewById(R.id.free_gift_icon) != null) {
                    fallen.add(child);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // The first gift falls before the guide's curtain; the guest taps it as it falls (frames as the clock moves
        // on, so that the fall isn't over within one pass).
        ShadowChoreographer.setPaused(true);
        JSONObject gift = new JSONObject().put("gift_id", 21).put("gift_count", 1).put("gift_image_url", "rose.png")
                .put("gift_by_sys_record_id", "1");
        Backend.get().room.socket.send("310112", RoomSocket.roomMessage("200913", "event", "gift_by_sys", gift));
        AppStart.runUntil(() -> fallen.size() == 1);
        View falling = fallen.get(0);
        View curtain = view.getChildAt(view.indexOfChild(falling) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        falling.performClick();
        AppStart.runUntil(() -> falling.getParent() == null);
        assertNull(curtain.getParent());

        // The next gift falls alone; left untapped, it is gone once it has fallen through the room.
        Backend.get().room.socket.send("310112", RoomSocket.roomMessage("200913", "event", "gift_by_sys", gift.put("gift_by_sys_record_id", "2")));
        AppStart.runUntil(() -> fallen.size() == 2);
        AppStart.runUntil(() -> fallen.get(1).getParent() == null);
    }

    /** The owner's room, with the owner on the first seat; the guest, signed in with the microphone allowed, enters it from the party tab. */
    void enterAsGuest(String roomId, String ownerId, String guestId) throws Exception {
        Backend.get().room.rooms.put(roomId, new JSONObject().put("id", roomId).put("display_id", roomId)
                .put("user_id", ownerId).put("url", "").put("name", "Owner's room").put("type", "talk"));
        Backend.get().room.live(roomId).online.add(ownerId);
        Backend.get().room.live(roomId).seats[0] = ownerId;
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get(guestId).toString()).put("token", "token-" + guestId));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TGChatRoomFragment party = (TGChatRoomFragment) home.feedController.partyFragment;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        party.tabLayout.getTabAt(1).select();
        RecyclerView list = party.trendingFragment.chatListFragment.recyclerView;
        AppStart.runUntil(() -> list.getChildCount() > 0 && list.getAdapter().getItemCount() > 0);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened;
        do {
            opened = shadowOf(home).getNextStartedActivity();
        } while (!opened.getComponent().getClassName().equals(ChatRoomActivity.class.getName()));
        screen = Robolectric.buildActivity(ChatRoomActivity.class, opened).setup();
        AppStart.runUntil(() -> FloatWindowManager.getInstance().getRoomView() != null
                && FloatWindowManager.getInstance().getRoomView().hasJoined
                && !FloatWindowManager.getInstance().getRoomView().getOnMicUsersExceptMe().isEmpty());
    }
}
