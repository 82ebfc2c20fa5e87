/*
 * Drives the message-tab presenter against the Backend with signed-in user 300091 and three
 * notices of two types. setUp opens the database, saves the session, and makes the request
 * interceptor send the session's token, which the Backend maps back to the user; the notices are
 * stored under that user id. The test refreshes, pumps the main looper until the presenter is idle
 * and two items are shown, then checks grouping by type, ordering by latest time and the unread
 * totals.
 */
package app.main.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.database.DatabaseConfig;
import com.share.max.app.AppStart;
import app.request.RequestInterceptor;
import backend.Backend;

import com.share.max.mvp.main.bottomnav.message.MainMessageView;
import com.syvano.MessageItem;

import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The message tab lists the user's system accounts, newest first, with their unread notices counted. */
@RunWith(RobolectricTestRunner.class)
public class MainMessagePresenterTest {
    /**
     * Holds what the view last received: onFetchAccountList replaces its contents, and getDataList
     * hands this same list back to the presenter.
     */
    final List<MessageItem> shown = new ArrayList<>();

    final MainMessageView view = new MainMessageView() {
        @Override public void showLoading() { }
        @Override public void dimissLoading() { }
        @Override public List<MessageItem> getDataList() { return shown; }
        @Override public void onFetchAccountList(List<MessageItem> list) {
            shown.clear();
            shown.addAll(list);
        }
        @Override public void onUpdateChatMsgComplete(List<MessageItem> list) { }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Waits for the app's startup database work before the test opens syvano.db itself.
        AppStart.awaitDatabase();
        DatabaseConfig config = new DatabaseConfig(RuntimeEnvironment.getApplication());
        config.setVersion(22);
        config.setName("syvano.db");
        config.open();
        // The token-to-id map is how the Backend identifies the caller, so it must match the token
        // saved in the session below and returned by the provider.
        Backend.get().user.userByToken.put("token-300091", "300091");
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "300091").put("name", "Reader")
                .put("account_type", "sms").put("token", "token-300091"));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return DefaultSession.getInstance().getToken();
            }
        });
        List<JSONObject> notices = new ArrayList<>();
        notices.add(new JSONObject().put("type", "follow").put("name", "Followers").put("time", 100));
        notices.add(new JSONObject().put("type", "post_notification").put("name", "Posts").put("time", 200));
        // The two follow notices share a type and are expected to merge into one item with an
        // unread count of 2; its latest time, 300, is later than the post notice's 200, so it
        // comes first.
        notices.add(new JSONObject().put("type", "follow").put("name", "Followers").put("time", 300));
        Backend.get().im.notices.put("300091", notices);
    }

    @After
    public void tearDown() {
        // RequestInterceptor is a singleton, so without this reset the provider, and this test's
        // token, would outlive the test.
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void listsTheSystemAccountsWithTheirUnreadCounts() throws Exception {
        MainMessagePresenter presenter = new MainMessagePresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), view);
        presenter.refreshData();
        // Up to 1000 rounds of 10 ms, idling the main looper so results posted to it reach the
        // view; the loop stops once the presenter is idle and two items are shown.
        for (int i = 0; i < 1000 && (presenter.isBusy() || shown.size() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, shown.size());
        assertEquals("follow", shown.get(0).id);
        assertEquals(2, shown.get(0).unreadCount);
        assertEquals("post_notification", shown.get(1).id);
        // 3 matches the two follow notices plus the one post notice.
        assertEquals(3, MainMessagePresenter.countUnread(shown));
    }
}
