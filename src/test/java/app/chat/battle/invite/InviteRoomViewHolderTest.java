/*
 * Binds ChatRoom items into InviteRoomViewHolder and reads its status label to check which rooms
 * can be invited to a PK. The current room id is set to "mine" first. Each room differs from the
 * invitable one only in type, PK switch, battle status, level or id, so each case isolates one
 * condition.
 */
package app.chat.battle.invite;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.battle.room.search.RoomBattleSearchRoomDialogFragment;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomBattleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A room found for a PK invitation: invitable only as a talk room with PK on, of the level asked, other than one's own. */
@RunWith(RobolectricTestRunner.class)
public class InviteRoomViewHolderTest {

    /**
     * Builds a room whose battle info uses its id, the given PK switch and status, a fixed true
     * flag and a score of 0.
     */
    static ChatRoom room(String id, String type, boolean pkOn, int status, int level) {
        ChatRoom room = new ChatRoom();
        room.roomId = id;
        room.name = "Room " + id;
        room.type = type;
        room.level = level;
        room.battleInfo = new RoomBattleInfo(id, pkOn, true, status, 0);
        return room;
    }

    /**
     * Inflates a fresh item without a parent for each room, so no label text carries over between
     * cases.
     */
    static String label(ChatRoom room) {
        View item = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_room_battle_search, null);
        InviteRoomViewHolder holder = new InviteRoomViewHolder(item);
        holder.attachItem(room, 0);
        return ((TextView) item.findViewById(R.id.invite_status_tv)).getText().toString();
    }

    @Test
    public void labelsEachRoomByWhetherItCanBeInvited() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        RoomBattleSearchRoomDialogFragment.Companion.setCurrentRoomId("mine");
        String cannot = "This room cannot be invited to a PK now.";

        // Room a is a talk room with PK on, status 2 and level 5, and can be invited. Room b
        // differs only in status 1 and reports a PK going on. Room c is a game room, d has PK off,
        // e is level 4, and the last has the current room's id; each of these gets the
        // cannot-invite text.
        assertEquals("Invite", label(room("a", "talk", true, 2, 5)));
        assertEquals("A room PK is going on.", label(room("b", "talk", true, 1, 9)));
        assertEquals(cannot, label(room("c", "game", true, 2, 9)));
        assertEquals(cannot, label(room("d", "talk", false, 2, 9)));
        assertEquals(cannot, label(room("e", "talk", true, 2, 4)));
        assertEquals(cannot, label(room("mine", "talk", true, 2, 9)));
    }
}
