/*
 * Exercises profile editing against the in-process Backend with user 300071 signed in. The session
 * holds that user and its token, and the RequestInterceptor reads the token from the session on
 * each request. One test edits the name on EditProfileActivity and saves it, expecting the new
 * name both in the backend's record and in the session's current user. Another feeds the screen a
 * server copy of the profile and expects back to finish the screen at once. The third asks the
 * presenter to update user 300072 and expects a failure with that record unchanged.
 */
package ui.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestInterceptor;
import backend.Backend;
import com.brivotec.user.R;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.profile.edit.EditProfileActivity;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.brivotec.user.ui.profile.edit.mvpview.EditUserMvpView;
import e.u.session.DefaultSession;
import login.core.LoginCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Editing one's profile on the edit screen: the edit is saved at the backend and in the session; another's profile can't be edited. */
@RunWith(RobolectricTestRunner.class)
public class EditUserPresenterTest {
    /**
     * Records only the outcome of a profile update; the other callbacks do nothing.
     */
    static class View implements EditUserMvpView {
        boolean saved;
        RequestError failure;

        @Override public void onUpdateUserProfileSuccess() {
            saved = true;
        }

        @Override public void onUpdateUserProfileFailed(RequestError error) {
            failure = error;
        }

        @Override public void onLogOut() {
        }

        @Override public void onUpdateAvatarSuccess(String avatar, String filePath) {
        }

        @Override public void onUpdateAvatarFailed() {
        }

        @Override public void onFetchUserProfile(User user) {
        }

        @Override public void showLoading() {
        }

        @Override public void dimissLoading() {
        }
    }

    final View view = new View();
    EditUserPresenter presenter;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        Backend.get().user.users.put("300071", new JSONObject().put("id", "300071").put("name", "Old name").put("account_type", "sms"));
        // A second user that exists at the backend but has no token mapped; it is the target of
        // the last test.
        Backend.get().user.users.put("300072", new JSONObject().put("id", "300072").put("name", "Other").put("account_type", "sms"));
        Backend.get().user.userByToken.put("token-300071", "300071");
        // The session's user matches the backend record, and the first test waits for the form to
        // show its Old name.
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "300071").put("name", "Old name")
                .put("account_type", "sms").put("token", "token-300071"));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                // Read on every call, so requests carry the token of whichever user the session
                // holds at that moment.
                return DefaultSession.getInstance().getToken();
            }
        });
        presenter = new EditUserPresenter();
        // Used directly only by anotherUsersProfileIsNotEdited; the other tests drive
        // EditProfileActivity instead.
        presenter.attach(RuntimeEnvironment.getApplication(), view);
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void theEditedNameIsSavedFromTheEditScreen() throws Exception {
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Waits until the form shows the loaded name. Then one second of main-looper time passes,
        // so delayed posted work runs before the fields are overwritten.
        SmsLoginFlowTest.waitFor(() -> "Old name".equals(((EditText) screen.findViewById(R.id.et_edit_user_name)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) screen.findViewById(R.id.et_edit_user_name)).setText("New name");
        ((EditText) screen.findViewById(R.id.et_edit_user_desc)).setText("Hello");
        screen.findViewById(R.id.save_btn).performClick();
        // The screen finishing marks the end of the save round trip.
        SmsLoginFlowTest.waitFor(screen::isFinishing);
        // Checked in both places: the backend's stored record and the session's current user.
        assertEquals("New name", Backend.get().user.users.get("300071").getString("name"));
        assertEquals("New name", DefaultSession.getInstance().getCurrentUser().nickname);
    }

    /** The server's copy of the profile filling the form once it is ready is no edit of the user's: back leaves at once. */
    @Test
    public void backLeavesAtOnceWhenNothingWasEdited() throws Exception {
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        User server = DefaultSession.getInstance().getCurrentUser().clone();
        // The server copy now differs from the session's user in avatarUrl. Pushing it in through
        // onFetchUserProfile must still leave the form counted as unedited.
        server.avatarUrl = "Hello";
        screen.onFetchUserProfile(server);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherUsersProfileIsNotEdited() throws Exception {
        User other = DefaultSession.getInstance().getCurrentUser().clone();
        // Same fields as the signed-in user but 300072's id, while requests still carry
        // token-300071.
        other.id = "300072";
        other.nickname = "Taken over";
        presenter.updateProfile(other);
        // The presenter must report through onUpdateUserProfileFailed, and the backend record must
        // keep the name Other.
        SmsLoginFlowTest.waitFor(() -> view.failure != null);
        assertEquals("Other", Backend.get().user.users.get("300072").getString("name"));
    }
}
