/*
 * Logs in through the TrueCaller platform button on the default login screen, with the shared
 * profile given by a system property. It then reads the new account from the in-process Backend.
 * The account must have type "t_c", the phone without its plus sign, and the first and last names
 * joined by a space. The session is cleared in setUp so the flow starts signed out.
 */
package app.login.truecaller;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import app.core.ui.context.AppContextHolder;
import backend.Backend;
import com.brivotec.user.R;
import com.brivotec.user.domain.User;
import com.brivotec.user.platform.BaseLoginPlatform;
import com.brivotec.user.ui.login.DefaultLoginActivity;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.syvano.verify.signin.CompleteUserActivity;
import com.truecaller.android.sdk.TrueProfileActivity;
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

/** Login with the phone's TrueCaller profile: a "t_c" account keyed by its phone number. */
@RunWith(RobolectricTestRunner.class)
public class TrueCallerLoginPlatformTest {

    @Before
    public void setUp() throws Exception {
        // Started before the repositories and platform are registered.
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        LoginCenter.getInstance().addPlatform(new TrueCallerLoginPlatform());
        // No one signed in, as on a new install: an earlier test's user kept in the session would count as complete.
        app.userconfig.UserSession.getInstance().clearSession();
    }

    @After
    public void clearAccount() {
        // Cleared so later tests see no shared profile.
        System.clearProperty(TrueProfileActivity.SETTING);
    }

    @Test
    public void theSharedProfileLogsInByItsPhone() throws Exception {
        // Phone, first name and last name, expected at the backend as "919800000091" and "Ravi
        // Kumar".
        System.setProperty(TrueProfileActivity.SETTING, "+919800000091,Ravi,Kumar");
        DefaultLoginActivity loginScreen = Robolectric.buildActivity(DefaultLoginActivity.class).setup().get();
        ViewGroup platforms = loginScreen.findViewById(R.id.login_platform_layout);
        // One button per platform but SMS, in the order they were added.
        int index = 0;
        // Finds this platform's button position. For example, with platforms sms, google and t_c,
        // sms adds nothing and google adds one, so the loop stops at t_c with index 1.
        for (BaseLoginPlatform platform : LoginCenter.getInstance().getPlatforms()) {
            if (platform.getName().equals("t_c")) {
                break;
            }
            index += platform.getName().equals("sms") ? 0 : 1;
        }
        // The clickable part is looked up inside the platform's row.
        View button = platforms.getChildAt(index).findViewById(R.id.platform_login_btn);
        button.performClick();
        // The profile screen started by the click is answered with the shared profile.
        SmsLoginFlowTest.answer(loginScreen, TrueProfileActivity.class);
        // CompleteUserActivity is expected next, as for a newly made account.
        SmsLoginFlowTest.started(loginScreen, CompleteUserActivity.class);

        User user = DefaultSession.getInstance().getCurrentUser();
        JSONObject account = Backend.get().user.users.get(user.id);
        assertEquals("t_c", account.getString("account_type"));
        assertEquals("919800000091", account.getString("phone"));
        assertEquals("Ravi Kumar", account.getString("name"));
    }
}
