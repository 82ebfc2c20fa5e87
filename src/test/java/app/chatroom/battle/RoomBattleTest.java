package app.chatroom.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.chatroom.base.PkBattleOverlay;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.mode.MicChatMode;
import chatroom.battle.dialog.PkResultDialog;
import chat.useraction.ConfirmDialog;
import backend.Backend;
import com.share.max.app.AppStart;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.battle.InnerBattleTimePicker;
import com.brivotec.chat.chatroom.battle.room.create.RoomBattleCreatorDialogFragment;
import com.brivotec.chat.chatroom.battle.room.invitee.RoomBattleInviteeListDialogFragment;
import com.brivotec.chat.chatroom.battle.room.result.RoomBattleResultDialogFragment;
import com.brivotec.chat.chatroom.battle.room.search.RoomBattleSearchRoomDialogFragment;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.main.RoomPlayStart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** PKs between rooms, from the start: one begun from the room's menu, one taken from the invitations' entry; and a room's own PK. */
@RunWith(RobolectricTestRunner.class)
public class RoomBattleTest {
    final RoomPlayStart start = new RoomPlayStart();

    @After
    public void tearDown() {
        start.close();
        Backend.get().roomPlay.skipped = 0;
    }

    /** A room of the owner, with its picture ("url") served by the backend. */
    static void room(String id, String owner, String name) throws Exception {
        RoomPlayStart.user(owner, name);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Backend.get().shell.files.put(id + ".png", png.toByteArray());
        Backend.get().room.rooms.put(id, new JSONObject().put("id", id).put("display_id", id).put("user_id", owner)
                .put("url", System.getProperty(Backend.URL_PROPERTY) + "files/" + id + ".png").put("name", name + "'s room").put("type", "talk")
                .put("enable_pk_v2", true).put("pk_v2", true).put("pk_v2_state", -1));
    }

    /** The dialog of the type that the room shows last (the room's dialogs go by the empty tag). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T dialog(ChatRoomActivity room, Class<T> type) throws InterruptedException {
        RoomPlayStart.until(() -> type.isInstance(room.getSupportFragmentManager().findFragmentByTag(""))
                && room.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        return (T) room.getSupportFragmentManager().findFragmentByTag("");
    }

    /** A fan gives coins to the room's owner in the room, as the fan's app does. */
    static void give(String roomId, String owner, int roses) throws Exception {
        RoomPlayStart.user("369999", "Fan");
        Backend.get().payment.credit("369999", 10L * roses);
        RoomPlayStart.as("369999", "POST", "v1/reward/", new JSONObject().put("gift_id", 7).put("gift_count", roses)
                .put("receiver", new JSONArray().put(owner)).put("room_id", roomId));
    }

    @Test
    public void aBattleBegunFromTheMenuRunsToItsResult() throws Exception {
        Backend.start();
        // The PK's length as the owner's app has it before any change: five minutes.
        app.chatroom.battle.BattleSettings.getInstance().setDuration(5);
        room("200970", "360001", "Ana");
        room("200971", "360002", "Ben");
        Backend.get().room.contribute("200971", "360002", 2500);
        RoomPlayStart.rose();
        start.home("360001");
        ChatRoomActivity room = start.enterMyRoom();
        ChatRoomView view = FloatWindowManager.getInstance().getRoomView();

        // The menu's room PK opens the creator; inviting leads to the rooms that take PKs, and Ben's room is invited.
        RoomPlayStart.tapMenu(room, R.string.chat_room_battle);
        dialog(room, RoomBattleCreatorDialogFragment.class).binding.inviteModeView.performClick();
        RoomBattleSearchRoomDialogFragment search = dialog(room, RoomBattleSearchRoomDialogFragment.class);
        RecyclerView rooms = search.getView().findViewById(R.id.search_list);
        RoomPlayStart.until(() -> rooms.getChildCount() > 0);
        View ben = null;
        for (int i = 0; i < rooms.getChildCount(); i++) {
            TextView name = rooms.getChildAt(i).findViewById(R.id.tv_room_name);
            ben = name != null && name.getText().toString().contains("Ben") ? rooms.getChildAt(i) : ben;
        }
        View row = ben;
        RoomPlayStart.until(() -> ((ImageView) row.findViewById(R.id.room_icon)).getDrawable() != null);
        ben.performClick();
        RoomPlayStart.until(() -> view.getChatRoomObj().getBattleInfo().getStatus() == 0);

        // Ben agrees; the PK starts in Ana's room with its timer, and the coins given there move its progress.
        JSONObject invitations = (JSONObject) RoomPlayStart.as("360002", "GET", "v1/chatroom/200971/pk_inviters/", null);
        String pkId = invitations.getJSONArray("chatrooms").getJSONObject(0).getString("pk_id");
        RoomPlayStart.as("360002", "POST", "v1/room_pk/" + pkId + "/start/", null);
        RoomPlayStart.until(() -> view.battleViewHelper.floatWindowManager.floatWindow != null
                && view.battleViewHelper.floatWindowManager.floatWindow.isAttached());
        TextView timer = view.battleViewHelper.floatWindowManager.binding.countdownTv;
        give("200970", "360001", 3);
        Backend.get().user.users.get("369999").put("avatar", AppStart.picture("fan.png", 0xFF2E7D32));
        RoomPlayStart.until(() -> view.battleViewHelper.currentBattle.getCurRoom().getBattleInfo().getScore() == 30);
        String shown = timer.getText().toString();
        assertTrue(shown, shown.startsWith("04:") || shown.startsWith("05:"));

        // The five minutes pass: Ana's room wins.
        Backend.get().roomPlay.skipped += 301_000;
        RoomBattleResultDialogFragment result = dialog(room, RoomBattleResultDialogFragment.class);
        assertEquals(View.VISIBLE, result.binding.winFlagLeftIv.getVisibility());
        assertEquals("30", result.binding.curRoomExp.getText().toString());
        assertEquals("0", result.binding.battleRoomExp.getText().toString());
        // The room's top giver is shown with the picture (the room's user parser fills it as avatar).
        RoomPlayStart.until(() -> AppStart.shows(result.binding.ivAvatarTop1, 0xFF2E7D32));
        assertEquals(2, Backend.get().roomPlay.roomBattles.get(pkId).optInt("status"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInvitationTakenFromTheEntryRunsUntilTheOwnerEndsIt() throws Exception {
        Backend.start();
        room("200975", "361001", "Cleo");
        room("200976", "361002", "Dan");
        RoomPlayStart.rose();
        start.home("361001");
        ChatRoomActivity room = start.enterMyRoom();
        ChatRoomView view = FloatWindowManager.getInstance().getRoomView();

        // Dan invites Cleo's room: the invitations' entry shows, and Cleo agrees from its list.
        RoomPlayStart.as("361002", "POST", "v1/room_pk/create/", new JSONObject().put("mode", "invite")
                .put("invitee", "200975").put("duration", 300));
        RoomPlayStart.until(() -> view.battleViewHelper.inviteeEntryView.rootView != null
                && view.battleViewHelper.inviteeEntryView.rootView.getVisibility() == View.VISIBLE);
        view.battleViewHelper.inviteeEntryView.submitIcon.performClick();
        RoomBattleInviteeListDialogFragment invitations = dialog(room, RoomBattleInviteeListDialogFragment.class);
        RoomPlayStart.until(() -> invitations.binding.recyclerView.getChildCount() == 1);
        invitations.binding.recyclerView.getChildAt(0).findViewById(R.id.agree_button).performClick();
        RoomPlayStart.until(() -> view.battleViewHelper.floatWindowManager.floatWindow != null
                && view.battleViewHelper.floatWindowManager.floatWindow.isAttached());
        RoomPlayStart.until(() -> view.battleViewHelper.inviteeEntryView.rootView.getVisibility() == View.GONE);

        // Dan's room gets coins; Cleo ends the PK from its window, and Dan's room wins.
        give("200976", "361002", 2);
        view.battleViewHelper.floatWindowManager.binding.closeIv.performClick();
        RoomPlayStart.shown(ConfirmDialog.class).findViewById(R.id.tv_yes).performClick();
        RoomBattleResultDialogFragment result = dialog(room, RoomBattleResultDialogFragment.class);
        assertEquals(View.VISIBLE, result.binding.restartTv.getVisibility());
        assertEquals("20", result.binding.battleRoomExp.getText().toString());
        RoomPlayStart.until(() -> !view.battleViewHelper.floatWindowManager.floatWindow.isAttached());
    }

    @Test
    public void aRoomsOwnPkShowsBothSidesScoresAndEndsWithItsResult() throws Exception {
        Backend.start();
        room("200978", "362001", "Eve");
        Backend.get().room.rooms.get("200978").put("enable_auto_mic", true);
        RoomPlayStart.user("362002", "Mia");
        Backend.get().user.users.get("362002").put("avatar", AppStart.picture("mia.png", 0xFFC62828));
        RoomPlayStart.user("362003", "Leo");
        RoomPlayStart.rose();
        start.home("362001");
        ChatRoomActivity room = start.enterMyRoom();
        ChatRoomView view = FloatWindowManager.getInstance().getRoomView();

        // Mia sits on a seat of the left (red) side, Leo on one of the right (blue) side.
        for (String[] seat : new String[][] {{"362002", "1"}, {"362003", "2"}}) {
            RoomPlayStart.as(seat[0], "POST", "v1/chatroom/200978/join/", new JSONObject());
            RoomPlayStart.as(seat[0], "POST", "v1/chatroom/200978/guest/apply/", new JSONObject().put("position", Integer.parseInt(seat[1])));
        }
        RoomPlayStart.until(() -> view.getOnSeatUsers().size() == 2);
        // Mia's seat shows her picture (the seats read it as avatarUrl).
        RoomPlayStart.until(() -> java.util.stream.IntStream.range(0, 9).mapToObj(((MicChatMode) view.getModeView()).stateHelper::getSeatHolder)
                .anyMatch(seat -> seat != null && AppStart.shows(seat.avatarImage, 0xFFC62828)));

        // The owner starts a five-minute PK from the seat menu; the room shows it.
        RoomPlayStart.tapMenu(room, R.id.iv_bottom_action, R.string.title_pk);
        RoomPlayStart.until(() -> room.getSupportFragmentManager().findFragmentByTag("time_picker") != null);
        InnerBattleTimePicker picker = (InnerBattleTimePicker) room.getSupportFragmentManager().findFragmentByTag("time_picker");
        RoomPlayStart.until(() -> picker.selectedTime != null);
        picker.getView().findViewById(R.id.btn_start_pk).performClick();
        PkBattleOverlay pk = ((MicChatMode) view.getModeView()).micSeatHelper;
        RoomPlayStart.until(() -> view.getChatRoomObj().isPlaying && pk.pkEffect != null);

        // A fan gives Mia three roses and Leo one: each side's score follows.
        give("200978", "362002", 3);
        give("200978", "362003", 1);
        RoomPlayStart.until(() -> pk.pkEffect.getProgressView().leftValue == 30 && pk.pkEffect.getProgressView().rightValue == 10);

        // The five minutes pass: the red side wins, with Mia.
        Backend.get().roomPlay.skipped += 301_000;
        PkResultDialog result = RoomPlayStart.shown(PkResultDialog.class);
        assertEquals("30", ((TextView) result.findViewById(R.id.tv_red_text)).getText().toString());
        assertEquals("10", ((TextView) result.findViewById(R.id.tv_blue_text)).getText().toString());
        assertEquals("Mia", ((TextView) result.findViewById(R.id.iv_winner_name)).getText().toString());
        RoomPlayStart.until(() -> AppStart.shows(result.findViewById(R.id.iv_winner_avatar), 0xFFC62828));
        RoomPlayStart.until(() -> !view.getChatRoomObj().isPlaying);
    }
}
