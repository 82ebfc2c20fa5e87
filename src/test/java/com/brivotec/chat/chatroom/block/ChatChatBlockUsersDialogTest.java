/*
 * Covers room blocking from both sides of ownership against the in-process backend. The
 * interceptor's provider reads the token field on every request, so each test sets it to choose
 * the caller. The owner blocks a user forever, finds them in the blocked list screen and unblocks
 * them, while the blocked user themself is refused. block builds and confirms the dialog for user
 * 9002 in block-room, optionally choosing a duration first.
 */
package com.brivotec.chat.chatroom.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.block.blocked.ChatBlockedListActivity;
import com.brivotec.chat.chatroom.block.blocked.ChatChatBlockListFragment;
import com.brivotec.domain.ChatUser;

import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The room owner blocks a user from the room, sees the user in the blocked list and unblocks them. */
@RunWith(RobolectricTestRunner.class)
public class ChatChatBlockUsersDialogTest {
    /**
     * Left null until a test assigns it, and the provider returns whatever value it holds when a
     * request is made.
     */
    String token;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("9001", new JSONObject().put("id", "9001").put("name", "Owner"));
        Backend.get().user.users.put("9002", new JSONObject().put("id", "9002").put("name", "Noisy").put("display_id", "77"));
        Backend.get().user.userByToken.put("token-9001", "9001");
        Backend.get().user.userByToken.put("token-9002", "9002");
        Backend.get().room.rooms.put("block-room", new JSONObject().put("id", "block-room").put("user_id", "9001"));
        // Blocks from earlier tests are dropped so the list and map checks see only this test's
        // entries.
        Backend.get().room.blocks.clear();
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    ChatChatBlockUsersDialog block(Activity activity, String choice) {
        ChatChatBlockUsersDialog dialog = new ChatChatBlockUsersDialog(activity, "block-room", new ChatUser("9002", "Noisy"), "profile");
        dialog.show();
        // A null choice confirms without picking a duration, which exercises the dialog's own
        // check, and any value other than "forever" picks two days.
        if (choice != null) {
            dialog.findViewById(choice.equals("forever") ? R.id.tv_kick_out_forever : R.id.tv_kick_out_two_days).performClick();
        }
        dialog.findViewById(R.id.btn_yes).performClick();
        return dialog;
    }

    @Test
    public void theOwnerBlocksAUserAndUnblocksThemFromTheList() throws Exception {
        token = "token-9001";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatChatBlockUsersDialog dialog = block(activity, "forever");
        AppStart.idleUntil(() -> !dialog.isShowing());
        // A forever block is stored as -1 for the user in the room's block map.
        assertEquals(Long.valueOf(-1), Backend.get().room.blocks.get("block-room").get("9002"));

        ChatBlockedListActivity list = Robolectric.buildActivity(ChatBlockedListActivity.class,
                new Intent().putExtra("room_id", "block-room")).setup().get();
        // Idling the main looper commits the list fragment into content_layout before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ChatChatBlockListFragment fragment = (ChatChatBlockListFragment) list.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        AppStart.idleUntil(() -> fragment.adapter.getItemCount() == 1);
        RecyclerView rows = fragment.recyclerView;
        assertEquals("Noisy", ((TextView) rows.getChildAt(0).findViewById(R.id.user_name_tv)).getText().toString());
        // The -1 deadline is shown as "Until Forever".
        assertEquals("Until Forever", ((TextView) rows.getChildAt(0).findViewById(R.id.deadline_tv)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.unblock_tv).performClick();
        AppStart.idleUntil(() -> fragment.adapter.getItemCount() == 0);
        // Unblocking empties the room's map but leaves the map itself in place.
        assertTrue(Backend.get().room.blocks.get("block-room").isEmpty());
    }

    @Test
    public void nothingIsSentWithoutADurationAndOnlyTheOwnerMayBlock() throws Exception {
        // The caller is the blocked user, not the room's owner.
        token = "token-9002";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatChatBlockUsersDialog unchosen = block(activity, null);
        // With no duration picked, the dialog stays open and a toast asks for one.
        assertTrue(unchosen.isShowing());
        // The toast uses a custom view, so its text is read from that view's text field.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.brivotec.common.R.id.toast_tv);
        assertEquals("Please choose how long to block", toast.getText().toString());

        ChatChatBlockUsersDialog dialog = block(activity, "two_days");
        // A refused block gives nothing to wait for, so the test sleeps briefly and idles the main
        // looper to let any answer arrive.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The room has no entry in the block map at all, so no block was recorded.
        assertFalse(Backend.get().room.blocks.containsKey("block-room"));
    }
}
