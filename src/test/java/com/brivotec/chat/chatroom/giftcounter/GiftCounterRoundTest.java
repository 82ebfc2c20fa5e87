/*
 * Plays one single-challenge round in the real chat room screen, driven through RoomPlayStart
 * against the in-process backend. The owner enters their own room, and Mia joins and applies for a
 * seat through direct backend calls. The owner then opens the counter from the room menu, picks
 * the mode at index 2 and sets a target of 50, and the room starts recording. A fan's reward of
 * five gifts to Mia brings up the result dialog. After that, recording stops and the backend drops
 * the room's counter. One RoomPlayStart instance serves the whole test and is closed afterwards.
 */
package com.brivotec.chat.chatroom.giftcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.chatroom.main.presenter.FloatWindowManager;
import backend.Backend;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.main.RoomPlayStart;

import gift.counter.ChallengeSettingDialog;
import gift.counter.PersonalGiftCounterResultDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner starts a single challenge from the room's menu; the first seated user to get the target wins it. */
@RunWith(RobolectricTestRunner.class)
public class GiftCounterRoundTest {
    /**
     * Shared by the test and tearDown, which closes it whatever the test's outcome.
     */
    final RoomPlayStart start = new RoomPlayStart();

    @After
    public void tearDown() {
        start.close();
    }

    @Test
    public void aSingleChallengeRunsToItsWinner() throws Exception {
        Backend.start();
        RoomPlayStart.user("350001", "Owner");
        RoomPlayStart.user("350002", "Mia");
        RoomPlayStart.user("350003", "Fan");
        Backend.get().room.rooms.put("200960", new JSONObject().put("id", "200960").put("display_id", "200960")
                .put("user_id", "350001").put("url", "").put("name", "Counting room").put("type", "talk").put("enable_auto_mic", true));
        RoomPlayStart.rose();
        // Gives the fan 100 coins, which the five-gift reward later draws on.
        Backend.get().payment.credit("350003", 100);
        start.home("350001");
        ChatRoomActivity room = start.enterMyRoom();
        ChatRoomView view = FloatWindowManager.getInstance().getRoomView();

        // Mia comes in and sits down.
        RoomPlayStart.as("350002", "POST", "v1/chatroom/200960/join/", new JSONObject());
        RoomPlayStart.as("350002", "POST", "v1/chatroom/200960/guest/apply/", new JSONObject());
        RoomPlayStart.until(() -> view.getOnSeatUsers().stream().anyMatch(u -> "350002".equals(u.id)));

        // The owner starts a single challenge to 50 coins.
        RoomPlayStart.tapMenu(room, R.string.gift_timer_open_or_not);
        GiftCounterModeDialog modes = RoomPlayStart.shown(GiftCounterModeDialog.class);
        // Waits for the four mode rows to be laid out before tapping one, since the list fills
        // after the dialog shows.
        RoomPlayStart.until(() -> modes.itemList.getChildCount() == 4);
        modes.itemList.getChildAt(2).performClick();
        modes.confirmButton.performClick();
        // The mode at index 2 leads to ChallengeSettingDialog, which asks for a target, where
        // index 1 leads to a time dialog instead.
        ChallengeSettingDialog target = RoomPlayStart.shown(ChallengeSettingDialog.class);
        target.inputView.setText("50");
        target.confirmButton.performClick();
        // The room's isRecording flag turning true is the sign that the counter has started.
        RoomPlayStart.until(() -> view.getChatRoomObj().isRecording);

        // A fan gives Mia five roses: she reaches the target and the room sees her win.
        RoomPlayStart.as("350003", "POST", "v1/reward/", new JSONObject().put("gift_id", 7).put("gift_count", 5)
                .put("receiver", new JSONArray().put("350002")).put("room_id", "200960"));
        // Five gifts bring Mia to the target, so the result dialog names her with a total of 50,
        // equal to the target.
        Dialog result = RoomPlayStart.shown(PersonalGiftCounterResultDialog.class);
        assertTrue(result.isShowing());
        assertEquals("Mia", ((TextView) result.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("50", ((TextView) result.findViewById(R.id.tv_total_value)).getText().toString());
        RoomPlayStart.until(() -> !view.getChatRoomObj().isRecording);
        // Once the round has a winner, the room stops recording and the backend no longer holds a
        // counter for the room.
        assertFalse(Backend.get().roomPlay.giftCounters.containsKey("200960"));
        // Drains the main looper's remaining work before tearDown closes the room.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
