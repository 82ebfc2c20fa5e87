/*
 * Robolectric test of ExpPresenter against the in-process Backend. Coins contributed in a room
 * feed that room's exp. The presenter's room load and user load both report the room's level
 * through view callbacks, which are collected in results.
 */
package app.chatroom.exp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import backend.Backend;

import com.brivotec.chat.exp.ChatRoomExpMvpView;
import com.brivotec.domain.ChatRoomExp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A room's exp and level, grown by the coins given in the room. */
@RunWith(RobolectricTestRunner.class)
public class ExpPresenterTest {
    final List<Object> results = new ArrayList<>();

    /**
     * Polls up to 1000 times at 10 ms each, about ten seconds, idling the main looper every time
     * so posted callbacks run. It then asserts the exact count, so an extra callback also fails,
     * and returns the newest result.
     */
    Object await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
        return results.get(count - 1);
    }

    @Test
    public void showsTheRoomsDayExpAndWhatTheNextLevelTakes() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Two contributors give 300 + 150 = 450 coins. The summary reports 450 as both max exp and
        // reward level, at level 2.
        Backend.get().room.contribute("r31", "u1", 300);
        Backend.get().room.contribute("r31", "u2", 150);
        ExpPresenter presenter = new ExpPresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), new ChatRoomExpMvpView() {
            @Override
            public void onGetExpSuccess(ChatRoomExp exp) {
                results.add(exp);
            }

            @Override
            public void onGetExpFailed(RequestError error) {
                results.add(error);
            }
        });

        presenter.loadRoomExp("r31");
        ChatRoomExp summary = (ChatRoomExp) await(1);
        assertEquals(2, summary.getLevel());
        assertEquals(450, summary.getMaxExp());
        assertEquals(450, summary.rewardLevel);

        // The second load reports the same level 2, but exp 3 and reward level 900; its result is
        // the second entry.
        presenter.loadUserExp("r31");
        ChatRoomExp detail = (ChatRoomExp) await(2);
        assertEquals(2, detail.getLevel());
        assertEquals(3, detail.getExp());
        assertEquals(900, detail.rewardLevel);
    }
}
