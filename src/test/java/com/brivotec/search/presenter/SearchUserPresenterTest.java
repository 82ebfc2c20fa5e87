/*
 * Tests the user search presenter's paging against the in-process backend. The backend holds
 * twelve users whose names match "sara" and one that does not. A recording view collects each
 * page, its load-more flag and a net count of loading calls. Two searches of ten per page return
 * ten users and then the remaining two, with the has-more flag flipping to false.
 */
package com.brivotec.search.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivotec.domain.ChatUser;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.ui.context.AppContextHolder;
import app.user.search.UserListResult;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SearchUserPresenterTest {
    /**
     * Each successful page and its load-more flag are appended in call order, so index 0 is the
     * first search and index 1 the second.
     */
    static class View implements SearchUserPresenter.SearchUserView {
        final List<UserListResult> pages = new ArrayList<>();
        final List<Boolean> loadMore = new ArrayList<>();
        /**
         * Goes up on each showLoading and down on each dismissLoading, so zero after the searches
         * means every show was matched by a dismiss.
         */
        int loading;

        @Override
        public void onSearchUserSuccess(UserListResult result, boolean isLoadMore) {
            pages.add(result);
            loadMore.add(isLoadMore);
        }

        @Override
        public void onSearchUserFailure(int code, String msg, boolean isLoadMore) {
        }

        @Override
        public void showLoading() {
            loading++;
        }

        @Override
        public void dismissLoading() {
            loading--;
        }
    }

    private final View view = new View();
    private SearchUserPresenter presenter;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Users 91 to 912 are named "Sara 1" to "Sara 12". Omar, 700, matches no part of "sara"
        // and must not appear.
        for (int i = 1; i <= 12; i++) {
            Backend.get().user.users.put("9" + i, new JSONObject().put("id", "9" + i).put("name", "Sara " + i));
        }
        Backend.get().user.users.put("700", new JSONObject().put("id", "700").put("name", "Omar"));
        presenter = new SearchUserPresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), view);
    }

    @Test
    public void usersMatchingTheNameComeTenAPage() throws Exception {
        // Page 1 with a size of 10 returns 10 of the 12 matches, so more remain.
        presenter.searchUsers("sara", 1, 10, false);
        SmsLoginFlowTest.waitFor(() -> view.pages.size() == 1);
        assertEquals(10, view.pages.get(0).getUsers().size());
        assertTrue(view.pages.get(0).isHasMore());
        // The first result is "Sara 1", which the test relies on as the page's order.
        assertEquals("Sara 1", ((ChatUser) view.pages.get(0).getUsers().get(0)).name);

        // Page 2 returns the last 12 − 10 = 2 users, and the load-more flag passed in is echoed
        // back to the view.
        presenter.searchUsers("sara", 2, 10, true);
        SmsLoginFlowTest.waitFor(() -> view.pages.size() == 2);
        assertEquals(2, view.pages.get(1).getUsers().size());
        assertFalse(view.pages.get(1).isHasMore());
        assertTrue(view.loadMore.get(1));
        assertEquals(0, view.loading);
    }
}
