/*
 * Covers the new friend requests screen in two ways. The first test sends a real request from 8322
 * to 8321 through PrivateMessageRepo, signs in as 8321, opens NewFriendRequestsActivity and clicks
 * Agree. It then checks the friendship on both sides, that the activity finishes, and that it
 * started ConversationActivity for 8322. The second test drives a NewFriendViewHolder on its own:
 * bound to a waiting request it shows Agree, and rebound to an approved one its click reaches no
 * listener. idleUntil is the wait the first test uses.
 */
package com.brivotec.chat.personal.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.repo.PrivateMessageRepo;
import app.chat.sdk.ChatManager;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import com.brivotec.chat.personal.conversation.ConversationActivity;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.NewFriendRequest;
import com.brivotec.imsdk.tencent.TencentIM;
import com.brivotec.p2p.message.R;
import com.brivotec.user.domain.User;
import e.u.d0.config.PmConfig;
import e.u.session.DefaultSession;
import friend.request.NewFriendViewHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** A friend request waits in the new requests screen; agreeing makes both friends and opens the chat with the sender. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendRequestsActivityTest {

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs the main looper in 50 ms steps, each with a 10 ms real sleep, until the condition
        // holds, and fails with "timed out" after ten seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void agreeingToARequestMakesFriendsAndOpensTheChat() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PmConfig.getInstance().setBaseUrl(Backend.start());
        for (String id : new String[]{"8321", "8322"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id).put("avatar", "a" + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // The token is read per request, so the user signed in later is the one the screen's
        // requests carry.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return DefaultSession.getInstance().getToken();
            }
        });
        AtomicBoolean sent = new AtomicBoolean();
        // The request goes from 8322 to 8321 before 8321 signs in; the callback sets sent only
        // when error is null, and idleUntil waits for that.
        new PrivateMessageRepo().sendFriendRequest("8322", "8321", "hello, let's be friends", (error, data) -> sent.set(error == null));
        idleUntil(sent::get);
        // This TencentIM becomes ChatManager's channel and is destroyed at the end of the test.
        TencentIM channel = new TencentIM(0, 0);
        new ChatManager.Builder().setDataFactory(() -> channel).build();
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "8321").put("token", "token-8321").put("name", "name 8321"));

        // The screen is opened with request_type "text", the type of the request sent above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFriendRequestsActivity.class).putExtra("request_type", "text");
        ActivityController<NewFriendRequestsActivity> controller = Robolectric.buildActivity(NewFriendRequestsActivity.class, intent).setup();
        NewFriendRequestsActivity activity = controller.get();
        assertEquals("New friend requests", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list fills asynchronously; the wait also needs the first row's view holder to exist
        // before that row can be read or clicked.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("name 8322", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());

        // Agree must add the friendship for both users, then finish the activity after it has
        // started the chat.
        row.itemView.findViewById(R.id.tv_agree).performClick();
        idleUntil(() -> Backend.get().im.friendsOf("8321").contains("8322"));
        assertTrue(Backend.get().im.friendsOf("8322").contains("8321"));
        idleUntil(activity::isFinishing);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The started intent carries a ChatContact under CHAT_CONTACT whose friend is the sender,
        // 8322.
        ChatContact contact = chat.getParcelableExtra(ConversationActivity.CHAT_CONTACT);
        assertEquals("8322", contact.friend.id);
        controller.pause().stop().destroy();
        channel.destroy();
    }

    @Test
    public void aWaitingRequestShowsItsAgreeButtonAndTheRowReusedForAnAgreedOneAgreesToNothing() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with no parent, the row is bound by hand rather than through a RecyclerView.
        NewFriendViewHolder row = new NewFriendViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_new_friend_request, null));
        List<NewFriendRequest> agreed = new ArrayList<>();
        row.setAgreeListener((request, position) -> agreed.add(request));
        NewFriendRequest waiting = new NewFriendRequest();
        waiting.receiver = new User();
        waiting.sender = new User();
        // A request with no remark is bound first and shows its agree button.
        row.attachItem(waiting, 0);
        assertEquals(View.VISIBLE, row.agreeButton.getVisibility());

        NewFriendRequest done = new NewFriendRequest();
        done.receiver = waiting.receiver;
        done.sender = waiting.sender;
        // A remark of "approved" marks this request as already agreed; binding it at position 1
        // reuses the same holder.
        done.remark = "approved";
        row.attachItem(done, 1);
        // Clicking Agree on the reused row must not reach the listener, so agreed stays empty.
        row.agreeButton.performClick();
        assertTrue(agreed.isEmpty());
    }
}
