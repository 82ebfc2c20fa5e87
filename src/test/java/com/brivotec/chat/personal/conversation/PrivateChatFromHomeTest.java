package com.brivotec.chat.personal.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.im.ChatroomIM;
import com.brivotec.p2p.message.R;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.splash.SelectLanguageActivity;
import com.share.max.mvp.user.profile.ProfileActivity;
import e.u.d0.message.Message2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Private chats that a signed-in user opens from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatFromHomeTest {
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        for (String id : new String[]{"301001", "301002"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id)
                    .put("country", "US").put("lang", "en"));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("301001").toString())
                .put("token", "token-301001"));
    }

    @After
    public void tearDown() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // The user signs out of the IM, as the app's logout does.
        ChatroomIM.getInstance().onLogout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    static List<String> contents(ConversationActivity chat) {
        List<String> contents = new ArrayList<>();
        for (Message2 message : chat.conversationFragment.adapter.getItems()) {
            contents.add(message.content);
        }
        return contents;
    }

    /** The user follows a profile link into the app, and taps the profile's chat button. */
    Intent chatFromProfile() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yoyo://profile?id=301002")).addCategory(Intent.CATEGORY_BROWSABLE);
        link.setClassName("com.share.max", SelectLanguageActivity.class.getName());
        SelectLanguageActivity launcher = open(SelectLanguageActivity.class, link);
        MainActivity home = open(MainActivity.class, SmsLoginFlowTest.started(launcher, MainActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ProfileActivity profile = open(ProfileActivity.class, SmsLoginFlowTest.started(home, ProfileActivity.class));
        waitUntil(() -> profile.findViewById(com.share.max.R.id.btn_chat) != null);
        profile.findViewById(com.share.max.R.id.btn_chat).performClick();
        return SmsLoginFlowTest.started(profile, ConversationActivity.class);
    }

    @Test
    public void aNewChatShowsItsTipThenItsFirstMessageOnce() throws Exception {
        Backend.get().im.friendsOf("301001").add("301002");
        Backend.get().im.friendsOf("301002").add("301001");
        Intent intent = chatFromProfile();
        ConversationActivity chat = open(ConversationActivity.class, intent);
        waitUntil(() -> !chat.conversationFragment.adapter.getItems().isEmpty());
        assertEquals(Collections.singletonList("Say hi to start the chat!"), contents(chat));
        screens.remove(screens.size() - 1).pause().stop().destroy();

        // Opened again, the user says hi at once, before the chat's history comes.
        ConversationActivity again = open(ConversationActivity.class, intent);
        ((EditText) again.findViewById(R.id.et_comment_content)).setText("hi there");
        again.findViewById(R.id.btn_send_comment).performClick();
        waitUntil(() -> Backend.get().im.messages.stream().anyMatch(m -> m.toString().contains("hi there")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("hi there"), contents(again));
    }
}
