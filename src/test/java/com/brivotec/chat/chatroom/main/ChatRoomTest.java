package com.brivotec.chat.chatroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.message.BaseMsgHolder;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.model.RoomPanelData;
import app.userconfig.UserSession;
import backend.Backend;
import backend.BackendRequest;

import com.brivotec.chat.R;
import com.brivotec.chat.create.CreateChatRoomActivity;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.chat.TGChatRoomFragment;
import com.share.max.mvp.splash.SelectLanguageActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Two users in a room: one uses the app from its start, the other another device (the backend's
 * routes called with that user's token, the room socket, the voice channel).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    /** The other user's device. */
    static class Device extends WebSocketClient {
        final String userId;
        final List<JSONObject> received = new CopyOnWriteArrayList<>();

        Device(String userId) throws Exception {
            super(URI.create(System.getProperty("api.socket.url")), Collections.singletonMap("Authorization", "HIN token-" + userId));
            this.userId = userId;
            assertTrue(connectBlocking());
        }

        Object call(String method, String path, JSONObject body) throws Exception {
            synchronized (Backend.get()) {
                return Backend.get().dispatch(new BackendRequest(method, path, null, "HIN token-" + userId,
                        "application/json", body.toString().getBytes(StandardCharsets.UTF_8)));
            }
        }

        boolean got(String event, String text) {
            return received.stream().anyMatch(m -> m.optString("event").equals(event) && m.toString().contains(text));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            try {
                received.add(new JSONObject(message));
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    static void user(String id, String name) throws Exception {
        Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", name).put("country", "US").put("lang", "en"));
        Backend.get().user.userByToken.put("token-" + id, id);
    }

    /** Runs the main looper with its clock, so that frames and delayed work run too. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** The screen that the activity started of the given class, once started (others are passed by). */
    static Intent started(Activity from, Class<?> type) throws InterruptedException {
        Intent[] next = {null};
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    /** The signed-in user starts the app: the launcher, with the phone and microphone allowed, leads home. */
    static MainActivity start(String userId) throws Exception {
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get(userId).toString()).put("token", "token-" + userId));
        SelectLanguageActivity launcher = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // The launcher asks for the phone once in the app's life.
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        if (asked != null) {
            launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        screens.add(Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup());
        return (MainActivity) screens.get(screens.size() - 1).get();
    }

    /** The party tab's trending list, tapped again to refresh, shows the room; tapping it starts the room's screen. */
    static Intent fromPartyTab(MainActivity home, String roomName) throws InterruptedException {
        TGChatRoomFragment party = (TGChatRoomFragment) home.feedController.partyFragment;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        party.tabLayout.getTabAt(1).select();
        RecyclerView list = party.trendingFragment.chatListFragment.recyclerView;
        until(() -> row(list, roomName) != null);
        row(list, roomName).performClick();
        return started(home, ChatRoomActivity.class);
    }

    /** Opens the room screen that was started, and waits until the backend has taken the user in. */
    static ChatRoomView enter(Intent opened) throws InterruptedException {
        screens.add(Robolectric.buildActivity(ChatRoomActivity.class, opened).setup());
        until(() -> FloatWindowManager.getInstance().getRoomView() != null && FloatWindowManager.getInstance().getRoomView().hasJoined);
        return FloatWindowManager.getInstance().getRoomView();
    }

    /** The texts of the room's message list. */
    static List<String> messages(ChatRoomView room) {
        List<String> texts = new ArrayList<>();
        for (RoomPanelData message : room.getMsgViewHelper().commentAdapter.getItems()) {
            texts.add(message.name);
        }
        return texts;
    }

    /** Writes a text in the room's input dialog and sends it. */
    static void say(ChatRoomView room, String text) {
        room.findViewById(R.id.et_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText(text);
        input.findViewById(R.id.btn_send).performClick();
    }

    static app.chat.list.item.BannerViewHolder banner(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof app.chat.list.item.BannerViewHolder) {
                return (app.chat.list.item.BannerViewHolder) list.getChildViewHolder(list.getChildAt(i));
            }
        }
        return null;
    }

    /** The list's row that shows the text, or null. */
    public static android.view.View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<android.view.View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static com.brivotec.chat.chatroom.dialog.detail.UserDetailDialog card(androidx.fragment.app.FragmentManager fragments) {
        return ((com.brivotec.chat.chatroom.dialog.detail.UserDetailWithGiftDialog) fragments.findFragmentByTag("DETAIL")).detailDialog;
    }

    static boolean inVoiceChannel(String roomId, String userId) {
        return Backend.get().voice.members(roomId).stream().anyMatch(m -> m.uid.equals(userId));
    }

    /** The screens a test opened, closed after it. */
    static final List<org.robolectric.android.controller.ActivityController<?>> screens = new ArrayList<>();

    /** The room connection is the app's one socket, signed in as the user who opened it. */
    @org.junit.Before
    public void setUp() {
        app.net.TagRegistry.getInstance().tags.clear();
        app.net.ConnectionManager.getInstance().close();
    }

    @org.junit.After
    public void tearDown() {
        // A room still open (its view lives on beside its screens) is left.
        FloatWindowManager.getInstance().closeFloatWindow();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher's once-in-a-life phone question is kept in cached preferences objects.
        app.permission.PermissionPrefs.getInstance().prefs = null;
        app.config2.AppConfig.instance = null;
    }

    @Test
    public void aGuestEntersFromThePartyTabTakesASeatTalksAndLeaves() throws Exception {
        Backend.start();
        user("310001", "Owner");
        user("310002", "Guest");
        Backend.get().user.users.get("310002").put("avatar", AppStart.picture("guest.png", 0xFF4527A0));
        Backend.get().room.rooms.put("200901", new JSONObject().put("id", "200901").put("display_id", "200901")
                .put("user_id", "310001").put("url", "").put("name", "Owner's room").put("type", "talk"));
        Device owner = new Device("310001");
        owner.call("POST", "v1/chatroom/200901/join/", new JSONObject());
        Backend.get().voice.join("200901", "310001").broadcaster = true;

        // The party tab holds a banner, shown as a row of the room list.
        Backend.get().im.partyConfig.put("banner", Collections.singletonList(new JSONObject().put("id", "b9")
                .put("link", "https://example.org/b9").put("banner", new JSONObject().put("img", "b9.png").put("width", 320))));
        MainActivity home = start("310002");
        Intent opened = fromPartyTab(home, "Owner's room");
        RecyclerView rooms = ((TGChatRoomFragment) home.feedController.partyFragment).trendingFragment.chatListFragment.recyclerView;
        // The banners come with a request of their own: once they are in, the list pulled to refresh shows them.
        until(chat.ui.list.BannerCache.INSTANCE::hasBanners);
        ((TGChatRoomFragment) home.feedController.partyFragment).trendingFragment.chatListFragment.doRefresh();
        until(() -> banner(rooms) != null);
        assertEquals(1, banner(rooms).bannerHelper.adapter.getCount());
        Backend.get().im.partyConfig.clear();
        ChatRoomView room = enter(opened);
        assertEquals("Owner's room", room.getChatRoomObj().coverUrl);
        until(() -> owner.got("user_join", "Guest") && inVoiceChannel("200901", "310002"));

        // The guest taps a seat and applies for one: the room's managers are asked, the owner lets the guest sit.
        RecyclerView seats = room.findViewById(R.id.recycler_view_seats);
        until(() -> seats.getChildCount() == 8);
        seats.getChildAt(2).performClick();
        androidx.fragment.app.FragmentManager fragments = room.getShowDialogActivity().getSupportFragmentManager();
        until(() -> fragments.findFragmentByTag("AUDIENCE") != null && fragments.findFragmentByTag("AUDIENCE").getView() != null
                && fragments.findFragmentByTag("AUDIENCE").getView().findViewById(R.id.btn_request_seat) != null);
        fragments.findFragmentByTag("AUDIENCE").getView().findViewById(R.id.btn_request_seat).performClick();
        until(() -> owner.got("mic_apply", "Guest"));
        owner.call("POST", "v1/chatroom/200901/guest/apply/approve/", new JSONObject().put("user_id", "310002"));
        until(room::isMeOnSeat);
        assertEquals(0, Backend.get().room.live("200901").seatOf("310002"));

        // The guest opens the mic: the voice channel holds both, the guest speaking.
        room.findViewById(R.id.iv_bottom_microphone).performClick();
        until(() -> Backend.get().room.live("200901").micOn.contains("310002"));
        until(() -> Backend.get().voice.members("200901").stream().anyMatch(m -> m.uid.equals("310002") && m.level() > 0));
        assertTrue(inVoiceChannel("200901", "310001"));

        // A text from each reaches the other.
        owner.call("POST", "v1/chatroom/200901/text/", new JSONObject().put("msg", "welcome, guest"));
        until(() -> messages(room).contains("welcome, guest"));
        say(room, "thanks, owner");
        until(() -> owner.got("group_msg", "thanks, owner"));
        // The guest's own text shows with the guest's name and picture.
        RecyclerView texts = room.getMsgViewHelper().commentList;
        until(() -> java.util.stream.IntStream.range(0, texts.getChildCount()).mapToObj(i -> texts.getChildViewHolder(texts.getChildAt(i)))
                .anyMatch(row -> row instanceof BaseMsgHolder && ((BaseMsgHolder) row).contentText.getText().toString().contains("thanks, owner")
                        && ((BaseMsgHolder) row).nameView.getText().toString().equals("Guest") && AppStart.shows(((BaseMsgHolder) row).avatarView, 0xFF4527A0)));

        // A barrage, paid from the guest's coins, flies to the owner.
        Backend.get().payment.credit("310002", 100);
        room.findViewById(R.id.et_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        until(() -> input.findViewById(R.id.btn_barrage).getVisibility() == android.view.View.VISIBLE);
        input.findViewById(R.id.btn_barrage).performClick();
        ((EditText) input.findViewById(R.id.et_comment)).setText("hello everyone");
        input.findViewById(R.id.btn_send).performClick();
        until(() -> owner.got("group_msg_bullet_comments", "hello everyone"));
        assertEquals(90, Backend.get().payment.balance("310002"));

        // The owner closes the guest's mic: the guest is told and falls silent.
        owner.call("POST", "v1/chatroom/200901/guest/mic/", new JSONObject().put("user_id", "310002").put("method", "mic_turn_off"));
        until(() -> Backend.get().voice.members("200901").stream().anyMatch(m -> m.uid.equals("310002") && m.level() == 0));
        assertFalse(room.getRoomUser().isNoble);

        // The room's ranking opens from its contributors' count.
        room.findViewById(R.id.tv_room_winner).performClick();
        until(() -> room.rankDialog != null && room.rankDialog.isAdded());

        // The owner opens a lucky wheel for two; the guest joins from the room's wheel and the owner
        // too: the wheel turns and the winner takes 90 % of both entry fees.
        owner.call("POST", "v1/chatroom/200901/roulette/", new JSONObject().put("price", 10).put("limit", 2));
        until(() -> room.findViewById(R.id.iv_lucky_wheel).getVisibility() == android.view.View.VISIBLE);
        room.findViewById(R.id.iv_lucky_wheel).performClick();
        Dialog wheel = room.luckyWheelViewHelper.getLuckyWheelHelper().wheelDialog;
        until(wheel::isShowing);
        wheel.findViewById(R.id.iv_wheel_join).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        until(() -> Backend.get().payment.balance("310002") == 80);
        Backend.get().payment.credit("310001", 10);
        owner.call("POST", "v1/chatroom/200901/roulette/join/", new JSONObject());
        until(() -> owner.got("roulette_one_round", "\"winner_bonus\":18"));
        assertEquals(98, Backend.get().payment.balance("310002") + Backend.get().payment.balance("310001"));
        until(() -> !room.getChatRoomObj().isCameraOn);
        wheel.dismiss();

        // The guest minimises the room to the float window and comes back to it.
        room.findViewById(R.id.btn_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_minimize).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        until(() -> FloatWindowManager.getInstance().floatView != null && app.floatwindow.FloatWindow.shownView != null);
        assertTrue(room.getShowDialogActivity() == null);
        screens.remove(screens.size() - 1).pause().stop().destroy();
        app.floatwindow.FloatWindow.shownView.performClick();
        ChatRoomView back = enter(started(home, ChatRoomActivity.class));
        assertTrue(back == room && back.getShowDialogActivity() != null);
        assertTrue(Backend.get().room.live("200901").online.contains("310002"));

        // The guest leaves the room: the seat is free at the backend and the owner is told.
        room.findViewById(R.id.btn_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        until(() -> !Backend.get().room.live("200901").online.contains("310002"));
        assertEquals(-1, Backend.get().room.live("200901").seatOf("310002"));
        until(() -> owner.got("user_leave", "Guest") && !inVoiceChannel("200901", "310002"));
        owner.close();
    }

    @Test
    public void theOwnerCreatesARoomEntersItAndKicksAUserOut() throws Exception {
        Backend.start();
        user("310011", "Host");
        user("310012", "Visitor");
        MainActivity home = start("310011");

        // A user without a room taps "my room" on the party tab and creates one.
        ((TGChatRoomFragment) home.feedController.partyFragment).myRoomIcon.performClick();
        CreateChatRoomActivity create = Robolectric.buildActivity(CreateChatRoomActivity.class,
                started(home, CreateChatRoomActivity.class)).setup().get();
        create.findViewById(R.id.iv_chat_room_avatar).performClick();
        File icon = new File(create.getCacheDir(), "room-icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        create.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("crop_result_uri", Uri.fromFile(icon)));
        until(() -> create.avatarUrl != null);
        create.nameEdit.setText("Night talk");
        create.findViewById(R.id.btn_create_chat_room).performClick();
        ChatRoomView room = enter(started(create, ChatRoomActivity.class));
        String roomId = room.getRoomId();
        assertEquals("Night talk", Backend.get().room.rooms.get(roomId).optString("name"));
        assertTrue(room.isRoomOwner());
        until(() -> inVoiceChannel(roomId, "310011"));

        // A visitor comes in and writes; the owner sees both and answers.
        Device visitor = new Device("310012");
        visitor.call("POST", "v1/chatroom/" + roomId + "/join/", new JSONObject());
        until(() -> messages(room).contains("Visitor came in"));
        visitor.call("POST", "v1/chatroom/" + roomId + "/text/", new JSONObject().put("msg", "nice room"));
        until(() -> messages(room).contains("nice room"));
        say(room, "thank you");
        until(() -> visitor.got("group_msg", "thank you"));

        // Coins given in the room fill its treasure box, which the owner opens.
        Backend.get().room.contribute(roomId, "310012", 400);
        until(() -> room.luckyWheelViewHelper.getPanel().prizeData != null && room.luckyWheelViewHelper.getPanel().prizeData.score == 400);
        room.findViewById(R.id.iv_prize_box).performClick();
        until(() -> room.getShowDialogActivity().getSupportFragmentManager().findFragmentByTag("PRIZE_BOX") != null);

        // From the room's menu, the owner pays for a broadcast that reaches the room's users.
        Backend.get().payment.credit("310011", 100);
        room.findViewById(R.id.btn_others_menu).performClick();
        androidx.fragment.app.FragmentManager fragments = room.getShowDialogActivity().getSupportFragmentManager();
        until(() -> fragments.findFragmentByTag("menu") != null && fragments.findFragmentByTag("menu").getView() != null);
        com.brivotec.chat.chatroom.menu.BottomMenuDialog roomMenu = (com.brivotec.chat.chatroom.menu.BottomMenuDialog) fragments.findFragmentByTag("menu");
        until(() -> row(roomMenu.binding.menuGroup1, "Broadcast") != null || row(roomMenu.binding.menuGroup2, "Broadcast") != null
                || row(roomMenu.binding.menuGroup3, "Broadcast") != null);
        for (RecyclerView group : new RecyclerView[] {roomMenu.binding.menuGroup1, roomMenu.binding.menuGroup2, roomMenu.binding.menuGroup3}) {
            if (row(group, "Broadcast") != null) {
                row(group, "Broadcast").performClick();
            }
        }
        Dialog broadcast = RoomPlayStart.showing(com.brivotec.chat.chatroom.broadcast.ObtainBroadcastDialog.class);
        ((EditText) broadcast.findViewById(R.id.et_speaker_content)).setText("party tonight");
        broadcast.findViewById(R.id.btn_yes).performClick();
        RoomPlayStart.showing(app.chatroom.dialog2.CommonRequestDialog.class).yesButton.performClick();
        until(() -> visitor.got("dalaba_ios", "party tonight"));

        // The owner taps the visitor's name in the list, opens the menu of the visitor's card and
        // kicks the visitor out for two days: the visitor is told and can't come back.
        RecyclerView list = room.getMsgViewHelper().commentList;
        until(() -> row(list, "nice room") != null);
        row(list, "nice room").findViewById(R.id.tv_user_name).performClick();
        until(() -> fragments.findFragmentByTag("DETAIL") != null && card(fragments).getView() != null);
        com.brivotec.chat.chatroom.dialog.detail.UserDetailDialog card = card(fragments);
        card.getActionButton().performClick();
        RecyclerView menu = card.giftSender.popupWindow.getContentView().findViewById(R.id.recycler_view);
        until(() -> row(menu, "Kick out") != null);
        row(menu, "Kick out").performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof com.brivotec.chat.chatroom.block.ChatChatBlockUsersDialog);
        Dialog kick = ShadowDialog.getLatestDialog();
        kick.findViewById(R.id.tv_kick_out_two_days).performClick();
        kick.findViewById(R.id.btn_yes).performClick();
        until(() -> visitor.got("user_remove", "Visitor"));
        assertFalse(Backend.get().room.live(roomId).online.contains("310012"));
        try {
            visitor.call("POST", "v1/chatroom/" + roomId + "/join/", new JSONObject());
            throw new AssertionError("a kicked-out user came back");
        } catch (backend.BackendError refused) {
            assertEquals(81024, refused.code);
        }

        // The owner leaves: the room is empty at the backend and in the voice channel.
        room.findViewById(R.id.btn_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        until(() -> Backend.get().room.live(roomId).online.isEmpty() && !inVoiceChannel(roomId, "310011"));
        visitor.close();
    }

    @Test
    public void aBlockedUserIsTurnedAwayAndASeatOfAnAutomaticRoomIsTakenAtOnce() throws Exception {
        Backend.start();
        user("310021", "Owner");
        user("310022", "Guest");
        Backend.get().room.rooms.put("200921", new JSONObject().put("id", "200921").put("display_id", "200921")
                .put("user_id", "310021").put("name", "Open seats").put("type", "talk").put("enable_auto_mic", true));
        Backend.get().room.blocks.put("200921", new java.util.HashMap<>(Collections.singletonMap("310022", -1L)));
        MainActivity home = start("310022");

        // Blocked: the room says so and closes.
        screens.add(Robolectric.buildActivity(ChatRoomActivity.class, fromPartyTab(home, "Open seats")).setup());
        until(() -> screens.get(1).get().isFinishing());
        assertEquals("You are banned from this room.", ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(R.id.tv_toast)).getText().toString());
        assertFalse(Backend.get().room.live("200921").online.contains("310022"));

        screens.remove(1).pause().stop().destroy();
        Thread.sleep(e.u.ui.ClickGuard.INTERVAL);

        // Unblocked, the guest enters; in a room with automatic seats the tapped seat is taken at once.
        Backend.get().room.blocks.clear();
        ChatRoomView room = enter(fromPartyTab(home, "Open seats"));
        RecyclerView seats = room.findViewById(R.id.recycler_view_seats);
        until(() -> seats.getChildCount() == 8);
        seats.getChildAt(3).performClick();
        until(room::isMeOnSeat);
        assertEquals(3, Backend.get().room.live("200921").seatOf("310022"));
    }

    @Test
    public void aGuestSeesTheRoomsPrizeBarShowTheBoxsProgress() throws Exception {
        Backend.start();
        user("310041", "Owner");
        user("310042", "Guest");
        Backend.get().room.rooms.put("200941", new JSONObject().put("id", "200941").put("display_id", "200941")
                .put("user_id", "310041").put("name", "Prize room").put("type", "talk"));
        ChatRoomView room = enter(fromPartyTab(start("310042"), "Prize room"));

        // Hidden until a box comes; the owner's 300 coins given in the room: the bar shows 300 of the first box's 1000.
        android.widget.ProgressBar bar = room.findViewById(R.id.pb_prize_progress);
        assertFalse(bar.isShown());
        Backend.get().room.contribute("200941", "310041", 300);
        until(() -> bar.getMax() == 1000);
        assertTrue(bar.isShown());
        assertFalse(bar.isIndeterminate());
        assertEquals(300, bar.getProgress());
        until(() -> bar.getWidth() > 0);
    }

    @Test
    public void friendRequestsQueuedBehindARecentlyRefusedOneStillShow() throws Exception {
        Backend.start();
        user("310051", "Mia");
        user("310052", "Owner");
        user("310053", "Ann");
        user("310054", "Ben");
        user("310055", "Cleo");
        Backend.get().room.rooms.put("200951", new JSONObject().put("id", "200951").put("display_id", "200951")
                .put("user_id", "310052").put("name", "Friends room").put("type", "talk"));
        ChatRoomView room = enter(fromPartyTab(start("310051"), "Friends room"));
        Device ann = new Device("310053");
        Device ben = new Device("310054");
        Device cleo = new Device("310055");
        for (Device guest : new Device[] {ann, ben, cleo}) {
            guest.call("POST", "v1/chatroom/200951/join/", new JSONObject());
        }
        JSONObject toMia = new JSONObject().put("user_id", "310051");

        // Mia turns Ben down; Ann then asks, and while her prompt shows Ben asks again and Cleo asks.
        ben.call("POST", "v1/chatroom/200951/friend_requests/", toMia);
        until(() -> prompt("Ben wants to be your friend.") != null);
        prompt("Ben wants to be your friend.").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> ben.got("refuse_friend_addin", "Mia"));
        ann.call("POST", "v1/chatroom/200951/friend_requests/", toMia);
        until(() -> prompt("Ann wants to be your friend.") != null);
        ben.call("POST", "v1/chatroom/200951/friend_requests/", toMia);
        cleo.call("POST", "v1/chatroom/200951/friend_requests/", toMia);
        until(() -> room.getDialogController().getGuarderPanel().pendingRequests.size() == 2);

        // Answering Ann passes over Ben, refused a moment ago (first in the queue's order), and Cleo's request comes up.
        prompt("Ann wants to be your friend.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> prompt("Cleo wants to be your friend.") != null);
        for (Device guest : new Device[] {ann, ben, cleo}) {
            guest.close();
        }
    }

    @Test
    public void aHostCandidateTapsTheFreeHostSeatAndSitsThere() throws Exception {
        Backend.start();
        user("310061", "Owner");
        user("310062", "Hana");
        Backend.get().room.rooms.put("200961", new JSONObject().put("id", "200961").put("display_id", "200961")
                .put("user_id", "310061").put("name", "Host room").put("type", "talk"));
        Backend.get().room.hostCandidates.put("200961", new java.util.HashSet<>(Collections.singleton("310062")));
        ChatRoomView room = enter(fromPartyTab(start("310062"), "Host room"));

        // The app asks to sit in the host place, and the room shows the candidate there.
        Thread.sleep(e.u.ui.ClickGuard.INTERVAL);
        room.findViewById(R.id.iv_user_avatar).performClick();
        until(() -> "310062".equals(room.getRoomHostId()));
    }

    /** The alert showing the message, or null. */
    static android.app.AlertDialog prompt(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage()))) {
                return (android.app.AlertDialog) dialog;
            }
        }
        return null;
    }
}
