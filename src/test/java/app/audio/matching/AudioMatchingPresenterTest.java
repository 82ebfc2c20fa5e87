/*
 * Drives AudioMatchingPresenter against the in-process Backend, signed in as 891, with three users
 * 891, 892 and 893 who each have a voice card. The view is a dynamic proxy that stores each
 * callback's first argument in told under the method name. The tests wait for a key to appear and
 * read what was passed. One test has 892 like 891 first, fetches the cards, likes 892 for a match,
 * dislikes 893 and then expects no cards left. The other likes with an empty id and expects only a
 * rewind.
 */
package app.audio.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.audio.matching.AudioMatchingMvpView;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.syvano.TGUser;
import com.syvano.audio.AudioSocialCard;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Voice matching: the cards of users not swiped yet, and two users who like each other match. */
@RunWith(RobolectricTestRunner.class)
public class AudioMatchingPresenterTest {
    /** The last argument each view callback was told. */
    Map<String, Object> told = Collections.synchronizedMap(new HashMap<>());
    /**
     * A field, so JUnit gives each test a new presenter, which setUp attaches to the proxy view.
     */
    AudioMatchingPresenter presenter = new AudioMatchingPresenter();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"891", "892", "893"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
            Backend.get().audio.cards.put(id, new JSONObject().put("audio_id", "a" + id).put("audio_url", "http://cards/" + id + ".aac"));
        }
        UserSession.getInstance().saveUser(new JSONObject().put("id", "891").put("token", "token-891"));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                // A fixed token rather than the session's, so every request acts as 891.
                return "token-891";
            }
        });
        presenter.attach(RuntimeEnvironment.getApplication(), (AudioMatchingMvpView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AudioMatchingMvpView.class}, (proxy, method, args) -> {
                    // A callback without arguments stores null, so containsKey, not get, tells
                    // whether it was called.
                    told.put(method.getName(), args == null ? null : args[0]);
                    return null;
                }));
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    List<AudioSocialCard> fetchCards() throws Exception {
        // Removing the earlier entry makes the wait below see only this fetch's result.
        told.remove("onFetchCardSuccess");
        presenter.fetchCards();
        SmsLoginFlowTest.waitFor(() -> told.containsKey("onFetchCardSuccess"));
        return (List<AudioSocialCard>) told.get("onFetchCardSuccess");
    }

    @Test
    public void likingSomeoneWhoLikedMeIsAMatch() throws Exception {
        // 892 liking 891 marks 892's card as selected for 891, and turns 891's like of 892 into a
        // match.
        Backend.get().audio.of(Backend.get().audio.likes, "892").add("891");
        List<AudioSocialCard> cards = fetchCards();
        // One's own card isn't offered; a card tells whether its owner liked the viewer.
        assertEquals(2, cards.size());
        assertEquals("892", cards.get(0).getUser().id);
        assertTrue(cards.get(0).isSelected());
        assertFalse(cards.get(1).isSelected());

        presenter.likeUser("892", cards.get(0).getAudioUrl());
        SmsLoginFlowTest.waitFor(() -> told.containsKey("onMatchSuccess"));
        assertEquals("892", ((TGUser) told.get("onMatchSuccess")).id);
        presenter.dislikeUser("893", cards.get(1).getAudioUrl());
        // The test waits for the backend to store the dislike before fetching again.
        SmsLoginFlowTest.waitFor(() -> Backend.get().audio.of(Backend.get().audio.dislikes, "891").contains("893"));
        // Swiped cards aren't offered again.
        assertTrue(fetchCards().isEmpty());
    }

    @Test
    public void aLikeWithoutAnIdOnlyRewindsTheCard() throws Exception {
        presenter.likeUser("", "a892");
        // Only 200 ms of looper time runs, yet the rewind is told and the backend records no like
        // from 891.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(true, told.get("onRewind"));
        assertTrue(Backend.get().audio.of(Backend.get().audio.likes, "891").isEmpty());
    }
}
