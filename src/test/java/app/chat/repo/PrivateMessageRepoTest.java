/*
 * Runs PrivateMessageRepo against the Backend, using the URL returned by Backend.start() as
 * PmConfig's base URL. Two users are seeded. call() turns each callback-style repo method into a
 * blocking step that returns the data and stores the error in the error field. The test sends a
 * friend request and removes it, then checks that no friendship exists and that accepting the
 * removed request fails.
 */
package app.chat.repo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.callback4.Callback;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import backend.Backend;
import e.u.d0.config.PmConfig;

import com.brivotec.user.domain.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Refused friend requests through the app's private message client, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageRepoTest {
    PrivateMessageRepo repo;
    RequestError error;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PmConfig.getInstance().setBaseUrl(Backend.start());
        for (String id : new String[]{"801", "802"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id).put("avatar", "a" + id));
        }
        repo = new PrivateMessageRepo();
    }

    /** Runs the call and waits for its answer on the main looper. */
    <T> T call(Consumer<Callback<T>> request) throws InterruptedException {
        // Holds the {error, data} pair; it stays null until the callback runs, which is what the
        // wait loop checks.
        AtomicReference<Object[]> answer = new AtomicReference<>();
        request.accept((e, data) -> answer.set(new Object[]{e, data}));
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer.get());
        error = (RequestError) answer.get()[0];
        // The cast is unchecked because T is erased, so a wrong T only shows as a
        // ClassCastException where the caller uses the result.
        @SuppressWarnings("unchecked") T data = (T) answer.get()[1];
        return data;
    }

    @Test
    public void aDeletedRequestMakesNoFriendsAndAnswersAreRefusedWithoutOne() throws Exception {
        // User 801 asks 802. The answer is not inspected, but call() still asserts that one
        // arrived.
        this.<JSONObject>call(cb -> repo.sendFriendRequest("801", "802", "hi", cb));
        assertTrue(this.<Boolean>call(cb -> repo.removeFriendRequest("802", "801", "text", cb)));
        assertTrue(this.<List<User>>call(cb -> repo.fetchFriendList("802", 1, cb)).isEmpty());

        // accepted may be null or false on failure, so Boolean.TRUE.equals is used instead of
        // unboxing, which would throw on null.
        Boolean accepted = call(cb -> repo.acceptFriendRequest("802", "801", "text", cb));
        assertFalse(Boolean.TRUE.equals(accepted));
        assertNotNull(error);
    }
}
