/*
 * Tests the blacklist clients against Backend, which is seeded with users 701 to 725 before each
 * test. The helpers `block` and `list` always act as user 701. Each helper turns a callback into a
 * value through `await`, which polls while running the main looper. The tests cover blocking,
 * listing and unblocking, the separation of the type one and type two lists, paging with a cursor,
 * and refusal of unknown users.
 */
package app.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import backend.Backend;

import com.syvano.BlacklistItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Blocking, listing and unblocking users through the app's blacklist clients, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistApiTest {
    /**
     * Written by the `list` callbacks, so after each `list` call it holds that fetch's error, or
     * null.
     */
    RequestError error;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Gives Backend named users 701 to 725, so block targets resolve and listed items carry a
        // user id and name.
        for (int id = 701; id <= 725; id++) {
            Backend.get().user.users.put(String.valueOf(id), new JSONObject().put("id", String.valueOf(id)).put("name", "user " + id));
        }
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about ten seconds). It idles the main looper each time
     * so callbacks posted there can run. The assertion turns a timeout into a test failure rather
     * than a null result.
     */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ref.get());
        return ref.get();
    }

    boolean block(BlacklistTypeOneApi api, String target) throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>();
        // `Boolean.TRUE.equals` maps a null or false answer to false, so `done` is always set once
        // the callback runs and `await` never waits on a null.
        api.block3("701", target, (e, ok) -> done.set(Boolean.TRUE.equals(ok)));
        return await(done);
    }

    List<BlacklistItem> list(Object api, String cursor) throws InterruptedException {
        AtomicReference<List<BlacklistItem>> items = new AtomicReference<>();
        // The two client types share no shown supertype, so the call is chosen by `instanceof`;
        // anything that is not type one is cast to type two.
        if (api instanceof BlacklistTypeOneApi) {
            ((BlacklistTypeOneApi) api).fetchBlacklist(cursor, "701", (e, data) -> { error = e; items.set(data); });
        } else {
            ((BlacklistTypeTwoApi) api).fetchBlacklist(cursor, "701", (e, data) -> { error = e; items.set(data); });
        }
        return await(items);
    }

    @Test
    public void blocksListsAndUnblocks() throws Exception {
        BlacklistTypeOneApi api = new BlacklistTypeOneApi();
        assertTrue(block(api, "702"));
        List<BlacklistItem> items = list(api, "");
        assertNull(error);
        assertEquals(1, items.size());
        assertEquals("702", items.get(0).user.id);
        assertEquals("user 702", items.get(0).user.name);

        AtomicReference<Boolean> removed = new AtomicReference<>();
        api.unblock("701", "702", (e, ok) -> removed.set(Boolean.TRUE.equals(ok)));
        assertTrue(await(removed));
        // Unblocking 702 empties user 701's list again.
        assertTrue(list(api, "").isEmpty());
        // The comment ban list (type 2) is another list.
        assertTrue(block(api, "703"));
        // 703 was just blocked through the type one client, yet the type two list for 701 stays
        // empty.
        assertTrue(list(new BlacklistTypeTwoApi(), "").isEmpty());
    }

    @Test
    public void pagesAfterTheLastItemAndRefusesUnknownUsers() throws Exception {
        BlacklistTypeOneApi api = new BlacklistTypeOneApi();
        // Blocks all 25 seeded ids, including 701 itself, so the list holds 701 to 725.
        for (int id = 701; id <= 725; id++) {
            assertTrue(block(api, String.valueOf(id)));
        }
        List<BlacklistItem> first = list(api, "");
        assertEquals(20, first.size());
        // The cursor is the last item's user id. After a first page of 20 (701 to 720), the next
        // page starts at 721 and holds the remaining 5.
        List<BlacklistItem> second = list(api, first.get(19).userId);
        assertEquals(5, second.size());
        assertEquals("721", second.get(0).user.id);

        // 999 is not in Backend's users, so both block and unblock answer false.
        assertFalse(block(api, "999"));
        AtomicReference<Boolean> removed = new AtomicReference<>();
        api.unblock("701", "999", (e, ok) -> removed.set(Boolean.TRUE.equals(ok)));
        assertFalse(await(removed));
    }
}
