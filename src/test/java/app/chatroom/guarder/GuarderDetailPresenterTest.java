/*
 * Checks the room's guarder lookup against the in-process backend. The test seeds a named user and
 * a token, then sends requests as user 872 and reads each MicSeat that the presenter's callback
 * appends to seats. fetch starts one lookup and pumps the main looper until that callback lands,
 * so lookups must run one at a time.
 */
package app.chatroom.guarder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chatroom.model.MicSeat;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The room's guarder: the week's top giver, and what another user must give to take the seat. */
@RunWith(RobolectricTestRunner.class)
public class GuarderDetailPresenterTest {
    /**
     * Filled only by the presenter callback, in arrival order; fetch uses its size to tell which
     * result is new.
     */
    final List<MicSeat> seats = new ArrayList<>();

    @After
    public void tearDown() {
        // Clears the token provider so a later test does not send this test's token.
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Waits up to about ten seconds (1000 polls of 10 ms), idling the main looper each time so
     * posted callbacks run. It fails unless exactly one seat was added.
     */
    MicSeat fetch(GuarderDetailPresenter presenter, String roomId) throws InterruptedException {
        int count = seats.size() + 1;
        presenter.fetchGuarders(roomId);
        for (int i = 0; i < 1000 && seats.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, seats.size());
        return seats.get(count - 1);
    }

    @Test
    public void showsTheTopGiverAndTheGapToPassHim() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("871", new JSONObject().put("id", "871").put("name", "Rami"));
        Backend.get().user.userByToken.put("token-872", "872");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-872";
            }
        });
        GuarderDetailPresenter presenter = new GuarderDetailPresenter();
        presenter.init(RuntimeEnvironment.getApplication(), (error, seat) -> seats.add(seat));

        // With no contributions yet, the seat comes back with micOn false.
        assertFalse(fetch(presenter, "r81").micOn);

        Backend.get().room.contribute("r81", "871", 500);
        Backend.get().room.contribute("r81", "872", 120);
        MicSeat seat = fetch(presenter, "r81");
        assertTrue(seat.micOn);
        assertFalse(seat.speaking);
        assertEquals("Rami", seat.user.name);
        // seatIndex carries the gap: user 872 gave 120 against 871's 500, so 500 - 120 + 1 = 381
        // is what 872 must give to pass.
        assertEquals(381, seat.seatIndex);
    }
}
