/*
 * Exercises private chat as reached from the home screen: the messages tab, the friends list and a
 * friend's chat button yield the intent that opens ConversationActivity. setUp stores two users
 * with tokens in the backend and signs in the first. tearDown clears the topics, the template
 * cache and the audio and codec shadows, destroys every screen opened through open() in reverse
 * order, and signs out. One test checks the greeting tip in a new chat, a message sent before the
 * history loads, and the topic offered for the users' genders. The other sends a gallery image
 * through the crop screen and a voice recorded while the send button is held, using a faked
 * microphone and AAC encoder.
 */
package com.brivotec.chat.personal.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.support.MessageTemplateCache;
import app.main.nav.MainTabController;
import app.media.picker.MediaLoaderTest;
import app.media.picker.PickerDialog;

import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.chat.personal.friend.FriendListActivity;
import com.brivotec.p2p.message.R;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.syvano.verify.signin.NewUserProfileTest;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import e.u.d0.message.Message2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Private chats with a friend that a signed-in user opens from the home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateChatFromHomeTest {
    /**
     * Every controller that open() builds, in opening order, so tearDown can destroy them newest
     * first.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        for (String id : new String[]{"301001", "301002"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id)
                    .put("country", "US").put("lang", "en"));
            // Lets the backend map each token back to its user id.
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // Signs in 301001 with a copy of its backend record plus the token, so the record in the
        // backend is left as it was.
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("301001").toString())
                .put("token", "token-301001"));
    }

    @After
    public void tearDown() {
        Backend.get().im.topics.clear();
        // The template cache is static; clearing it keeps one test's templates from reaching the
        // next.
        MessageTemplateCache.instance = null;
        ShadowAudioRecord.clearSource();
        ShadowMediaCodec.clearCodecs();
        // Reverse order destroys the chat before the friends list and home that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        AppStart.signOut();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms sleep and 50 ms of looper time, then one final assert, so a
        // timeout fails the test.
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

    /** From the home: the messages tab, its friends, the friend's chat button. */
    Intent chatFromFriends() throws Exception {
        MainActivity home = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewGroup bar = home.findViewById(com.share.max.R.id.bottom_navigation_bar);
        // Clicks the bottom bar child at the message tab's index.
        bar.getChildAt(MainTabController.TAB_MESSAGE).performClick();
        home.feedController.messageFragment.getView().findViewById(com.share.max.R.id.tv_friends_entry).performClick();
        FriendListActivity friends = open(FriendListActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = friends.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.go_to_chat_fl) != null);
        list.getChildAt(0).findViewById(R.id.go_to_chat_fl).performClick();
        // Returns the intent the friends list started for the chat screen.
        return SmsLoginFlowTest.started(friends, ConversationActivity.class);
    }

    @Test
    public void aNewChatShowsItsTipThenItsFirstMessageOnce() throws Exception {
        Map<String, List<String>> topics = new HashMap<>();
        // Topics are keyed by the two genders joined with a colon and grouped under "en", which
        // matches the users' lang.
        topics.put("male:male", Collections.singletonList("Your favourite film?"));
        topics.put("male:female", Collections.singletonList("Your favourite song?"));
        Backend.get().im.topics.put("en", topics);
        Backend.get().im.friendsOf("301001").add("301002");
        Backend.get().im.friendsOf("301002").add("301001");
        Intent intent = chatFromFriends();
        ConversationActivity chat = open(ConversationActivity.class, intent);
        waitUntil(() -> !chat.conversationFragment.adapter.getItems().isEmpty());
        // Before any message is sent, the new chat's only item is the greeting tip.
        assertEquals(Collections.singletonList("Say hi to start the chat!"), contents(chat));
        // Removing the controller from screens destroys this chat now and keeps tearDown from
        // destroying it again.
        screens.remove(screens.size() - 1).pause().stop().destroy();

        // Opened again, the user says hi at once, before the chat's history comes.
        ConversationActivity again = open(ConversationActivity.class, intent);
        ((EditText) again.findViewById(R.id.et_comment_content)).setText("hi there");
        again.findViewById(R.id.btn_send_comment).performClick();
        waitUntil(() -> Backend.get().im.messages.stream().anyMatch(m -> m.toString().contains("hi there")));
        // A further second of looper time lets the history arrive; the sent text must then appear
        // exactly once, and the tip must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("hi there"), contents(again));
        // The chat offers a topic for the two users' genders.
        waitUntil(() -> "Your favourite film?".equals(((TextView) again.findViewById(R.id.tv_chat_topic)).getText().toString()));
    }

    /** The other user's message, as the IM holds it: its first element. */
    static JSONObject sentElement(String type) {
        // Scans the messages in order and returns the first element of the first message sent to
        // 301002's private chat with the given type, or null when there is none.
        for (JSONObject message : Backend.get().im.messages) {
            // Only the first element of each message is compared.
            JSONObject elem = message.optJSONArray("elems").optJSONObject(0);
            if ("301002_private_chat".equals(message.optString("to")) && type.equals(elem.optString("type"))) {
                return elem;
            }
        }
        return null;
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (10, 10) with down time and event time both now; it is
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void anImageAndARecordedVoiceReachTheFriend() throws Exception {
        Backend.get().im.friendsOf("301001").add("301002");
        Backend.get().im.friendsOf("301002").add("301001");
        // The phone's parts: its gallery, an AAC encoder taking the recorder's chunks, and a microphone
        // that gives a tone at the rate it is recorded.
        NewUserProfileTest.photoInGallery();
        String[] photo = MediaLoaderTest.rows.get(0);
        // Copies the gallery's first row with its fifth column set to "0".
        MediaLoaderTest.rows.set(0, new String[] {photo[0], photo[1], photo[2], photo[3], "0"});
        // The minimum recorder buffer for 44.1 kHz mono 16-bit audio sets the encoder's input and
        // output sizes, and the encoder copies each input chunk to its output unchanged.
        int chunk = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(chunk, chunk, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++) {
                    // Fills the requested range with a repeating ramp from 0 to 49.
                    buffer[i] = (byte) (i % 50);
                }
                // Sleeps for as long as size bytes last at 44100 two-byte samples a second: 88200
                // bytes sleep 1000 ms, so reads keep pace with recording.
                SystemClock.sleep(size * 1000L / (44100 * 2));
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);

        ConversationActivity chat = open(ConversationActivity.class, chatFromFriends());
        // Waits until the backend has a session for the user's private-chat id before anything is
        // sent.
        waitUntil(() -> Backend.get().im.sessions.containsKey("301001_private_chat"));

        // An image picked from the gallery and cropped.
        chat.findViewById(R.id.btn_send_image).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog);
        PickerDialog gallery = (PickerDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> gallery.galleryView.getChildCount() > 0);
        gallery.galleryView.getChildAt(0).performClick();
        // Answers the crop screen that the chat starts by pressing its crop button.
        NewUserProfileTest.answer(chat, CropImageActivity.class, activity -> ((CropImageActivity) activity).cropButton.performClick());
        waitUntil(() -> sentElement("Image") != null);
        // The path of the sent URL points to a local file, which is decoded to check that the
        // image was cropped to 40 by 40.
        Bitmap image = BitmapFactory.decodeFile(Uri.parse(sentElement("Image").getString("url")).getPath());
        assertEquals(40, image.getWidth());
        assertEquals(40, image.getHeight());

        // A voice held on the microphone button for two seconds.
        View mic = chat.findViewById(R.id.btn_send_comment);
        touch(mic, MotionEvent.ACTION_DOWN);
        // Twenty-five rounds of 100 ms sleep plus 100 ms of looper time hold the button for about
        // 2.5 s.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(mic, MotionEvent.ACTION_UP);
        waitUntil(() -> sentElement("Sound") != null);
        JSONObject voice = sentElement("Sound");
        // Only a lower bound of 1 is checked on the reported duration.
        assertTrue(voice.getLong("duration") >= 1);
        File recorded = new File(voice.getString("path"));
        // Waits for the file to grow past 44100 bytes, which is half a second of the 88200 bytes a
        // second that the fake microphone produces.
        waitUntil(() -> recorded.length() > 44100);
    }
}
