package com.brivotec.share;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.main.nav.MainTabController;
import app.userconfig.UserSession;
import app.wish.WishViewHolder;
import backend.Backend;

import com.brivotec.im.ChatroomIM;

import com.brivotec.chat.personal.conversation.ConversationActivity;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.brivotec.wish.WishMainActivity;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

/** A wish shared from the me tab's wishes to a friend: the wish arrives in their conversation, which opens, and the share screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WishShareToFriendTest {

    /** The app's chat channel afresh, as a phone that this test's user starts the app on has it. */
    @Before
    public void freshChannel() {
        // The channel that an earlier test's app made stops listening, as its process would have ended.
        if (ChatroomIM.instance != null) {
            com.tencent.imsdk.TIMManager.getInstance().removeMessageListener(ChatroomIM.instance);
        }
        ChatroomIM.instance = null;
    }

    @After
    public void closeScreens() {
        AppStart.closeScreens();
    }

    @Test
    public void aWishSharedToAFriendArrivesInTheConversation() throws Exception {
        Backend.start();
        AppStart.awaitDatabase();
        for (String id : new String[]{"6701", "6702"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        Backend.get().im.friendsOf("6701").add("6702");
        Backend.get().im.friendsOf("6702").add("6701");
        Backend.get().gift.wishes.put("6701", new ArrayList<>(Arrays.asList(new JSONObject().put("id", 77).put("gift_id", 12)
                .put("gift_count", 5).put("complete_count", 1).put("wish_title", "A rose a day").put("status", "doing"))));
        UserSession.getInstance().saveUser(new JSONObject().put("id", "6701").put("name", "name 6701").put("token", "token-6701"));

        MainActivity home = AppStart.open(MainActivity.class, null);
        // The home asks for the user's wishes a moment after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainTabController tabs = home.feedController;
        ((ViewGroup) home.findViewById(com.share.max.R.id.bottom_navigation_bar)).getChildAt(4).performClick();
        View wishButton = tabs.meFragment.getView().findViewById(com.share.max.R.id.btn_wish);
        AppStart.idleUntil(() -> wishButton.getVisibility() == View.VISIBLE);
        wishButton.performClick();
        WishMainActivity wishes = AppStart.open(WishMainActivity.class, SmsLoginFlowTest.started(home, WishMainActivity.class));
        AppStart.idleUntil(() -> wishes.doingFragment.adapter != null && wishes.doingFragment.adapter.getItemCount() == 1);
        WishViewHolder row = (WishViewHolder) wishes.doingFragment.recyclerView.findViewHolderForAdapterPosition(0);
        row.binding.sendToFriendsButton.performClick();

        ShareToConversationActivity share = AppStart.open(ShareToConversationActivity.class, SmsLoginFlowTest.started(wishes, ShareToConversationActivity.class));
        share.tabLayout.getTabAt(1).select();
        AppStart.idleUntil(() -> share.friendListFragment.adapter != null && share.friendListFragment.adapter.getItemCount() == 1);
        share.friendListFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        AppStart.runUntil(share::isFinishing);
        // The friend's channel holds the wish message, its custom data carrying the wish.
        AppStart.idleUntil(() -> Backend.get().im.messages.stream().anyMatch(m -> m.optString("to").equals("6702_private_chat")
                && new String(Base64.getDecoder().decode(m.optJSONArray("elems").optJSONObject(0).optString("data")),
                        StandardCharsets.UTF_8).contains("\"wish_title\":\"A rose a day\"")));
        SmsLoginFlowTest.started(share, ConversationActivity.class);
    }
}
