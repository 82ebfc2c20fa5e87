/*
 * Runs ProfilePresenter.loadProfile against the in-process Backend and checks what reaches a
 * recording ProfileMvpView. For a known user it must receive the id, name and gender; for an
 * unknown id it must receive no profile. In both cases showLoading and dimissLoading must balance.
 * Before each test, setUp starts the backend, initializes the app context, gives LoginCenter
 * SmsLoginFlowTest's repositories and attaches a fresh presenter to a fresh view.
 */
package ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.ui.context.AppContextHolder;
import backend.Backend;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.brivotec.user.ui.profile.ProfileMvpView;
import login.core.LoginCenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's profile, fetched from the backend stand-in and handed to the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePresenterTest {
    /**
     * Keeps the last profile shown. loading counts showLoading calls minus dimissLoading calls, so
     * 0 means every show was matched by a dismiss.
     */
    static class View implements ProfileMvpView {
        User shown;
        int loading;

        @Override public void onFetchUserProfile(User user) {
            shown = user;
        }

        @Override public void showLoading() {
            loading++;
        }

        @Override public void dimissLoading() {
            loading--;
        }
    }

    final View view = new View();
    ProfilePresenter presenter;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        presenter = new ProfilePresenter();
        presenter.attach(RuntimeEnvironment.getApplication(), view);
    }

    @Test
    public void showsTheFetchedProfile() throws Exception {
        // The backend's name field is expected to arrive as the user's nickname.
        Backend.get().user.users.put("801", new JSONObject().put("id", "801").put("name", "Rana").put("gender", "girl"));
        presenter.loadProfile(new User("801", ""));
        // Polls until the presenter's callback has set shown.
        SmsLoginFlowTest.waitFor(() -> view.shown != null);

        assertEquals("801", view.shown.id);
        assertEquals("Rana", view.shown.nickname);
        assertEquals("girl", view.shown.gender);
        // Back to 0 once the fetch ended: one showLoading and one dimissLoading.
        assertEquals(0, view.loading);
    }

    @Test
    public void anUnknownUserShowsNothingAndEndsTheLoading() throws Exception {
        // no-such-user has no entry in the backend's users.
        presenter.loadProfile(new User("no-such-user", ""));
        // No profile will arrive, so the wait is on the loading count rather than on shown.
        SmsLoginFlowTest.waitFor(() -> view.loading == 0);
        assertNull(view.shown);
    }
}
