/*
 * Exercises DailyTaskRepository.checkIn2 for the seeded user 601, whose token the
 * RequestInterceptor provider returns. checkIn() resets item, fires the request and polls the main
 * looper until the callback fills item, keeping any error beside it. The test calls it twice: the
 * first check-in succeeds and the second, on the same day, is refused.
 */
package app.chat.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.domain.ChatCheckInItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room's daily check-in through the task repository, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskRepositoryTest {
    /**
     * Error and data from the latest callback; error is never reset, but every callback overwrites
     * it.
     */
    RequestError error;
    ChatCheckInItem item;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("601", new JSONObject().put("id", "601"));
        Backend.get().user.userByToken.put("token-601", "601");
        // The signed-in user's token, as the app's request info provider gives it.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-601";
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    void checkIn() throws InterruptedException {
        // item must start as null for the wait loop to notice the new answer; without this reset
        // the second call would stop at once on the first result.
        item = null;
        new DailyTaskRepository().checkIn2(true, (e, data) -> {
            error = e;
            item = data;
        });
        // Waits at most 1000 × 10 ms. assertNotNull then fails the test if no answer came, and
        // also if an answer came with null data.
        for (int i = 0; i < 1000 && item == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(item);
    }

    @Test
    public void checksInOnceADayAndReportsTheSecondTryAsAnError() throws Exception {
        checkIn();
        assertNull(error);
        assertTrue(item.isChecked());
        assertEquals(1, item.getDays());
        assertEquals(10, item.getPoints());

        // The second call gets an error but still a non-null item, unchecked and with 0 points, as
        // checkIn() requires a non-null item.
        checkIn();
        assertNotNull(error);
        assertFalse(item.isChecked());
        assertEquals(0, item.getPoints());
    }
}
