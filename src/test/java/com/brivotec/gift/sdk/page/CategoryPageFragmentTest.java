/*
 * Hosts a gift category page in a bare activity and checks paging and selection. Ten gifts at
 * eight per page make two pages, each with a cursor dot. Selecting the first gift and then tapping
 * the fourth cell each post a GiftRoomHolder on the default EventBus, which Picks records. The
 * page ends holding gift 4 with its cell marked selected.
 */
package com.brivotec.gift.sdk.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.gift.model.GiftInfo;
import gift.data.holder.GiftRoomHolder;
import gift.data.room.GiftRoomInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryPageFragmentTest {

    /**
     * Collects the ids of each picked gift in the order the page posts them.
     */
    public static class Picks {
        public final List<Integer> giftIds = new ArrayList<>();

        @Subscribe
        public void onPick(GiftRoomHolder holder) {
            // The holder carries the picked gift in giftItem.
            giftIds.add(holder.giftItem.id);
        }
    }

    @Test
    public void pagesTheGiftsByEightAndTellsThePanelWhichIsPicked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The fragment is added to container id 1, so the layout must carry that id.
        container.setId(1);
        activity.setContentView(container);
        List<GiftInfo> gifts = new ArrayList<>();
        for (int id = 1; id <= 10; id++) {
            gifts.add(new GiftInfo(id));
        }
        // Room info the fragment needs; only its title, cover and id are given.
        GiftRoomInfo room = new GiftRoomInfo() {
            public String getRoomTitle() { return "Room"; }
            public String getRoomCover() { return ""; }
            public String getRoomId() { return "r1"; }
        };
        CategoryPageFragment page = CategoryPageFragment.newInstance("Hot", gifts, room);
        Picks picks = new Picks();
        EventBus.getDefault().register(picks);
        // Unregistering in finally keeps the subscriber off the shared bus even if an assertion
        // fails.
        try {
            activity.getSupportFragmentManager().beginTransaction().add(1, page).commit();
            // Runs the queued transaction and the fragment's view setup.
            shadowOf(Looper.getMainLooper()).idle();

            // ten gifts make two pages, one dot each
            assertEquals(2, page.adapter.getCount());
            assertEquals(2, page.cursorContainer.getChildCount());

            // Selects gift 1 and posts it, giving the first entry of the picks.
            page.selectedFirstGift();
            RecyclerView firstPage = page.adapter.getRecyclerView(0);
            // The fourth cell of page one is gift 4, since gifts fill pages in id order.
            firstPage.getChildAt(3).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Gift 1 from the initial selection, then gift 4 from the tap.
            assertEquals(List.of(1, 4), picks.giftIds);
            assertEquals(4, page.getSelectItem().id);
            // The new holder's view is marked selected.
            assertTrue(page.selectedHolder.itemView.isSelected());
        } finally {
            EventBus.getDefault().unregister(picks);
        }
    }
}
