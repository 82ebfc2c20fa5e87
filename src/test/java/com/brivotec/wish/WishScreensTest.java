/*
 * An end-to-end Robolectric test of wishes across two signed-in users. It drives the screens by
 * hand: each activity started by an intent is rebuilt from that intent through open. Results are
 * handed back with receiveResult, and the Backend's gift, wish and payment data is checked. Every
 * screen opened goes into screens, so the controllers are destroyed at the end. setUp empties the
 * Backend's gift stores and seeds one gift and 952's coins, so the totals asserted come only from
 * this test.
 */
package com.brivotec.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.userconfig.UserSession;
import app.gift.dialog.GiftManager;
import backend.Backend;

import com.brivotec.chat.chatroom.gift.TGGiftsDialogFragment;
import com.brivotec.gift.sdk.page.CategoryPageFragment;
import com.brivotec.user.domain.User;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.user.profile.ProfileActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Wishes: one made from the gift list on the me page, and fulfilled with gifts by another user from the owner's profile. */
@RunWith(RobolectricTestRunner.class)
public class WishScreensTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the screens opened by open. tearDown pauses, stops and destroys each one.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        for (String id : new String[]{"951", "952"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // Cleared so that wishes.get("951").get(0) and the coin totals reflect only this test.
        Backend.get().gift.wishes.clear();
        Backend.get().gift.gifts.clear();
        Backend.get().gift.rewards.clear();
        Backend.get().gift.receivedCoins.clear();
        // The gifts that an earlier test's panel kept, as a new run of the app has none.
        GiftManager.getInstance().getItems().clear();
        // The only gift offered: id 12 at price 10. Two of them cost 2 × 10 = 20 coins.
        Backend.get().gift.gifts.add(new JSONObject().put("id", 12).put("name", "Star").put("icon", "star.png").put("price", 10));
        // The sender 952 starts with 100 coins, so 100 − 20 = 80 is expected at the end.
        Backend.get().payment.coins.put("952", 100L);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        AppStart.idleUntil(() -> true);
    }

    /** The user signs in (on a phone of their own). */
    static void signIn(String userId) throws Exception {
        // The token matches the token-<id> entries that setUp maps to each user.
        UserSession.getInstance().saveUser(new JSONObject().put("id", userId).put("token", "token-" + userId)
                .put("name", "name " + userId));
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // Robolectric records a started intent instead of launching it, so this builds the screen
        // from that intent and records its controller.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void aWishIsMadeAndAnotherUserFulfilsItWithGifts() throws Exception {
        // The owner opens the wishes from the me page and makes one of two stars, picked from the gift list.
        signIn("951");
        MainActivity home = open(MainActivity.class, null);
        home.feedController.selectMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        // The wish button on the me page starts WishMainActivity, whose intent the next line takes
        // with getNextStartedActivity.
        home.feedController.meFragment.getView().findViewById(R.id.btn_wish).performClick();
        WishMainActivity wishes = open(WishMainActivity.class, shadowOf(home).getNextStartedActivity());
        wishes.binding.createWishButton.performClick();
        ShadowActivity.IntentForResult toCreate = shadowOf(wishes).getNextStartedActivityForResult();
        WishCreateActivity create = open(WishCreateActivity.class, toCreate.intent);
        // With no gift picked yet, the add button takes no tap.
        assertFalse(create.binding.addButton.isEnabled());
        create.binding.selectWishButton.performClick();
        ShadowActivity.IntentForResult toSelect = shadowOf(create).getNextStartedActivityForResult();
        WishSelectActivity select = open(WishSelectActivity.class, toSelect.intent);
        // The grid should list exactly the one gift seeded in setUp.
        AppStart.runUntil(() -> select.adapter.getItemCount() == 1);
        RecyclerView grid = select.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a gift is expected to finish the picker with a result.
        assertTrue(select.isFinishing());
        // Delivers the picker's result intent to the create screen, as the system would on return.
        shadowOf(create).receiveResult(toSelect.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        ((EditText) create.findViewById(R.id.et_gift_count)).setText("2");
        create.binding.addButton.performClick();
        AppStart.runUntil(() -> create.isFinishing());
        // The wish is the object held in the Backend's list, and the loop below polls its
        // complete_count.
        JSONObject wish = Backend.get().gift.wishes.get("951").get(0);
        assertEquals(12, wish.getInt("gift_id"));
        assertEquals(2, wish.getInt("gift_count"));
        // Returns to the wishes screen with no data, which makes it show the new wish in its
        // ongoing list.
        shadowOf(wishes).receiveResult(toCreate.intent, Activity.RESULT_OK, null);

        AppStart.runUntil(() -> wishes.doingFragment.adapter != null && wishes.doingFragment.adapter.getItemCount() == 1);
        // The owner's screens are destroyed and forgotten before 952 signs in, so tearDown does
        // not destroy them a second time.
        screens.forEach(screen -> screen.pause().stop().destroy());
        screens.clear();

        // Another user opens the owner's profile, and its wishes from the wish button.
        signIn("952");
        // A plain activity whose only role is to be the caller passed to ProfileActivity.start.
        Activity from = open(Activity.class, null);
        ProfileActivity.start(from, new User("951", "name 951", ""), "chat");
        ProfileActivity profile = open(ProfileActivity.class, shadowOf(from).getNextStartedActivity());
        View wishButton = profile.findViewById(com.share.max.R.id.btn_wish);
        // The wish button becomes visible only after the profile has loaded, so the test waits
        // before tapping it.
        AppStart.runUntil(() -> wishButton.getVisibility() == View.VISIBLE);
        wishButton.performClick();
        WishMainActivity theirs = open(WishMainActivity.class, shadowOf(profile).getNextStartedActivity());
        AppStart.runUntil(() -> theirs.doingFragment.adapter != null && theirs.doingFragment.adapter.getItemCount() == 1);
        RecyclerView rows = theirs.doingFragment.getView().findViewById(R.id.recycler_view);
        AppStart.runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);

        // The user fulfils it with two stars, one at a time, from its row.
        TGGiftsDialogFragment before = null;
        // Each pass sends one star. sent is 1 and then 2, and complete_count must reach that
        // value.
        for (int sent = 1; sent <= 2; sent++) {
            // last and expected are copies because a lambda may read only effectively final
            // locals.
            TGGiftsDialogFragment last = before;
            // Waits until the previous gift panel is gone, so the next tap opens a fresh one.
            AppStart.runUntil(() -> last == null || !last.isAdded());
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_send_gift).performClick();
            // Wait for a GiftDialogFragment that exists and is not the previous panel.
            AppStart.runUntil(() -> theirs.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") != last
                    && theirs.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") != null);
            TGGiftsDialogFragment panel = (TGGiftsDialogFragment) theirs.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment");
            AppStart.runUntil(() -> panel.pagerAdapter != null);
            // Runs 2 s of main-looper time, so the pages of the panel are laid out before the
            // first gift is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            CategoryPageFragment page = (CategoryPageFragment) panel.pagerAdapter.getItem(0);
            page.adapter.getRecyclerView(0).findViewHolderForAdapterPosition(0).itemView.performClick();
            panel.sendGiftButton.performClick();
            int expected = sent;
            AppStart.runUntil(() -> wish.optInt("complete_count") == expected);
            before = panel;
        }
        assertEquals("done", wish.getString("status"));
        // 100 − 2 × 10 = 80 coins are left to the sender.
        assertEquals(80L, Backend.get().payment.balance("952"));
        // The owner has received the 20 coins that were spent.
        assertEquals(20L, (long) Backend.get().gift.receivedCoins.get("951"));
        // Its row, asked again after each gift, shows it done: two of two, no gift button.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // The test waits for the row to show progress 2 and to hide the send button.
        AppStart.runUntil(() -> "2".equals(((TextView) row.findViewById(R.id.tv_progress_current)).getText().toString())
                && row.findViewById(R.id.btn_send_gift).getVisibility() == View.GONE);
    }
}
