/*
 * Robolectric test of the invitee row. Binding a ChatRoom fills the row's name and count views and
 * starts its voice wave. Each answer button posts a BattleEvent carrying that room on the default
 * de.greenrobot EventBus, which the test collects by subscribing itself.
 */
package app.chatroom.battle.invitee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.chatroom.battle.BattleEvent;
import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoom;

import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A room that invites this one to a PK battle, as a row: accepting and refusing post their events. */
@RunWith(RobolectricTestRunner.class)
public class InviteeViewHolderTest {
    /**
     * Filled by onEvent in posting order, so index 0 holds the agree click's event.
     */
    public final List<BattleEvent> events = new ArrayList<>();

    /**
     * The de.greenrobot EventBus finds this handler by its onEvent name, so it needs no annotation
     * but must stay public.
     */
    public void onEvent(BattleEvent event) {
        events.add(event);
    }

    @Test
    public void showsTheInvitingRoomAndPostsTheAnswer() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_room_battle_invitee, new FrameLayout(RuntimeEnvironment.getApplication()), false);
        InviteeViewHolder holder = new InviteeViewHolder(row);
        ChatRoom room = new ChatRoom();
        // The asserts below show that the holder displays coverUrl as the room name and tag as the
        // online count.
        room.roomId = "r7";
        room.coverUrl = "Night talk";
        room.tag = "12";
        holder.attachItem(room, 0);
        assertEquals("Night talk", holder.binding.tvRoomName.getText().toString());
        assertEquals("12", holder.binding.tvChatRoomOnlineCount.getText().toString());
        assertTrue(holder.binding.voiceWave.running);

        // The test subscribes only around the two clicks. It unsubscribes in finally so a failed
        // click does not leave this instance on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            holder.binding.agreeButton.performClick();
            holder.binding.refuseButton.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, events.size());
        assertEquals("agree_invite", events.get(0).getType());
        assertSame(room, events.get(0).getChatRoom());
        assertEquals("refuse_invite", events.get(1).getType());
    }
}
