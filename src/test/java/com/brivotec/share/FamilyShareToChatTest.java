/*
 * Follows a family invite from the me tab to a friend's chat. The test seeds two users who are
 * friends, a family whose captain is the signed-in user, and a fresh chat channel. It opens the
 * home screen, the family's detail and member list, and the invite's share dialog. It checks that
 * the dialog offers the app's private chat first, picks the friend on the share screen's friend
 * tab, and waits for a sent chat message that carries the family's name. Each screen is built from
 * the intent the previous one started.
 */
package com.brivotec.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.userconfig.UserSession;
import backend.Backend;
import backend.parts.FamilyHandler;

import com.brivotec.family.detail.FamilyDetailActivity;
import com.brivotec.family.member.FamilyMemberActivity;
import com.brivotec.im.ChatroomIM;
import com.brivotec.share.sdk.ui.ShareDialogFragment;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/** A family's invite shared through its share dialog's chat: the dialog offers the app's chat first, and the friend picked gets the family. */
@RunWith(RobolectricTestRunner.class)
public class FamilyShareToChatTest {

    /** The app's chat channel afresh, as a phone that this test's user starts the app on has it. */
    @Before
    public void freshChannel() {
        // The channel that an earlier test's app made stops listening, as its process would have ended.
        if (ChatroomIM.instance != null) {
            // The earlier channel is detached from the IM SDK's manager, so it cannot also receive
            // this test's messages.
            com.tencent.imsdk.TIMManager.getInstance().removeMessageListener(ChatroomIM.instance);
        }
        // Clearing the instance makes the app create its channel anew during this test.
        ChatroomIM.instance = null;
    }

    @After
    public void closeScreens() {
        // Screens opened by the test are closed after it, so they don't stay active into the next
        // test.
        AppStart.closeScreens();
    }

    @Test
    public void theShareDialogsChatSendsTheFamilyToAFriend() throws Exception {
        Backend.start();
        // The app's database must be ready before the home screen starts reading from it.
        AppStart.awaitDatabase();
        // Both users get a token that maps to them, so whichever session is saved is recognised by
        // the backend.
        for (String id : new String[]{"6901", "6902"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // The friendship is recorded both ways, so the share screen's friend list for 6901 holds
        // exactly one entry, 6902.
        Backend.get().im.friendsOf("6901").add("6902");
        Backend.get().im.friendsOf("6902").add("6901");
        Backend.get().family.families.put("69", new JSONObject().put("id", "69").put("name", "Wrens").put("tag", "WRN").put("invite_code", "696969"));
        Map<String, FamilyHandler.Member> members = new LinkedHashMap<>();
        // 6901 is the family's approved captain, and the test relies on this role for the invite
        // button on the member list to become visible.
        members.put("6901", new FamilyHandler.Member("6901", FamilyHandler.CAPTAIN, "approved"));
        Backend.get().family.members.put("69", members);
        // The session is that of 6901, the captain.
        UserSession.getInstance().saveUser(new JSONObject().put("id", "6901").put("name", "name 6901").put("token", "token-6901"));

        // The me tab's family entry, the family's member count, its invite button.
        MainActivity home = AppStart.open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) home.findViewById(com.share.max.R.id.bottom_navigation_bar)).getChildAt(4).performClick();
        View familyEntry = home.feedController.meFragment.getView().findViewById(com.share.max.R.id.profile_family_layout);
        // The click is repeated on each poll until an activity start is recorded, so a click made
        // before the entry responds does not leave the test stuck.
        AppStart.idleUntil(() -> {
            familyEntry.performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        FamilyDetailActivity detail = AppStart.open(FamilyDetailActivity.class, SmsLoginFlowTest.started(home, FamilyDetailActivity.class));
        // The header shows the family's name once its details have loaded, and only then is the
        // member count clicked.
        AppStart.idleUntil(() -> "Wrens".equals(detail.headerBinding.tvFamilyName.getText().toString()));
        detail.headerBinding.tvFamilyMemberCount.performClick();
        FamilyMemberActivity memberList = AppStart.open(FamilyMemberActivity.class, SmsLoginFlowTest.started(detail, FamilyMemberActivity.class));
        AppStart.idleUntil(() -> memberList.binding.ivInvite.getVisibility() == View.VISIBLE);
        memberList.binding.ivInvite.performClick();

        // The share dialog is a fragment added under its own tag, so the test waits until that tag
        // is found.
        AppStart.runUntil(() -> memberList.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        ShareDialogFragment dialog = (ShareDialogFragment) memberList.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        ViewGroup platforms = dialog.getDialog().findViewById(com.brivotec.share.sdk.R.id.share_platforms_container);
        // The first platform in the dialog is labelled with the chat module's private-chat string.
        assertEquals(memberList.getString(com.brivotec.chat.R.string.private_chat),
                ((TextView) platforms.getChildAt(0).findViewById(com.brivotec.share.sdk.R.id.share_platform_name_tv)).getText().toString());
        platforms.getChildAt(0).performClick();

        ShareToConversationActivity share = AppStart.open(ShareToConversationActivity.class, SmsLoginFlowTest.started(memberList, ShareToConversationActivity.class));
        // The second tab, index 1, is the friend list.
        share.tabLayout.getTabAt(1).select();
        AppStart.idleUntil(() -> share.friendListFragment.adapter != null && share.friendListFragment.adapter.getItemCount() == 1);
        share.friendListFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The share screen finishes itself once the friend has been picked and the share sent.
        AppStart.runUntil(share::isFinishing);
        // The message goes to 6902's private conversation. Its first element's data,
        // Base64-decoded as UTF-8, must contain the family name "Wrens".
        AppStart.idleUntil(() -> Backend.get().im.messages.stream().anyMatch(m -> m.optString("to").equals("6902_private_chat")
                && new String(Base64.getDecoder().decode(m.optJSONArray("elems").optJSONObject(0).optString("data")),
                        StandardCharsets.UTF_8).contains("Wrens")));
    }
}
