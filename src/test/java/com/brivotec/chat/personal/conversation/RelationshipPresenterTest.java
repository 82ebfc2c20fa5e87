/*
 * Checks two presenters' answers about another user against the in-process Backend. The first
 * answer is whether the two are friends. The second is whether gifts and chat are allowed, given
 * friendship, the other user's chat setting and blocks. The test class is the view for both
 * presenters: each callback appends one string to answers, so a test can assert the whole sequence
 * at once, and await polls until the expected count has arrived. setUp signs in as 811, with 812
 * also registered.
 */
package com.brivotec.chat.personal.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import backend.Backend;
import e.u.d0.config.PmConfig;
import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Whether one may message or send gifts to another user: friendship, blacklist and privacy setting, from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RelationshipPresenterTest implements RelationshipPresenter.PrivateRelationshipView, GiftRelationShipPresenter.GiftRelationShipView {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback results in the order they arrive, for example "friend false" or "gift friend false
     * chat true".
     */
    final List<String> answers = new ArrayList<>();

    @Override
    public void onFetchRelationShipFailed(RequestError error) {
        answers.add("failed");
    }

    @Override
    public void onFetchRelationShipSuccess(boolean isFriend) {
        answers.add("friend " + isFriend);
    }

    @Override
    public void onGiftRelationShip(boolean isFriend, boolean enableChat) {
        answers.add("gift friend " + isFriend + " chat " + enableChat);
    }

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(app);
        PmConfig.getInstance().setBaseUrl(Backend.start());
        for (String id : new String[]{"811", "812"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id));
        }
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "811").put("token", "token-811"));
    }

    void await(int count) throws InterruptedException {
        // Tries at most 1000 times, each a 10 ms sleep plus a main-looper idle, so it gives up
        // after about ten seconds without failing; the assertion that follows then shows what is
        // missing.
        for (int i = 0; i < 1000 && answers.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String toastText() {
        // Fails if no toast has been shown; otherwise returns the text of the toast's toast_tv
        // view.
        assertNotNull(ShadowToast.getLatestToast());
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.brivotec.common.R.id.toast_tv)).getText().toString();
    }

    @Test
    public void tellsFriendsFromStrangers() throws Exception {
        RelationshipPresenter presenter = new RelationshipPresenter();
        presenter.init(app, this);
        presenter.fetchRelationship("811", "812");
        await(1);
        // The same query is run before and after 811 befriends 812, so the answers go from false
        // to true.
        Backend.get().im.friendsOf("811").add("812");
        presenter.fetchRelationship("811", "812");
        await(2);
        assertEquals(Arrays.asList("friend false", "friend true"), answers);
    }

    @Test
    public void giftsAreRefusedWhenBlockedOrWhenOnlyFollowedUsersMayWrite() throws Exception {
        GiftRelationShipPresenter presenter = new GiftRelationShipPresenter();
        presenter.init(app, this);
        presenter.checkRelationship("812");
        await(1);
        // Setting 812's chat setting to 1 turns chat to false and shows message_privacy_tips.
        Backend.get().im.chatSettings.put("812", 1);
        presenter.checkRelationship("812");
        await(2);
        assertEquals(app.getString(com.brivotec.p2p.message.R.string.message_privacy_tips), toastText());
        // 811 now follows 812, but 812's block list under the key "812/1" holds 811, so chat stays
        // false and message_blocked_tips is shown.
        Backend.get().im.followsOf("812").add("811");
        Backend.get().im.blocks.put("812/1", new ArrayList<>(Arrays.asList("811")));
        presenter.checkRelationship("812");
        await(3);
        assertEquals(app.getString(com.brivotec.p2p.message.R.string.message_blocked_tips), toastText());
        assertEquals(Arrays.asList("gift friend false chat true", "gift friend false chat false", "gift friend false chat false"), answers);
    }
}
