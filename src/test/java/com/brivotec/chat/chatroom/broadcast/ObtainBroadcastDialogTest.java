package com.brivotec.chat.chatroom.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.chat.config2.DalabaConfig;
import app.chatroom.broadcast.BroadcastManager;
import app.chatroom.dialog2.CommonRequestDialog;
import backend.Backend;
import chat.ui.list.BannerCache;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.RoomPlayStart;
import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * The room broadcast, from the owner's room menu: written in the dialog at the price that the backend's config
 * tells, audited, confirmed, then paid on the backend stand-in and shown over the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ObtainBroadcastDialogTest {
    final RoomPlayStart start = new RoomPlayStart();
    ChatRoomActivity room;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        RoomPlayStart.user("370501", "Broadcaster");
        Backend.get().room.rooms.put("200985", new JSONObject().put("id", "200985").put("display_id", "200985")
                .put("user_id", "370501").put("url", "").put("name", "Loud room").put("type", "talk"));
        Backend.get().room.broadcasts.clear();
        // A banner that an earlier test's room showed (ChatRoomTest's broadcast) still counts as showing: its looper never
        // finished the slide.
        BroadcastManager.getInstance().queue.clear();
        BroadcastManager.getInstance().reset();
        // The price that the backend charges, which its config tells the app.
        Backend.get().room.broadcastPrice = 80;
        // The party tab fetches the config when no banners are loaded, as in a new install, whatever an earlier home loaded.
        BannerCache.INSTANCE.clear();
        start.home("370501");
        RoomPlayStart.until(() -> !BannerCache.INSTANCE.isUnloaded());
        room = start.enterMyRoom();
    }

    @After
    public void tearDown() {
        start.close();
        Backend.get().room.broadcastPrice = 100;
        DalabaConfig.instance = new DalabaConfig();
        // A banner still sliding, which no later test's looper finishes, would hold back the next broadcasts.
        BroadcastManager.getInstance().reset();
    }

    CommonRequestDialog writeAndConfirm(String text) throws InterruptedException {
        RoomPlayStart.tapMenu(room, R.string.broadcast);
        ObtainBroadcastDialog dialog = RoomPlayStart.shown(ObtainBroadcastDialog.class);
        assertEquals("80", dialog.priceView.getText().toString());
        dialog.contentEdit.setText(text);
        dialog.findViewById(R.id.btn_yes).performClick();
        // The party tab's check-in offer may come up after the confirmation.
        CommonRequestDialog confirm = RoomPlayStart.showing(CommonRequestDialog.class);
        assertFalse(dialog.isShowing());
        assertTrue(confirm.contentView.getText().toString().contains("80"));
        return confirm;
    }

    @Test
    public void sendsTheBroadcastOnceConfirmedAndChargesIt() throws Exception {
        Backend.get().payment.coins.put("370501", 150L);
        writeAndConfirm("Party in room 9").yesButton.performClick();
        AppStart.idleUntil(() -> !Backend.get().room.broadcasts.isEmpty());

        assertEquals("Party in room 9", Backend.get().room.broadcasts.get(0)[2]);
        assertEquals("200985", Backend.get().room.broadcasts.get(0)[0]);
        assertEquals(70L, Backend.get().payment.balance("370501"));
        // The rooms' users, the sender in the room too, see its banner slide over the room with the text as written
        // (frames as the clock moves on, so that the slide isn't over within one pass).
        ShadowChoreographer.setPaused(true);
        AppStart.runUntil(() -> {
            TextView banner = room.findViewById(R.id.tv_big_speaker_sys_content);
            return banner != null && banner.isShown() && banner.getText().toString().equals("Party in room 9");
        });
    }

    @Test
    public void anEmptyTextSendsThePlaceholderAndTooFewCoinsToastTheBalance() throws Exception {
        Backend.get().payment.coins.put("370501", 120L);
        writeAndConfirm("").yesButton.performClick();
        AppStart.idleUntil(() -> !Backend.get().room.broadcasts.isEmpty());
        assertEquals("Come and join my room!", Backend.get().room.broadcasts.get(0)[2]);

        // The toasts before (the start's language) are passed over.
        ShadowToast.reset();
        writeAndConfirm("Again").yesButton.performClick();
        AppStart.idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.brivotec.common.R.id.toast_tv);
        assertEquals("Not enough coins", toast.getText().toString());
        assertEquals(1, Backend.get().room.broadcasts.size());
        assertEquals(40L, Backend.get().payment.balance("370501"));
    }
}
