/*
 * Drives a signed-in user into a chat room from outside the app, once through a browsable room
 * link and once through a push message, and checks that the room screen is started with the seeded
 * room id. Each test first calls seed, which fills the in-process backend with an owner, a user
 * and a talk room, saves the user's session and grants audio and phone-state permissions. The home
 * screen is then built from the intent that the launcher or the push click produced. The main
 * looper is idled, and entered reads the room that the home started. After every test, tearDown
 * runs AppStart's closeScreens and signOut.
 */
package com.share.max.mvp.chat.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.push.PushConfig;
import app.userconfig.UserSession;
import backend.Backend;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.domain.ChatRoom;
import com.brivotec.push.receivers.PushClickReceiver;
import com.brivotec.push.services.FCMessagingService;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.google.firebase.messaging.RemoteMessage;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.splash.SelectLanguageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import push.PushManager;

/** A room named by its id, from a link or a push, is entered through the room module's game components. */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomByIdTest {

    @After
    public void tearDown() {
        // Runs after every test, so each test starts from its own seed call rather than from the
        // previous test's screens and session.
        AppStart.closeScreens();
        AppStart.signOut();
    }

    static void seed(String roomId, String ownerId, String userId) throws Exception {
        // Starts the in-process backend and waits for the database before any record is written,
        // so the records below go into the running instance.
        Backend.start();
        AppStart.awaitDatabase();
        // Owner and user get the same record shape. For ids "310031" and "310032" this adds users
        // named "name 310031" and "name 310032", and maps the tokens "token-310031" and
        // "token-310032" to them.
        for (String id : new String[]{ownerId, userId}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id).put("country", "US").put("lang", "en"));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // The room's display id equals its id and its owner is ownerId. The type "talk" and an
        // empty url are the only other room details given.
        Backend.get().room.rooms.put(roomId, new JSONObject().put("id", roomId).put("display_id", roomId)
                .put("user_id", ownerId).put("url", "").put("name", "Room " + roomId).put("type", "talk"));
        // The session is a copy of the backend's user record plus its token, so session and
        // backend agree on the user. Copying through toString keeps the added token out of the
        // stored record.
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get(userId).toString()).put("token", "token-" + userId).put("account_type", "sms"));
        // Audio and phone-state permissions are granted before any screen opens, so entering the
        // room does not wait on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Takes the intent that the home started for the room screen, found through
     * SmsLoginFlowTest.started, and returns the room parcelled under "chat_item". Both tests
     * compare its roomId with the id they seeded.
     */
    static ChatRoom entered(MainActivity home) throws Exception {
        Intent room = SmsLoginFlowTest.started(home, ChatRoomActivity.class);
        return room.getParcelableExtra("chat_item");
    }

    @Test
    public void aRoomLinkEntersThatRoom() throws Exception {
        seed("200931", "310031", "310032");
        // The link is a view intent marked browsable, the way a browser hands it over, and is
        // aimed straight at the language screen, which acts as the launcher here.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yoyo://room?id=200931")).addCategory(Intent.CATEGORY_BROWSABLE);
        link.setClassName(RuntimeEnvironment.getApplication(), SelectLanguageActivity.class.getName());
        SelectLanguageActivity launcher = AppStart.open(SelectLanguageActivity.class, link);
        // The home is built from whatever intent the launcher screen started for MainActivity, so
        // the room id reaches it only through the app's own hand-off.
        MainActivity home = AppStart.open(MainActivity.class, SmsLoginFlowTest.started(launcher, MainActivity.class));
        // One second of main-looper time lets the home act on the link before the room intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("200931", entered(home).roomId);
    }

    @Test
    public void aRoomPushEntersThatRoom() throws Exception {
        seed("200932", "310033", "310034");
        Application app = RuntimeEnvironment.getApplication();
        // The push setup of the app's start, made afresh (the manager is shared by every test of the sandbox).
        PushManager.instance = null;
        new PushConfig().initPush("");
        // The payload has type "chatroom" and carries the room id under "chatroom_id". The push_id
        // and title are sent along with it.
        Map<String, String> data = new HashMap<>();
        data.put("push_id", "p-room");
        data.put("type", "chatroom");
        data.put("chatroom_id", "200932");
        data.put("title", "Your friend's room is live");
        // The message is handed straight to the messaging service, as if Firebase Cloud Messaging
        // had delivered it.
        new FCMessagingService().onMessageReceived(new RemoteMessage(data));
        // Thirty seconds of looper time give the service room to post its notification before the
        // notification manager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is used. Its content intent holds the intent that the
        // click receiver gets.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The click is replayed by calling the receiver with the notification's saved intent. The
        // activity the receiver starts is then taken as the home below.
        new PushClickReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
        MainActivity home = AppStart.open(MainActivity.class, shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("200932", entered(home).roomId);
    }
}
