/*
 * Drives a private-chat gift end to end under Robolectric. setUp fills the in-process Backend with
 * two users who are each other's friends, gives the sender 500 coins and offers a single gift,
 * Rose, priced 100. It also puts the gift's effect file into the animation cache, so the effect
 * needs no download. openChat signs a user in, builds a fresh ChatroomIM channel and opens
 * ConversationActivity from the intent the conversation factory starts; pickGift opens the gift
 * panel and selects its first gift; history reads the first entry of a gift history tab. Every
 * screen and channel opened is recorded so that tearDown can close it.
 */
package com.brivotec.chat.personal.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.sdk.ChatManager;
import app.chatroom.gift.GiftMessage;
import app.database.DatabaseConfig;
import app.userconfig.UserSession;
import app.gift.dialog.GiftManager;
import backend.Backend;
import com.brivotec.chat.chatroom.gift.MyGiftActivity;
import com.brivotec.chat.chatroom.gift.MyGiftTabFragment;
import com.brivotec.chat.chatroom.gift.TGGiftsDialogFragment;
import com.brivotec.domain.ChatContact;
import com.brivotec.gift.sdk.R;
import com.brivotec.gift.sdk.history.GiftHistoryFragment;
import com.brivotec.gift.sdk.page.CategoryPageFragment;
import com.brivotec.im.ChatroomIM;
import com.brivotec.user.domain.User;
import com.share.max.app.AppStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A gift sent to a friend in the private chat: its coins move, its effect plays, the friend sees it, both histories list it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatGiftTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Channels built by openChat, logged out in tearDown; one removed from the list by hand is not
     * logged out there a second time.
     */
    final List<ChatroomIM> channels = new ArrayList<>();
    /**
     * Activity controllers the tests built; tearDown pauses, stops and destroys those still
     * listed.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The backend must be started before its user, im, payment and gift tables are filled
        // below.
        Backend.start();
        // Waits for the app's database startup, then opens the named database at version 22 before
        // any screen is built.
        AppStart.awaitDatabase();
        DatabaseConfig database = new DatabaseConfig(app);
        database.setVersion(22);
        database.setName("syvano.db");
        database.open();
        // Each user gets a profile and a token that maps back to its id; the token strings match
        // the ones openChat saves in the session.
        for (String id : new String[]{"6601", "6602"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // Friendship is recorded for each side separately, so both users' friend sets hold the
        // other.
        Backend.get().im.friendsOf("6601").add("6602");
        Backend.get().im.friendsOf("6602").add("6601");
        // The sender starts with 500 coins: one Rose at 100 leaves 400, the balance the test
        // checks.
        Backend.get().payment.coins.put("6601", 500L);
        // Cleared so that rewards.size() == 1 and receivedCoins count only this test's gift.
        Backend.get().gift.gifts.clear();
        Backend.get().gift.rewards.clear();
        Backend.get().gift.receivedCoins.clear();
        // The gifts that an earlier test's panel kept, as a new run of the app has none.
        GiftManager.getInstance().getItems().clear();
        // Rose, id 21 and price 100, is the only gift, so the first cell of the panel's first page
        // is Rose. Its effects_icon URL is the key under which the effect file goes into the cache
        // below.
        Backend.get().gift.gifts.add(new JSONObject().put("id", 21).put("name", "Rose").put("icon", "rose.png")
                .put("price", 100).put("effects_icon", "http://gifts.test/rose.svga"));
        // The effect's file, as the animation cache holds it once downloaded.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // A zip with one movie.spec entry whose JSON gives a 300 by 200 view at 25 fps and 50
        // frames, which is two seconds of animation.
        try (ZipOutputStream zip = new ZipOutputStream(file)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write("{\"movie\":{\"viewBox\":{\"width\":300,\"height\":200},\"fps\":25,\"frames\":50}}".getBytes("UTF-8"));
        }
        svga.cache.SvgaLoader cache = svga.cache.SvgaLoader.getInstance();
        // Blocks until the loader's executor has run an empty task, and only then writes the disk
        // cache.
        cache.getExecutor().submit(() -> { }).get();
        cache.diskCache.put("http://gifts.test/rose.svga", new ByteArrayInputStream(file.toByteArray()));
    }

    @After
    public void tearDown() throws Exception {
        // Screens still listed are closed first, then channels still listed are logged out.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (ChatroomIM channel : channels) {
            channel.logout(null);
        }
        AppStart.idleUntil(() -> true);
    }

    /** The user signs in and opens the chat with the other, as a friend's row opens it. */
    ConversationActivity openChat(String userId, String friendId) throws Exception {
        // The session user is the one the chat and the gift panel act for; the token matches one
        // registered in setUp, for example "token-6601" for 6601.
        UserSession.getInstance().saveUser(new JSONObject().put("id", userId).put("token", "token-" + userId)
                .put("name", "name " + userId));
        // The app's chat channel, one for each user's phone.
        ChatroomIM channel = new ChatroomIM();
        channels.add(channel);
        // ChatManager is rebuilt with a factory that returns this channel, so the chat opened next
        // uses it.
        new ChatManager.Builder().setDataFactory(() -> channel).build();
        // A plain started activity acts as the launcher, so the intent it starts next can be read
        // back from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatManager.getInstance().getConversationFactory().openConversation(from,
                ChatContact.create(new User(userId, "name " + userId, ""), new User(friendId, "name " + friendId, "")));
        // ConversationActivity is built from the intent openConversation started, so it receives
        // that intent's extras.
        ActivityController<ConversationActivity> screen = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Opens the gift panel from the chat's gift button (once the one before has closed) and picks the first gift. */
    TGGiftsDialogFragment pickGift(ConversationActivity chat, TGGiftsDialogFragment before) throws Exception {
        // Waits for the earlier panel to be gone, because the panel is looked up by the tag
        // "GiftDialogFragment" and an old one still added would be found again.
        AppStart.runUntil(() -> before == null || !before.isAdded());
        chat.chatInputView.getGiftButton().performClick();
        AppStart.runUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") != null);
        TGGiftsDialogFragment panel = (TGGiftsDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment");
        // The panel counts as ready once its pager adapter exists and the receiver's name has
        // loaded. The name is checked against "name 6602", so pickGift only serves chats whose
        // friend is 6602.
        AppStart.runUntil(() -> panel.pagerAdapter != null && panel.receiverName.getText().length() > 0);
        assertEquals("name 6602", panel.receiverName.getText().toString());
        // Moves the main looper's clock forward two seconds, so delayed main-thread work has run
        // before the grid's first cell is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        CategoryPageFragment page = (CategoryPageFragment) panel.pagerAdapter.getItem(0);
        RecyclerView grid = page.adapter.getRecyclerView(0);
        // Clicking the first cell selects it; since Rose is the only gift, the selection must have
        // id 21.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(21, page.getSelectItem().getId());
        return panel;
    }

    @Test
    public void aGiftReachesTheFriendAndBothHistories() throws Exception {
        ConversationActivity chat = openChat("6601", "6602");
        TGGiftsDialogFragment panel = pickGift(chat, null);
        panel.sendGiftButton.performClick();
        // The send is done once the backend holds one reward: the sender then has 500 − 100 = 400
        // coins and 6602 has received 100.
        AppStart.runUntil(() -> Backend.get().gift.rewards.size() == 1);
        assertEquals(400L, Backend.get().payment.balance("6601"));
        assertEquals(100L, (long) Backend.get().gift.receivedCoins.get("6602"));
        // The effect is handed the gift's own effect file and plays.
        AppStart.runUntil(() -> chat.conversationFragment.getSVGAImageView().isAnimating());
        // The send also posts an IM message addressed to "6602_private_chat".
        AppStart.runUntil(() -> Backend.get().im.messages.stream().anyMatch(m -> m.optString("to").equals("6602_private_chat")));

        // With too few coins now (spent elsewhere) the send is refused with the app's message, and the coins stay.
        Backend.get().payment.coins.put("6601", 50L);
        // Passing the first panel makes pickGift wait until that panel has closed before it opens
        // a new one.
        TGGiftsDialogFragment again = pickGift(chat, panel);
        again.sendGiftButton.performClick();
        // The refusal appears as a toast whose toast_tv text is gift_lack_of_balance; after it
        // there is still only one reward, and the 50 coins are left untouched.
        AppStart.runUntil(() -> ShadowToast.getLatestToast() != null && app.getString(R.string.gift_lack_of_balance)
                .equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(com.brivotec.common.R.id.toast_tv)).getText().toString()));
        assertEquals(1, Backend.get().gift.rewards.size());
        assertEquals(50L, Backend.get().payment.balance("6601"));
        // The sender's screen and channel are closed and taken off the lists before the friend
        // signs in, so tearDown does not close them again.
        screens.remove(0).pause().stop().destroy();
        channels.remove(0).logout(null);

        // The friend opens the chat and sees the gift.
        ConversationActivity friend = openChat("6602", "6601");
        // Waits until the friend's conversation adapter holds a GiftMessage for gift 21.
        AppStart.runUntil(() -> friend.conversationFragment.adapter.getItems().stream().anyMatch(m -> m instanceof GiftMessage
                && ((GiftMessage) m).gift.getId() == 21));

        // The sender's sent gifts and the friend's received ones list it.
        assertEquals("Rose", history("6601", 1));
        assertEquals("Rose", history("6602", 0));
    }

    @Test
    public void aStrangersChatOffersTheGiftToTheStranger() throws Exception {
        // 6605 has a profile but no friendship with 6601.
        Backend.get().user.users.put("6605", new JSONObject().put("id", "6605").put("name", "name 6605"));
        UserSession.getInstance().saveUser(new JSONObject().put("id", "6601").put("token", "token-6601").put("name", "name 6601"));
        // A chat with someone who isn't a friend opens as a temporary dialog, as a profile's chat button opens it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatManager.getInstance().getConversationFactory().openTempDialogDefault(from,
                ChatContact.create(new User("6601", "name 6601", ""), new User("6605", "name 6605", "")));
        ActivityController<ConversationActivity> screen = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        screens.add(screen);
        ConversationActivity chat = screen.get();
        // This chat is opened without openChat, so no new channel is built for it; the panel must
        // still name 6605 as the receiver.
        chat.chatInputView.getGiftButton().performClick();
        AppStart.runUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") != null);
        TGGiftsDialogFragment panel = (TGGiftsDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment");
        AppStart.runUntil(() -> panel.receiverName.getText().length() > 0);
        assertEquals("name 6605", panel.receiverName.getText().toString());
    }

    /** The name of the first gift on the user's history tab (0 received, 1 sent), opened as the profile's gift row opens it. */
    String history(String userId, int tab) throws Exception {
        // Tab 0 lists received gifts and tab 1 sent ones. The intent that MyGiftActivity.start
        // launches is read from the launcher and built into a screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyGiftActivity.start(from, new User(userId, "name " + userId, ""), tab);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<MyGiftActivity> screen = Robolectric.buildActivity(MyGiftActivity.class, intent).setup();
        screens.add(screen);
        MyGiftTabFragment tabs = (MyGiftTabFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(com.brivotec.chat.R.id.container);
        // Waits for the pager to reach the requested tab before that tab's page is read.
        AppStart.runUntil(() -> tabs.viewPager.getCurrentItem() == tab);
        GiftHistoryFragment page = (GiftHistoryFragment) ((androidx.fragment.app.FragmentPagerAdapter) tabs.viewPager.getAdapter()).getItem(tab);
        // The history list fills asynchronously, so the first item's name is read only after at
        // least one item has arrived.
        AppStart.runUntil(() -> page.adapter != null && page.adapter.getItemCount() > 0);
        return page.adapter.getItem(0).name;
    }
}
