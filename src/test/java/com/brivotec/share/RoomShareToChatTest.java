package com.brivotec.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chatroom.main.presenter.FloatWindowManager;
import app.userconfig.UserSession;
import backend.Backend;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.share.sdk.ui.ShareDialogFragment;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.chat.TGChatRoomFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/** The room's share dialog offers the app's chat first; a friend picked there gets the room in their conversation. */
@RunWith(RobolectricTestRunner.class)
public class RoomShareToChatTest {

    @Test
    public void theShareDialogsChatSendsTheRoomToAFriend() throws Exception {
        Backend.start();
        AppStart.awaitDatabase();
        for (String id : new String[]{"6801", "6802", "6803"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id).put("country", "US").put("lang", "en"));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        Backend.get().im.friendsOf("6802").add("6803");
        Backend.get().im.friendsOf("6803").add("6802");
        Backend.get().room.rooms.put("200981", new JSONObject().put("id", "200981").put("display_id", "200981")
                .put("user_id", "6801").put("url", "").put("name", "Owner's room").put("type", "talk"));
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("6802").toString()).put("token", "token-6802"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // The party tab's trending room, entered.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TGChatRoomFragment party = (TGChatRoomFragment) home.feedController.partyFragment;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        party.tabLayout.getTabAt(1).select();
        RecyclerView list = party.trendingFragment.chatListFragment.recyclerView;
        AppStart.runUntil(() -> list.getChildCount() > 0 && list.getAdapter().getItemCount() > 0);
        list.getChildAt(0).performClick();
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class,
                SmsLoginFlowTest.started(home, ChatRoomActivity.class)).setup().get();
        AppStart.runUntil(() -> FloatWindowManager.getInstance().getRoomView() != null && FloatWindowManager.getInstance().getRoomView().hasJoined);

        // The room's share button: the dialog's first platform is the app's chat.
        room.findViewById(com.brivotec.chat.R.id.btn_share).performClick();
        AppStart.runUntil(() -> room.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        ShareDialogFragment dialog = (ShareDialogFragment) room.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        ViewGroup platforms = dialog.getDialog().findViewById(com.brivotec.share.sdk.R.id.share_platforms_container);
        assertEquals(room.getString(com.brivotec.chat.R.string.private_chat),
                ((TextView) platforms.getChildAt(0).findViewById(com.brivotec.share.sdk.R.id.share_platform_name_tv)).getText().toString());
        platforms.getChildAt(0).performClick();

        ShareToConversationActivity share = Robolectric.buildActivity(ShareToConversationActivity.class,
                SmsLoginFlowTest.started(room, ShareToConversationActivity.class)).setup().get();
        share.tabLayout.getTabAt(1).select();
        AppStart.idleUntil(() -> share.friendListFragment.adapter != null && share.friendListFragment.adapter.getItemCount() == 1);
        share.friendListFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.runUntil(share::isFinishing);
        assertTrue(Backend.get().im.messages.stream().anyMatch(m -> m.optString("to").equals("6803_private_chat")
                && new String(Base64.getDecoder().decode(m.optJSONArray("elems").optJSONObject(0).optString("data")),
                        StandardCharsets.UTF_8).contains("\"room_id\":\"200981\"")));
    }
}
