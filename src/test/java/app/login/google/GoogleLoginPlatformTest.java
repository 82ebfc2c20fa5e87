/*
 * Runs the login screen end to end against an in-process Backend. The Google button is clicked,
 * and the sign-in activity returns an account described by a system property. The outcome is read
 * from the session, the event bus and the backend's user table. The test object registers itself
 * on EventBus and collects each UserEvent in results. setUp must start the backend and add the
 * platform before the login activity is built.
 */
package app.login.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.user.event.UserEvent;
import backend.Backend;
import com.syvano.compose.R;
import com.syvano.login.TGLoginActivity;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.syvano.verify.signin.CompleteUserActivity;
import com.google.android.gms.auth.api.signin.SignInActivity;
import e.u.session.DefaultSession;
import login.core.LoginCenter;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Login through the Google button of the app's login screen: the account that the sign-in screen gives is registered at the backend. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginPlatformTest {
    /**
     * Built in setUp for each test, after the platform has been added.
     */
    TGLoginActivity loginScreen;
    /**
     * Filled by onEventMainThread in the order the events arrive.
     */
    final List<UserEvent> results = new ArrayList<>();

    /** The login screen tells the app of each login's outcome on the event bus. */
    public void onEventMainThread(UserEvent event) {
        results.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Started first, so the repositories and login calls set up below have a server to reach.
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        LoginCenter.getInstance().addPlatform(new GoogleLoginPlatform());
        loginScreen = Robolectric.buildActivity(TGLoginActivity.class).setup().get();
        // Registered after the screen is built; events posted before this point are not collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void clearAccount() {
        // Cleared so the next test gets no account unless it sets one.
        System.clearProperty(SignInActivity.SETTING);
        EventBus.getDefault().unregister(this);
    }

    /** Taps "Continue with Google" and runs the sign-in screen that it opens. */
    void signIn() {
        loginScreen.findViewById(R.id.google_sign_in_layout).performClick();
        SmsLoginFlowTest.answer(loginScreen, SignInActivity.class);
    }

    @Test
    public void theMachinesGoogleAccountLogsIn() throws Exception {
        // Id, name and email, separated by commas, for the sign-in screen to return.
        System.setProperty(SignInActivity.SETTING, "g-77,Gia,gia@mail.test");
        signIn();
        // CompleteUserActivity is expected to be started once the login goes through.
        SmsLoginFlowTest.started(loginScreen, CompleteUserActivity.class);

        User user = DefaultSession.getInstance().getCurrentUser();
        // The first event carries the same user the session now holds.
        assertEquals(user.id, results.get(0).user.id);
        assertEquals("google", user.accountType);
        // The backend's users map, keyed by id, shows the account registered with its type and
        // name.
        JSONObject account = Backend.get().user.users.get(user.id);
        assertEquals("google", account.getString("account_type"));
        assertEquals("Gia", account.getString("name"));
    }

    @Test
    public void noAccountOnTheMachineCancels() throws Exception {
        // Counted first, to show that a cancelled sign-in registers nobody.
        int users = Backend.get().user.users.size();
        signIn();
        // No property is set, so no account comes back; idling lets the result and its event
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        // Exactly one event, carrying a null user, reports the cancel.
        assertNull(results.get(0).user);
        assertEquals(users, Backend.get().user.users.size());
    }
}
