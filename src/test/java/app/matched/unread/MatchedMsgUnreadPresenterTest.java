/*
 * Sends one IM message from 932 to 931 on the Backend, signs requests as 931 through the request
 * interceptor, and asks the presenter for the last message time. The view lambda records the
 * timestamp it receives. The test pumps the main looper until that value moves off -1, then
 * compares it with the time the Backend gave the sent message.
 */
package app.matched.unread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.audio.matched.msg.MatchedMsgUnreadMvpView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The matched chats' unread mark: the time of the user's last received message, from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MatchedMsgUnreadPresenterTest {

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void lastReceivedMessageTimeReachesTheView() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("931", new JSONObject().put("id", "931"));
        Backend.get().user.userByToken.put("token-931", "931");
        // send returns the stored message, and its time field is the value the view must receive.
        JSONObject sent = Backend.get().im.send(new JSONObject().put("from", "932").put("to", "931"));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-931";
            }
        });

        // -1 means no callback yet, and the loop below waits on it; an array is used so the lambda
        // can write to it.
        int[] seen = {-1};
        MatchedMsgUnreadPresenter presenter = new MatchedMsgUnreadPresenter();
        presenter.attachView(RuntimeEnvironment.getApplication(), (MatchedMsgUnreadMvpView) (error, timestamp) -> seen[0] = timestamp);
        presenter.fetchLastMsgTimestamp();
        for (int i = 0; i < 500 && seen[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Before the exact comparison, a positive timestamp shows that a real value arrived and
        // not an error default.
        assertTrue(seen[0] > 0);
        assertEquals(sent.optLong("time"), seen[0]);
    }
}
