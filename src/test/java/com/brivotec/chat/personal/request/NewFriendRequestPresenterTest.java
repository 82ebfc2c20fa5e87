/*
 * Tests NewFriendRequestPresenter against the in-process Backend, with the test class acting as
 * its view. setUp opens the database, registers three users, signs in 841 and posts two text
 * friend requests to 841, first from 842 and then from 843. The await helper clears shown, then
 * calls refresh or load-more with a cursor and waits for the next list the view receives. This
 * way, each call's result is read on its own.
 */
package com.brivotec.chat.personal.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.ui.context.AppContextHolder;
import app.database.DatabaseConfig;
import com.share.max.app.AppStart;
import backend.Backend;
import e.u.d0.config.PmConfig;
import e.u.session.DefaultSession;

import com.brivotec.domain.NewFriendRequest;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The new friend requests screen's presenter: listing the requests received and agreeing to one, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendRequestPresenterTest implements NewFriendRequestPresenter.NewFriendRequestMvpView {
    /**
     * Outcomes of agreeing, "agreed" or "failed", in order.
     */
    final List<String> events = new ArrayList<>();
    /**
     * The last list delivered by refresh or load-more; null until the next one arrives.
     */
    List<NewFriendRequest> shown;

    @Override
    public void onRefreshDataSet(List<NewFriendRequest> requests) {
        shown = requests;
    }

    @Override
    public void onLoadMoreDataSet(List<NewFriendRequest> requests) {
        shown = requests;
    }

    @Override
    public void onAgreeFriendRequestSuccess() {
        events.add("agreed");
    }

    @Override
    public void onAgreeFriendRequestFailed() {
        events.add("failed");
    }

    @Override
    public void onStartLoading() {
    }

    @Override
    public void onFinishLoading() {
    }

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PmConfig.getInstance().setBaseUrl(Backend.start());
        AppStart.awaitDatabase();
        DatabaseConfig config = new DatabaseConfig(RuntimeEnvironment.getApplication());
        config.setVersion(22);
        config.setName("syvano.db");
        config.open();
        for (String id : new String[]{"841", "842", "843"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
        }
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "841").put("token", "token-841"));
        // Posts to im/v1/{sender}/friendrequests/{receiver}/ with request_type=text; the msg in
        // the body is the text the list later carries.
        Backend.get().dispatch(new backend.BackendRequest("POST", "im/v1/842/friendrequests/841/", "request_type=text",
                null, "application/json", "{\"msg\":\"hi from 842\"}".getBytes()));
        Backend.get().dispatch(new backend.BackendRequest("POST", "im/v1/843/friendrequests/841/", "request_type=text",
                null, "application/json", "{\"msg\":\"hi from 843\"}".getBytes()));
    }

    List<NewFriendRequest> await(NewFriendRequestPresenter presenter, boolean more, String cursor) throws Exception {
        // Reset first, so that the wait below sees this call's answer and not the previous one.
        shown = null;
        if (more) {
            presenter.loadMoreRequests(cursor, "text");
        } else {
            presenter.refreshRequests(cursor, "text");
        }
        SmsLoginFlowTest.waitFor(() -> shown != null);
        return shown;
    }

    @Test
    public void listsTheRequestsNewestFirstAndAgreesToOne() throws Exception {
        NewFriendRequestPresenter presenter = new NewFriendRequestPresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), this);
        List<NewFriendRequest> requests = await(presenter, false, "");
        // The newest request comes first: the entry for 843, posted last, leads, and its
        // imageUrls.get(0) carries the message text "hi from 843".
        assertEquals(2, requests.size());
        assertEquals("843", requests.get(0).receiver.id);
        assertEquals("hi from 843", requests.get(0).imageUrls.get(0));
        // Using the first entry's content as the load-more cursor yields 842's request next; a
        // refresh from cursor "842" starts again with 843's.
        assertEquals("842", await(presenter, true, requests.get(0).content).get(0).receiver.id);
        assertEquals("843", await(presenter, false, "842").get(0).receiver.id);

        NewFriendRequest request = requests.get(1);
        // The second entry is 842's request; agreeing to it adds 842 to 841's friends, after which
        // a refresh lists only one request.
        presenter.agreeFriendRequest(request);
        SmsLoginFlowTest.waitFor(() -> !events.isEmpty());
        assertEquals("agreed", events.get(0));
        assertTrue(Backend.get().im.friendsOf("841").contains("842"));
        presenter.createChatContact(request);
        assertEquals(1, await(presenter, false, "").size());
    }
}
