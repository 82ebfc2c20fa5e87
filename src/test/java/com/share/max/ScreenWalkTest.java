package com.share.max;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.userconfig.UserSession;
import app.chatroom.main.presenter.FloatWindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomTest;
import com.brivotec.chat.chatroom.main.RoomPlayStart;
import com.brivotec.chat.create.CreateChatRoomActivity;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.google.android.gms.auth.api.credentials.HintActivity;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.chat.TGChatRoomFragment;
import com.share.max.mvp.splash.SelectLanguageActivity;
import com.share.max.mvp.user.profile.UserSettingActivity;
import com.syvano.login.TGLoginActivity;
import com.syvano.login.sms.TGSmsLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/**
 * The walk from the start on a phone of 360 by 740 dp: a user follows each way in by touch (sign-in, the home's
 * tabs, a screen that a tab opens), and every control and text that a screen shows has its size, lies on the
 * screen and takes the touch meant for it. Pictures of the screens are saved under target/walk/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final RoomPlayStart play = new RoomPlayStart();

    @After
    public void settle() {
        play.close();
        AppStart.closeScreens();
        AppStart.settleWorkers();
    }

    @Test
    public void aUserReachesEachScreenByTouchAndSeesAllItsControls() throws Exception {
        Backend.start();
        UserSession.getInstance().clearSession();

        // Signed out: the launcher hands on to the login screen, whose phone button opens the phone screen.
        Activity launcher = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        usable("launcher", launcher);
        Activity login = AppStart.open(TGLoginActivity.class, SmsLoginFlowTest.started(launcher, TGLoginActivity.class));
        usable("login", login);
        ViewGroup platforms = login.findViewById(com.syvano.compose.R.id.login_platform_layout);
        ScreenCheck.tap(platforms.getChildAt(0).findViewById(com.brivotec.user.ui.login.sms.R.id.platform_login_btn));
        SmsLoginFlowTest.answer(login, HintActivity.class);
        usable("phone", AppStart.open(TGSmsLoginActivity.class, SmsLoginFlowTest.started(login, TGSmsLoginActivity.class)));

        // Signed in, with a room and a banner to list, and voice cards to match: the launcher leads home, and
        // each tab of the home opens by its button.
        RoomPlayStart.user("300901", "Walker");
        RoomPlayStart.user("300902", "Host");
        Backend.get().room.rooms.put("200901", new JSONObject().put("id", "200901").put("display_id", "200901")
                .put("user_id", "300902").put("url", "").put("name", "Evening talk").put("type", "talk"));
        Backend.get().room.live("200901").online.add("300902");
        Backend.get().room.live("200901").seats[0] = "300902";
        for (String id : new String[] {"300901", "300902"}) {
            Backend.get().shell.files.put(id + ".aac", new byte[64]);
            Backend.get().audio.cards.put(id, new JSONObject().put("audio_id", "a" + id).put("title", "voice " + id)
                    .put("audio_url", System.getProperty(Backend.URL_PROPERTY) + "files/" + id + ".aac"));
        }
        chat.ui.list.BannerCache.INSTANCE.clear();
        Backend.get().im.partyConfig.put("banner", Collections.singletonList(new JSONObject().put("id", "b9")
                .put("link", "https://example.org/b9").put("banner", new JSONObject().put("img", "b9.png").put("width", 320))));
        MainActivity home = play.home("300901");
        ViewGroup bar = home.findViewById(R.id.bottom_navigation_bar);
        String[] tabs = {"party", "match", "feed", "messages", "me"};
        for (int i = 0; i < tabs.length; i++) {
            ScreenCheck.tap(bar.getChildAt(i));
            usable(tabs[i], home);
        }
        Backend.get().im.partyConfig.clear();
        Backend.get().audio.cards.clear();

        // One touch further: the me tab's settings; the party tab's own room, which this user creates; and the
        // room that the party tab lists, entered by its row.
        ScreenCheck.tap(home.feedController.meFragment.getView().findViewById(R.id.iv_nav_more));
        usable("settings", play.open(UserSettingActivity.class, RoomPlayStart.next(home, UserSettingActivity.class)));
        ScreenCheck.tap(bar.getChildAt(0));
        usable("party-again", home);
        TGChatRoomFragment party = play.party();
        ScreenCheck.tap(party.myRoomIcon);
        usable("create-room", play.open(CreateChatRoomActivity.class, RoomPlayStart.next(home, CreateChatRoomActivity.class)));
        RecyclerView rooms = party.trendingFragment.chatListFragment.recyclerView;
        RoomPlayStart.until(() -> ChatRoomTest.row(rooms, "Evening talk") != null);
        ScreenCheck.tap(ChatRoomTest.row(rooms, "Evening talk"));
        ChatRoomActivity room = play.open(ChatRoomActivity.class, RoomPlayStart.next(home, ChatRoomActivity.class));
        RoomPlayStart.until(() -> FloatWindowManager.getInstance().getRoomView() != null
                && FloatWindowManager.getInstance().getRoomView().hasJoined);
        // The seat guide over a newly entered room leaves by itself after five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        usable("room", room);
    }

    /** Lets the screen load, then fails on any control or text that it shows unusably. */
    private static void usable(String name, Activity screen) throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View root = screen.getWindow().getDecorView();
        List<String> faults = ScreenCheck.check(name, root);
        assertTrue(name + ": " + faults, faults.isEmpty());
    }
}
