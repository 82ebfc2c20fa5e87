/*
 * Renders two room messages from MessageFactory in a MsgAdapter under Robolectric and checks the
 * text of each row. The sender Ann carries a family tag, a family id and 20 coins set through
 * DrasaFenUserKt. The first message is a lucky pocket from Bob, the second a Rose gift with a
 * combo count of 3. Clicking the pocket row's family tag must start FamilyDetailActivity with the
 * family id in its "mFamily" extra.
 */
package app.chat.adapter.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chatroom.service.MessageFactory;
import app.core.ui.context.AppContextHolder;
import app.drasafen.rules.DrasaFenUserKt;
import app.gift.model.GiftInfo;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.Family;
import com.brivotec.family.detail.FamilyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The room's message list: a received lucky pocket names its sender, a gift shows its count, a family tag its tag
 * and opens the family.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgAdapterTest {
    /**
     * Reads the text of the view with the given id in a row. It casts that view to TextView, so
     * the id must name a TextView in that row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPocketsGiftsAndFamilyTags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.init(activity.getApplication());
        ChatUser ann = new ChatUser("u-ann", "Ann");
        ann.name = "Ann";
        ann.tagline = "TIGERS";
        ann.familyId = "f-1";
        // The pocket row later shows these 20 coins as "x 20".
        DrasaFenUserKt.setDrasaFenCoin(ann, 20);
        GiftInfo rose = new GiftInfo(7).withName("Rose");
        // A combo count of 3 appears on the gift row as "X3".
        rose.setComboCount(3);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MsgAdapter adapter = new MsgAdapter();
        adapter.addAll2(Arrays.asList(MessageFactory.createGiftMessage(ann, "Bob"),
                MessageFactory.createChatMessage(ann, "Bob", rose)));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the pending layout so both rows are attached as children 0 and 1, in the order the
        // messages were added.
        shadowOf(Looper.getMainLooper()).idle();

        View pocket = list.getChildAt(0);
        assertEquals("I received a lucky pocket from Bob", text(pocket, R.id.tv_pocket_content));
        assertEquals("x 20", text(pocket, R.id.tv_pocket_coin_cnt));
        assertEquals("TIGERS", text(pocket, R.id.tv_family_tag));
        pocket.findViewById(R.id.tv_family_tag).performClick();
        // Robolectric records the started intent instead of launching the activity, and
        // getNextStartedActivity takes it from that record.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(FamilyDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("f-1", ((Family) started.getParcelableExtra("mFamily")).getFamilyId());
        View gift = list.getChildAt(1);
        assertEquals("Sent Bob", text(gift, R.id.tv_chat_content));
        assertEquals("X3", text(gift, R.id.tv_gift_count));
        assertEquals("Ann", text(gift, R.id.tv_user_name));
    }
}
