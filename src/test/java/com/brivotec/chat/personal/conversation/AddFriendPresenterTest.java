/*
 * Tests the friend request presenter with the test class itself as its view, so each callback
 * appends a line naming the outcome and the request's source to answers. setUp starts the backend
 * with four users and builds a fresh presenter. The first test sends a text request and a gift
 * request, checks that both are stored in the backend, then makes the two users friends and
 * expects the presenter to report that. The second blocks the sender and expects only a toast,
 * with no callback and no stored request.
 */
package com.brivotec.chat.personal.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import app.gift.model.GiftInfo;
import app.gift.model.Label;
import backend.Backend;
import e.u.d0.config.PmConfig;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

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

/** Asking a user for friendship, with words or a gift, and the backend stand-in's refusals. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendPresenterTest implements AddFriendPresenter.AddFriendView {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is "friends " or "waiting " followed by the source; the tests compare its order
     * and length.
     */
    final List<String> answers = new ArrayList<>();
    AddFriendPresenter presenter;

    @Override
    public void onAlreadyFriend(String source, Object data) {
        answers.add("friends " + source);
    }

    @Override
    public void onWaiting4Friend2Agree(String source, Object data) {
        answers.add("waiting " + source);
    }

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(app);
        PmConfig.getInstance().setBaseUrl(Backend.start());
        for (String id : new String[]{"881", "882", "883", "884"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id));
        }
        presenter = new AddFriendPresenter();
        presenter.init(app, this);
    }

    @Test
    public void asksWithWordsAndWithAGift() throws Exception {
        presenter.addFriend("881", "882", "hello");
        SmsLoginFlowTest.waitFor(() -> answers.size() == 1);
        GiftInfo gift = new GiftInfo(7);
        gift.withIcon("http://gifts/rose.png");
        gift.withEffect(new Label("http://gifts/rose.svga"));
        // A combo of 3 is expected to arrive as gift_count 3 in the stored gift request.
        gift.setComboCount(3);
        presenter.addFriendWithGift("881", "882", gift);
        SmsLoginFlowTest.waitFor(() -> answers.size() == 2);
        // The gift request reports an empty source, hence "waiting " with a trailing space.
        assertEquals(Arrays.asList("waiting hello", "waiting "), answers);
        assertEquals("hello", Backend.get().im.findRequest("881", "882", "text").getJSONArray("msg").getString(0));
        assertEquals(3, Backend.get().im.findRequest("881", "882", "gift").getJSONArray("gift_msgs").getJSONObject(0).getInt("gift_count"));

        // Listing 882 as a friend of 881 makes the next request answer through onAlreadyFriend.
        Backend.get().im.friendsOf("881").add("882");
        presenter.addFriend("881", "882", "again");
        SmsLoginFlowTest.waitFor(() -> answers.size() == 3);
        assertEquals("friends again", answers.get(2));
    }

    @Test
    public void aBlockingUserRefusesWithATip() throws Exception {
        // 884 blocks 883 under the key "884/1", so 883's request is refused.
        Backend.get().im.blocks.put("884/1", new ArrayList<>(Arrays.asList("883")));
        presenter.addFriend("883", "884", "hello");
        SmsLoginFlowTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(com.brivotec.common.R.id.toast_tv);
        assertEquals(app.getString(com.brivotec.p2p.message.R.string.message_blocked_tips), tip.getText().toString());
        assertTrue(answers.isEmpty());
        // A refused request reaches neither the view nor the backend's stored requests.
        assertEquals(null, Backend.get().im.findRequest("883", "884", "text"));
    }
}
