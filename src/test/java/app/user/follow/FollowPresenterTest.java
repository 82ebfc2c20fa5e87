/*
 * Follows a user, lists who is followed, then unfollows after a confirmation dialog, all through
 * the app's presenters and user client against an in-process backend. The test class itself is the
 * view: update records each follow state and onRefreshDataSet stores the loaded list. setUp seeds
 * two users and makes every request carry the token of user 821, so all actions are done as that
 * user; tearDown removes the token provider again.
 */
package app.user.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import app.user.follow.item.FollowStateListener;
import backend.Backend;
import login.core.LoginCenter;

import com.brivotec.user.domain.User;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.simple.mvp.views.RefreshAndLoadMvpView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Following and unfollowing a user and listing the followed ones, through the app's user client and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FollowPresenterTest implements FollowStateListener, RefreshAndLoadMvpView<User> {
    /**
     * One entry per follow-state change, true for followed and false for unfollowed, in order.
     */
    final List<Boolean> states = new ArrayList<>();
    List<User> shown;

    @Override
    public void update(boolean followed) {
        states.add(followed);
    }

    @Override
    public void onRefreshDataSet(List<User> users) {
        shown = users;
    }

    @Override
    public void onLoadMoreDataSet(List<User> users) {
    }

    @Before
    public void setUp() throws Exception {
        // The backend is started before any user data is seeded into it.
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The login repositories are borrowed from the SMS login test, which the presenters here
        // depend on through LoginCenter.
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        for (String id : new String[]{"821", "822"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
        }
        // The token maps to 821, so the backend treats requests carrying it as user 821.
        Backend.get().user.userByToken.put("token-821", "821");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-821";
            }
        });
    }

    @After
    public void tearDown() {
        // The interceptor is a shared singleton, so the provider is cleared to keep the token out
        // of later tests.
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * Loads the people user 821 follows and blocks until onRefreshDataSet delivers them; shown is
     * cleared first so an earlier result cannot end the wait early.
     */
    List<User> following() throws Exception {
        shown = null;
        FollowListPresenter list = new FollowListPresenter();
        list.attach(RuntimeEnvironment.getApplication(), this);
        list.loadFollowing("821", "");
        SmsLoginFlowTest.waitFor(() -> shown != null);
        return shown;
    }

    @Test
    public void followsThenUnfollowsAfterTheConfirmation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowPresenter presenter = new FollowPresenter().setView(this);
        presenter.attach(activity, null);
        User user = new User("822", "");
        // User 822 is not yet followed, so this call follows at once with no dialog.
        presenter.followUser(user, "profile");
        SmsLoginFlowTest.waitFor(() -> states.size() == 1);
        assertTrue(states.get(0));
        List<User> followed = following();
        assertEquals(1, followed.size());
        assertEquals("822", followed.get(0).id);
        // The seeded "name" field arrives as the user's nickname.
        assertEquals("user 822", followed.get(0).nickname);

        // Following again asks first, and unfollows on yes.
        presenter.followUser(user, "profile");
        // Since 822 is followed now, the same call opens a confirmation dialog instead of acting
        // right away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Tapping yes sends the unfollow; the presenter then reports false.
        dialog.findViewById(com.brivotec.iap.R.id.yes_btn).performClick();
        SmsLoginFlowTest.waitFor(() -> states.size() == 2);
        assertFalse(states.get(1));
        assertTrue(following().isEmpty());
    }
}
