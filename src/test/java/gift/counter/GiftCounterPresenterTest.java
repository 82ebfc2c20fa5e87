/*
 * Runs GiftCounterPresenter against the in-process Backend for room-7. Starting a counter reports
 * onBeginSuccess, resetting it posts a GiftCounterEvent on the default EventBus, and a new counter
 * can then start with default settings. The test class subscribes to the bus itself, and
 * AppStart.idleUntil waits for each asynchronous result.
 */
package gift.counter;

import static org.junit.Assert.assertEquals;


import com.brivotec.chat.chatroom.giftcounter.GiftCounterMvpView;

import com.share.max.app.AppStart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.chatroom.model.OptionItem;
import app.chatroom.model.TimestampItem;
import app.core.ui.context.AppContextHolder;
import backend.Backend;
import de.greenrobot.event.EventBus;

/** The room's owner starts a gift counter at the backend, ends it, and can then start another. */
@RunWith(RobolectricTestRunner.class)
public class GiftCounterPresenterTest {
    /**
     * Counts onBeginSuccess calls: 1 after the first start and 2 after the restart.
     */
    int begun;
    final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    /**
     * EventBus finds this subscriber by its onEvent method name while the instance is registered.
     * Only each event's type is kept.
     */
    public void onEvent(GiftCounterEvent event) {
        events.add(event.type);
    }

    @Test
    public void aGiftCounterIsStartedOnceAndThenEnded() throws Exception {
        GiftCounterPresenter presenter = new GiftCounterPresenter();
        presenter.attachView(RuntimeEnvironment.getApplication(), new GiftCounterMvpView() {
            @Override public void onBeginSuccess() { begun++; }
            @Override public void onGetGiftCounterMode(List<OptionItem> items) { }
            @Override public void onGetGiftCounterTime(List<TimestampItem> items) { }
            @Override public void showLoading() { }
            @Override public void dimissLoading() { }
        });
        // Registered before the reset so its event is caught. The finally block unregisters even
        // on failure, so the default bus keeps no reference to this instance.
        EventBus.getDefault().register(this);
        try {
            presenter.startCounter("room-7", 2, 300, 1000);
            AppStart.idleUntil(() -> begun == 1);
            assertEquals(1, begun);

            presenter.resetCounter("room-7");
            AppStart.idleUntil(() -> !events.isEmpty());
            // The reset yields exactly one event, of type 0.
            assertEquals(List.of(0), events);
            // ended, the room can start a new one
            presenter.startCounterDefault("room-7", 1);
            AppStart.idleUntil(() -> begun == 2);
            assertEquals(2, begun);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
