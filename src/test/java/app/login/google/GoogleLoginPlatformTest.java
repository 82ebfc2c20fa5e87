package app.login.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import backend.Backend;
import com.brivotec.user.domain.User;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.brivotec.user.ui.profile.edit.newuser.CompleteProfileActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInActivity;
import e.u.session.DefaultSession;
import login.core.LoginCenter;
import login.core.LoginListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Login through a sign-in platform: the account that the sign-in screen gives is registered at the backend. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginPlatformTest {
    User signedIn;
    int failure;
    final LoginListener listener = new LoginListener() {
        @Override public void onLoginSuccess(User user) {
            signedIn = user;
        }

        @Override public void onLoginFailed(int errorCode) {
            failure = errorCode;
        }
    };
    Activity activity;
    GoogleLoginPlatform platform = new GoogleLoginPlatform();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform.startLogin(activity, listener);
    }

    @After
    public void clearAccount() {
        System.clearProperty(SignInActivity.SETTING);
    }

    /** Runs the sign-in screen that login() opens and hands its answer back to the platform. */
    void signIn() {
        platform.login();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        platform.onActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void theMachinesGoogleAccountLogsIn() throws Exception {
        System.setProperty(SignInActivity.SETTING, "g-77,Gia,gia@mail.test");
        signIn();
        SmsLoginFlowTest.waitFor(() -> signedIn != null);

        assertEquals("google", signedIn.accountType);
        assertEquals(signedIn.id, DefaultSession.getInstance().getCurrentUser().id);
        assertEquals("google", Backend.get().user.users.get(signedIn.id).getString("account_type"));
        assertEquals("Gia", Backend.get().user.users.get(signedIn.id).getString("name"));
        // A new account goes on to complete its profile.
        assertEquals(CompleteProfileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAccountOnTheMachineCancels() throws Exception {
        int users = Backend.get().user.users.size();
        signIn();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(GoogleSignIn.SIGN_IN_CANCELLED, failure);
        assertNull(signedIn);
        assertEquals(users, Backend.get().user.users.size());
    }
}
