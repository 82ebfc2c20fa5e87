/*
 * Walks from the home screen to the account settings screen, then binds and unbinds a Google
 * account against the in-process backend. The user is stored in the backend under an id with a
 * token mapped to it, and the session is saved with that same token. A system property set before
 * any screen opens gives the sign-in screen its Google id, name and email. The test then passes
 * through the fifth bottom tab, its more button, the settings screen and the account screen, binds
 * through the sign-in screen, and finally unbinds through UnbindAccountActivity, checking the row
 * and the backend record each time.
 */
package com.syvano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import app.main.nav.MainTabController;
import app.userconfig.UserSession;
import backend.Backend;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.user.profile.UserSettingActivity;
import com.syvano.account.unbind.UnbindAccountActivity;
import com.syvano.compose.R;
import e.u.ui.ClickGuard;
import login.core.LoginCenter;

import com.share.max.app.AppStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;

/** From the me tab's settings: a Google account bound on the account screen shows as bound, and unbinding it clears the row. */
@RunWith(RobolectricTestRunner.class)
public class GoogleBindingTest {

    @After
    public void signOut() {
        // System properties last for the whole JVM, so the Google account set for the sign-in
        // screen is cleared here rather than left for later tests.
        System.clearProperty(SignInActivity.SETTING);
        AppStart.closeScreens();
    }

    @Test
    public void aBoundGoogleAccountShowsAndCanBeUnbound() throws Exception {
        Backend.start();
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        JSONObject user = new JSONObject().put("id", "300151").put("name", "Binding user").put("account_type", "sms").put("phone", "919800000151");
        // The backend record is keyed by the id, and the token maps to that id; the session saved
        // below carries the same token.
        Backend.get().user.users.put("300151", user);
        Backend.get().user.userByToken.put("token-300151", "300151");
        // The record is copied through toString, so adding the token changes only the session's
        // copy and not the backend's object, which later gains google_id.
        UserSession.getInstance().saveUser(new JSONObject(user.toString()).put("token", "token-300151"));
        // Holds the Google id, display name and email, separated by commas. The test later expects
        // g-151 as google_id in the backend and the email in the Google row.
        System.setProperty(SignInActivity.SETTING, "g-151,Binding user,binder@example.org");

        MainActivity home = AppStart.open(MainActivity.class, null);
        // Runs the main looper's queued work so that the home screen has finished its setup before
        // a tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The controller is taken before the tap; its meFragment is read only after the bottom
        // bar's child at index 4, the fifth tab, has been clicked.
        MainTabController tabs = home.feedController;
        ((ViewGroup) home.findViewById(com.share.max.R.id.bottom_navigation_bar)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.meFragment.getView().findViewById(com.share.max.R.id.iv_nav_more).performClick();
        // Each screen is built by AppStart.open from whatever started() gives for the screen
        // before it, so the path follows the screens' own starts.
        UserSettingActivity settings = AppStart.open(UserSettingActivity.class, SmsLoginFlowTest.started(home, UserSettingActivity.class));
        settings.findViewById(com.share.max.R.id.bind_account_ll).performClick();
        AccountSettingActivity accounts = AppStart.open(AccountSettingActivity.class, SmsLoginFlowTest.started(settings, AccountSettingActivity.class));

        // Reset so that this tap is not dropped as coming too soon after the taps made on the
        // earlier screens.
        ClickGuard.lastClickTime = 0;
        accounts.findViewById(R.id.google_account_ll).performClick();
        SmsLoginFlowTest.answer(accounts, SignInActivity.class);
        // Binding completes later, so the test waits until the row shows the email given in the
        // sign-in setting.
        SmsLoginFlowTest.waitFor(() -> "binder@example.org".equals(AccountSettingActivityTest.text(accounts, R.id.user_google_number_tv)));
        assertEquals("g-151", Backend.get().user.users.get("300151").getString("google_id"));

        // Tapped again a while later, the bound row leads to unbinding it.
        Thread.sleep(ClickGuard.INTERVAL);
        accounts.findViewById(R.id.google_account_ll).performClick();
        UnbindAccountActivity unbind = AppStart.open(UnbindAccountActivity.class, SmsLoginFlowTest.started(accounts, UnbindAccountActivity.class));
        unbind.findViewById(R.id.unbind_tv).performClick();
        // The account row is only checked after the unbind screen is finishing.
        SmsLoginFlowTest.waitFor(unbind::isFinishing);
        SmsLoginFlowTest.waitFor(() -> accounts.getString(R.string.un_bind_account).equals(AccountSettingActivityTest.text(accounts, R.id.user_google_number_tv)));
        // The unbinding reaches the backend record as well as the screen: google_id is gone from
        // the stored user.
        assertFalse(Backend.get().user.users.get("300151").has("google_id"));
    }
}
