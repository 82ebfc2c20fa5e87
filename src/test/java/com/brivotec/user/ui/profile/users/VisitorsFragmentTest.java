/*
 * Robolectric test of a profile's visitors page. Each visit attaches a ProfilePresenter and
 * fetches profile 871 under a chosen viewer's token. The Backend records these visits, and the
 * list is then read through FollowingFragmentTest.show. Because the viewer is switched by changing
 * the token field, one request provider serves all three users.
 */
package com.brivotec.user.ui.profile.users;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.brivotec.user.ui.profile.ProfileMvpView;
import com.share.max.R;
import login.core.LoginCenter;
import ui.profile.ProfilePresenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A profile's visitors: whoever opens it is listed first on its visitors page. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsFragmentTest {
    /**
     * Read by the provider on each request, so assigning a new value changes the sender of the
     * requests that follow without replacing the provider.
     */
    String token = "";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        for (String id : new String[]{"871", "872", "873"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id).put("account_type", "sms"));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // Drops any visitors of 871 kept from an earlier run, so only this test's visits are
        // listed.
        Backend.get().user.visitors.remove("871");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    /** The signed-in user opens the profile of 871. */
    void visit(String viewer) throws Exception {
        token = "token-" + viewer;
        List<User> shown = new ArrayList<>();
        ProfilePresenter presenter = new ProfilePresenter();
        // Only onFetchUserProfile matters here: it collects the fetched user, and the test waits
        // on that list.
        presenter.attach(RuntimeEnvironment.getApplication(), new ProfileMvpView() {
            @Override public void onFetchUserProfile(User user) {
                shown.add(user);
            }

            @Override public void showLoading() {
            }

            @Override public void dimissLoading() {
            }
        });
        presenter.fetchProfile("871");
        // Waiting for the profile to arrive makes each visit complete before the next one, and the
        // list order depends on that.
        SmsLoginFlowTest.waitFor(() -> !shown.isEmpty());
    }

    @Test
    public void listsTheLatestVisitorsFirst() throws Exception {
        visit("872");
        visit("873");
        // The owner opening their own profile adds no row: the list below has 2 rows, not 3.
        visit("871");
        RecyclerView list = FollowingFragmentTest.show(VisitorsFragment.newInstance("871"), 2);
        // 873 visited after 872, so 873 comes first.
        assertEquals("user 873", FollowingFragmentTest.cell(list, 0, R.id.user_name_tv).getText().toString());
        assertEquals("user 872", FollowingFragmentTest.cell(list, 1, R.id.user_name_tv).getText().toString());
    }
}
