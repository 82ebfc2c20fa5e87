package com.brivotec.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.chat.sdk.ChatManager;
import app.database.DatabaseConfig;
import app.userconfig.UserSession;
import app.wish2.WishTag;
import app.gift.dialog.GiftManager;
import backend.Backend;

import com.brivotec.chat.chatroom.gift.TGGiftsDialogFragment;
import com.brivotec.chat.personal.conversation.ConversationActivity;
import com.brivotec.domain.ChatContact;
import com.brivotec.gift.sdk.page.CategoryPageFragment;
import com.brivotec.im.ChatroomIM;
import com.brivotec.share.ShareToConversationActivity;
import com.brivotec.share.fragment.ShareToFriendListFragment;
import com.brivotec.user.domain.User;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;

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

/** Wishes: one made from the gift list on the me page, shared to a friend's chat, and fulfilled there with gifts by the friend. */
@RunWith(RobolectricTestRunner.class)
public class WishScreensTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<ChatroomIM> channels = new ArrayList<>();
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppStart.awaitDatabase();
        DatabaseConfig database = new DatabaseConfig(app);
        database.setVersion(22);
        database.setName("syvano.db");
        database.open();
        for (String id : new String[]{"951", "952"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        Backend.get().im.friendsOf("951").add("952");
        Backend.get().im.friendsOf("952").add("951");
        Backend.get().gift.wishes.clear();
        Backend.get().gift.gifts.clear();
        Backend.get().gift.rewards.clear();
        Backend.get().gift.receivedCoins.clear();
        // The gifts that an earlier test's panel kept, as a new run of the app has none.
        GiftManager.getInstance().getItems().clear();
        Backend.get().gift.gifts.add(new JSONObject().put("id", 12).put("name", "Star").put("icon", "star.png").put("price", 10));
        Backend.get().payment.coins.put("952", 100L);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (ChatroomIM channel : channels) {
            channel.logout(null);
        }
        AppStart.idleUntil(() -> true);
    }

    /** The user signs in on a phone of their own, with the app's chat channel; the one before leaves the chat service. */
    void signIn(String userId) throws Exception {
        for (ChatroomIM channel : channels) {
            channel.logout(null);
        }
        channels.clear();
        UserSession.getInstance().saveUser(new JSONObject().put("id", userId).put("token", "token-" + userId)
                .put("name", "name " + userId));
        ChatroomIM channel = new ChatroomIM();
        channels.add(channel);
        new ChatManager.Builder().setDataFactory(() -> channel).build();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void aWishIsMadeSharedToAChatAndFulfilledThereWithGifts() throws Exception {
        // The owner opens the wishes from the me page and makes one of two stars, picked from the gift list.
        signIn("951");
        MainActivity home = open(MainActivity.class, null);
        home.feedController.selectMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        home.feedController.meFragment.getView().findViewById(R.id.btn_wish).performClick();
        WishMainActivity wishes = open(WishMainActivity.class, shadowOf(home).getNextStartedActivity());
        wishes.binding.createWishButton.performClick();
        ShadowActivity.IntentForResult toCreate = shadowOf(wishes).getNextStartedActivityForResult();
        WishCreateActivity create = open(WishCreateActivity.class, toCreate.intent);
        create.binding.selectWishButton.performClick();
        ShadowActivity.IntentForResult toSelect = shadowOf(create).getNextStartedActivityForResult();
        WishSelectActivity select = open(WishSelectActivity.class, toSelect.intent);
        AppStart.runUntil(() -> select.adapter.getItemCount() == 1);
        RecyclerView grid = select.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(select.isFinishing());
        shadowOf(create).receiveResult(toSelect.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        ((EditText) create.findViewById(R.id.et_gift_count)).setText("2");
        create.binding.addButton.performClick();
        AppStart.runUntil(() -> create.isFinishing());
        JSONObject wish = Backend.get().gift.wishes.get("951").get(0);
        assertEquals(12, wish.getInt("gift_id"));
        assertEquals(2, wish.getInt("gift_count"));
        shadowOf(wishes).receiveResult(toCreate.intent, Activity.RESULT_OK, null);

        // Listed as the owner's own, it is shared to the friend from the friends tab.
        AppStart.runUntil(() -> wishes.doingFragment.adapter != null && wishes.doingFragment.adapter.getItemCount() == 1);
        RecyclerView mine = wishes.doingFragment.getView().findViewById(R.id.recycler_view);
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_send_to_friends).performClick();
        ShareToConversationActivity share = open(ShareToConversationActivity.class, shadowOf(wishes).getNextStartedActivity());
        ((ViewPager) share.findViewById(R.id.view_pager)).setCurrentItem(1);
        ShareToFriendListFragment friends = share.friendListFragment;
        AppStart.runUntil(() -> friends.adapter.getItemCount() == 1);
        friends.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.runUntil(() -> share.isFinishing());
        screens.forEach(screen -> screen.pause().stop().destroy());
        screens.clear();

        // The friend finds it in the chat, and fulfils it there with two stars, one at a time.
        signIn("952");
        Activity from = open(Activity.class, null);
        ChatManager.getInstance().getConversationFactory().openConversation(from,
                ChatContact.create(new User("952", "name 952", ""), new User("951", "name 951", "")));
        ConversationActivity chat = open(ConversationActivity.class, shadowOf(from).getNextStartedActivity());
        RecyclerView messages = chat.findViewById(R.id.recycler_view);
        AppStart.runUntil(() -> chat.conversationFragment.adapter.getItemCount() == 1
                && chat.conversationFragment.adapter.getItems().get(0) instanceof WishTag && messages.getChildCount() == 1);
        TGGiftsDialogFragment before = null;
        for (int sent = 1; sent <= 2; sent++) {
            TGGiftsDialogFragment last = before;
            AppStart.runUntil(() -> last == null || !last.isAdded());
            messages.getChildAt(0).findViewById(R.id.btn_send_gift).performClick();
            AppStart.runUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") != last
                    && chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") != null);
            TGGiftsDialogFragment panel = (TGGiftsDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment");
            AppStart.runUntil(() -> panel.pagerAdapter != null);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            CategoryPageFragment page = (CategoryPageFragment) panel.pagerAdapter.getItem(0);
            page.adapter.getRecyclerView(0).findViewHolderForAdapterPosition(0).itemView.performClick();
            panel.sendGiftButton.performClick();
            int expected = sent;
            AppStart.runUntil(() -> wish.optInt("complete_count") == expected);
            before = panel;
        }
        assertEquals("done", wish.getString("status"));
        assertEquals(80L, Backend.get().payment.balance("952"));
        assertEquals(20L, (long) Backend.get().gift.receivedCoins.get("951"));
        // The chat's wish shows it done.
        AppStart.runUntil(() -> ((WishTag) chat.conversationFragment.adapter.getItems().get(0)).wish.isDone());
    }
}
