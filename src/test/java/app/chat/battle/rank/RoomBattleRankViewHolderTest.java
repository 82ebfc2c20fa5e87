/*
 * Binds one RoomBattleRank into RoomBattleRankViewHolder inside an activity and checks both room
 * names and the progress bar's left and right values. It then checks that tapping the right cover
 * posts a RoomSelectedEvent on EventBus carrying that room. The test object is registered as
 * subscriber only around the click, so the event lands in picked.
 */
package app.chat.battle.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomBattleInfo;
import com.brivotec.domain.RoomBattleRank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A PK between two rooms in the ranking: both rooms, their scores on the bar, and a tap on a cover picks that room. */
@RunWith(RobolectricTestRunner.class)
public class RoomBattleRankViewHolderTest {
    /**
     * Filled by onEvent in the order events arrive.
     */
    public final List<ChatRoom> picked = new ArrayList<>();

    /**
     * EventBus calls this method by its onEvent name on the registered test object, so the
     * selected room is recorded here.
     */
    public void onEvent(RoomBattleRankViewHolder.RoomSelectedEvent event) {
        picked.add(event.room);
    }

    static ChatRoom room(String name, int score) {
        ChatRoom room = new ChatRoom();
        room.name = name;
        // Each room's score is the last RoomBattleInfo argument, 30 and 70 below, and becomes the
        // bar's left and right value.
        room.battleInfo = new RoomBattleInfo("b1", true, true, 1, score);
        return room;
    }

    @Test
    public void showsBothRoomsAndTheirScoresAndPicksATappedRoom() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View item = LayoutInflater.from(activity).inflate(R.layout.item_layout_room_pk_rank, null);
        activity.setContentView(item);
        RoomBattleRankViewHolder holder = new RoomBattleRankViewHolder(item);
        ChatRoom left = room("Left room", 30);
        ChatRoom right = room("Right room", 70);

        holder.attachItem(new RoomBattleRank("b1", left, right), 0);
        // A second of looper time lets whatever the binding posts settle before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Left room", ((TextView) item.findViewById(R.id.room_name_left_tv)).getText().toString());
        assertEquals("Right room", ((TextView) item.findViewById(R.id.room_name_right_tv)).getText().toString());
        assertEquals(30, holder.binding.pkProgressView.getProcessView().leftValue);
        assertEquals(70, holder.binding.pkProgressView.getProcessView().rightValue);

        de.greenrobot.event.EventBus.getDefault().register(this);
        try {
            item.findViewById(R.id.room_cover_right_iv).performClick();
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        // assertSame shows the event carries the very ChatRoom object bound on the right, not a
        // copy.
        assertSame(right, picked.get(0));
    }
}
