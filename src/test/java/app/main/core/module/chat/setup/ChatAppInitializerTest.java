/*
 * Opens a real conversation screen between two befriended users and checks three pieces of wiring.
 * The gift button opens the gift dialog for position "chat". Tapping a gift message plays its
 * effect from a pre-filled animation cache. Tapping a shared-room message starts the room screen
 * and finishes the chat. setUp points the config at the in-process Backend, saves one user as the
 * session user and builds ChatManager on this test's own channel. It then starts
 * ConversationActivity from the intent that opening the conversation fires. Some work finishes off
 * the main thread, so the checks poll with idleUntil.
 */
package app.main.core.module.chat.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.chat.sdk.ChatManager;
import app.chatroom.gift.GiftMessage;
import app.core.ui.context.AppContextHolder;
import app.gift.model.GiftInfo;
import app.gift.model.Label;
import backend.Backend;
import com.brivotec.chat.chatroom.gift.TGGiftsDialogFragment;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.personal.conversation.ConversationActivity;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.ChatRoom;
import com.brivotec.imsdk.tencent.TencentIM;
import com.brivotec.user.domain.User;
import com.share.max.app.AppStart;
import e.u.d0.config.PmConfig;
import e.u.d0.message.factory.MessageFactoryRegistry;
import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What the start hands the private chat: its gift dialog and effects, and the opener of a room shared in a chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatAppInitializerTest {
    final Application app = RuntimeEnvironment.getApplication();
    // A channel of the test's own, closed after it, so that no later test's messages reach it.
    final TencentIM channel = new TencentIM(0, 0);
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    ActivityController<ConversationActivity> controller;
    ConversationActivity activity;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(app);
        // Backend.start returns the base URL that requests are then sent to.
        PmConfig.getInstance().setBaseUrl(Backend.start());
        // Blocks until the app's database is ready, before any user or chat data is used.
        AppStart.awaitDatabase();
        // Both users exist on the backend, and the next lines make each the other's friend.
        for (String id : new String[]{"u401", "u402"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id));
        }
        Backend.get().im.friendsOf("u401").add("u402");
        Backend.get().im.friendsOf("u402").add("u401");
        // u401 is the signed-in user; u402 is the other side of the chat.
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "u401").put("token", "token-u401")
                .put("name", "name u401"));
        // The data factory returns the same channel on every call, and tearDown destroys it.
        new ChatManager.Builder().setDataFactory(() -> channel).build();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatManager.getInstance().getConversationFactory().openConversation(from,
                ChatContact.create(new User("u401", "name u401", "a401"), new User("u402", "name u402", "a402")));
        // Built from the intent that openConversation started, so the activity receives the
        // contact that was passed there.
        controller = Robolectric.buildActivity(ConversationActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is taken through its lifecycle to destroyed before the channel is closed.
        controller.pause().stop().destroy();
        channel.destroy();
        idleUntil(() -> true);
    }

    /**
     * Polls the condition. Each round runs main-looper tasks due within the next 50 ms of the
     * shadow clock, then sleeps 10 ms of real time so background threads can progress. It fails
     * once 10 s of wall time have passed.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void theGiftButtonOpensTheGiftDialog() throws Exception {
        activity.chatInputView.getGiftButton().performClick();
        // The dialog fragment appears later, so the test waits until the tag "GiftDialogFragment"
        // is found.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") != null);
        TGGiftsDialogFragment dialog = (TGGiftsDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GiftDialogFragment");
        assertEquals("chat", dialog.pos);
    }

    @Test
    public void tappingAGiftMessagePlaysItsEffect() throws Exception {
        // The effect's file, as the animation cache holds it once downloaded.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The archive holds a single movie.spec entry: a 300 × 200 view box at 25 fps for 50
        // frames, two seconds long.
        try (ZipOutputStream zip = new ZipOutputStream(file)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write("{\"movie\":{\"viewBox\":{\"width\":300,\"height\":200},\"fps\":25,\"frames\":50}}".getBytes("UTF-8"));
        }
        svga.cache.SvgaLoader cache = svga.cache.SvgaLoader.getInstance();
        // Waiting on an empty task lets anything the loader queued earlier on its executor finish
        // before the cache is filled.
        cache.getExecutor().submit(() -> { }).get();
        // Stored under the effect's URL so the gift's label finds the file without a download.
        cache.diskCache.put("http://gifts/rose.svga", new ByteArrayInputStream(file.toByteArray()));
        GiftInfo gift = new GiftInfo(7);
        gift.withEffect(new Label("http://gifts/rose.svga"));

        // The gift message for u402 goes through the fragment's click handler at position 0, and
        // the wait ends once the effect view is animating.
        activity.conversationFragment.onResendClick(GiftMessage.create(gift, "u402"), 0);
        idleUntil(() -> activity.conversationFragment.getSVGAImageView().isAnimating());
    }

    @Test
    public void tappingASharedRoomOpensTheRoom() throws Exception {
        // RECORD_AUDIO is granted before the tap, and the room start is checked right after it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String json = new JSONObject().put("room_id", "r7").put("is_room", true).put("content", "join me").toString();
        // The "share_room" factory builds the message from JSON whose room_id, r7, is expected in
        // the started room intent.
        activity.conversationFragment.onResendClick(MessageFactoryRegistry.getInstance().create("share_room", json), 0);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room id reaches the started activity inside a parcelable ChatRoom under "chat_item".
        assertEquals("r7", ((ChatRoom) room.getParcelableExtra("chat_item")).roomId);
        // The conversation is finishing once the room has been started.
        assertTrue(activity.isFinishing());
    }
}
