/*
 * Checks BarragePresenter's paid barrage flow against the Backend. setUp seeds a sender with 15
 * coins and a token, makes RequestInterceptor return that token, and attaches a view that appends
 * every callback value to results. Tests call the presenter, then use next() to wait for the
 * following callback. tearDown clears the provider so later tests do not send this token.
 */
package app.chat.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.chat.chatroom.view.msg.BarrageMsgView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Barrages sent in a room through the presenter, paid from the sender's coins on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BarragePresenterTest {
    /**
     * Callback values in arrival order: a Boolean from onSendBarrage, an Integer from
     * onFetchBalance.
     */
    final List<Object> results = new ArrayList<>();
    BarragePresenter presenter;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("barrage-sender", new JSONObject().put("id", "barrage-sender"));
        Backend.get().user.userByToken.put("token-barrage-sender", "barrage-sender");
        Backend.get().payment.coins.put("barrage-sender", 15L);
        // Emptied so that index 0 and the isEmpty check below see only this test's barrages.
        Backend.get().room.barrages.clear();
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-barrage-sender";
            }
        });
        presenter = new BarragePresenter();
        presenter.attachView(RuntimeEnvironment.getApplication(), new BarrageMsgView() {
            @Override
            public void onSendBarrage(boolean success) {
                results.add(success);
            }

            @Override
            public void onFetchBalance(int balance) {
                results.add(balance);
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Waits up to 500 rounds of 10 ms, idling the main looper each round so posted callbacks run,
     * until results grows past its size at the start. It then returns that new entry; if nothing
     * arrived, results.get throws IndexOutOfBoundsException.
     */
    Object next() throws InterruptedException {
        int size = results.size();
        for (int i = 0; i < 500 && results.size() == size; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(size);
    }

    @Test
    public void sendsABarrageAndPaysItsPrice() throws Exception {
        presenter.sendBarrage("room-1", "hello room", 1);
        assertTrue((Boolean) next());
        assertEquals("hello room", Backend.get().room.barrages.get(0)[2]);
        presenter.fetchBalance();
        // The balance went from 15 coins before the send to 5 after it, so the barrage sent with 1
        // cost 10.
        assertEquals(5, next());
    }

    @Test
    public void refusesATextPastTheLimitWithAToastAndAnUnpaidOne() throws Exception {
        // The text has 49 characters, over the 30 the toast names, so the send reports false and
        // the toast's text view from the common module holds the limit message.
        presenter.sendBarrage("room-1", "a text that is much longer than thirty characters", 1);
        assertFalse((Boolean) next());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.brivotec.common.R.id.toast_tv);
        assertEquals("The text is too long: 30 characters at most", toast.getText().toString());

        // A five-character text sent with 2 also fails, and the Backend's barrage list stays
        // empty, so neither refused send was stored.
        presenter.sendBarrage("room-1", "hello", 2);
        assertFalse((Boolean) next());
        assertTrue(Backend.get().room.barrages.isEmpty());
    }
}
