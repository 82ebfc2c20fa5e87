/*
 * Tests the invite code presenter against the Backend's user service, with 300082 as the caller. A
 * request interceptor supplies that user's token. The view callbacks record each bound id, plus
 * each queried id with its entrance flag, and the tests poll those lists. One test queries, binds
 * 300081 and queries again. The other tries three ids that are not an existing other user and
 * expects a toast and no binding.
 */
package com.share.max.mvp.user.profile.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The invite code: the inviter's id, bound once through the user service. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodePresenterTest {
    /**
     * The ids passed to onBind, in call order.
     */
    final List<String> bound = new ArrayList<>();
    /**
     * The ids passed to onQueryBind, in call order.
     */
    final List<String> queried = new ArrayList<>();
    /**
     * The show flag from the latest onQueryBind call.
     */
    boolean entrance;
    InviteCodePresenter presenter;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("300081", new JSONObject().put("id", "300081"));
        Backend.get().user.users.put("300082", new JSONObject().put("id", "300082"));
        // Clearing 300082's inviter makes each test start unbound, whatever an earlier test left.
        Backend.get().user.inviters.remove("300082");
        Backend.get().user.userByToken.put("token-300082", "300082");
        // Every request carries token-300082, which userByToken maps to the caller 300082.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-300082";
            }
        });
        presenter = new InviteCodePresenter();
        presenter.attachView(RuntimeEnvironment.getApplication(), new InviteCodePresenter.InviteCodeView() {
            @Override public void onBind(String id) {
                bound.add(id);
            }

            @Override public void onQueryBind(boolean show, String id) {
                entrance = show;
                queried.add(id);
            }
        });
    }

    @After
    public void tearDown() {
        // Resetting the provider to null after each test keeps this token out of other tests'
        // requests.
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void theInvitersIdIsBoundOnce() throws Exception {
        presenter.queryBindStatus();
        SmsLoginFlowTest.waitFor(() -> queried.size() == 1);
        assertTrue(entrance);
        // Before binding, the entrance is shown and the reported inviter id is an empty string.
        assertEquals("", queried.get(0));

        presenter.bindInviteCode("300081");
        SmsLoginFlowTest.waitFor(() -> bound.size() == 1);
        assertEquals("300081", bound.get(0));

        presenter.queryBindStatus();
        SmsLoginFlowTest.waitFor(() -> queried.size() == 2);
        // Once bound, the entrance is hidden and the query reports the inviter 300081.
        assertFalse(entrance);
        assertEquals("300081", queried.get(1));
    }

    @Test
    public void onlyAnExistingOtherUserCanBeTheInviter() throws Exception {
        // The three ids are an id absent from the Backend users, the caller itself, and a second
        // absent id.
        presenter.bindInviteCode("abc");
        presenter.bindInviteCode("300082");
        presenter.bindInviteCode("399999");
        // The wait ends on the first toast, so it does not tell which of the three calls raised
        // it.
        SmsLoginFlowTest.waitFor(() -> SmsLoginFlowTest.toastText() != null);
        assertTrue(bound.isEmpty());
        // Trying to bind the caller to itself left no inviter entry for 300082.
        assertFalse(Backend.get().user.inviters.containsKey("300082"));
    }
}
