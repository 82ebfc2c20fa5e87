/*
 * Checks the name dialog end to end against the in-process Backend. setUp seeds one user, id
 * 300081 named "Old name", both in the backend's user table and in the signed-in UserSession. It
 * also points the RequestInterceptor at the session's token, so the backend's token lookup finds
 * that user. The test types a new name, confirms, waits until the dialog closes, and then expects
 * the new name in both places.
 */
package account.verify;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.syvano.compose.R;
import login.core.LoginCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The name dialog: the name typed in is saved at the backend and in the session. */
@RunWith(RobolectricTestRunner.class)
public class UserNameDialogTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // LoginCenter takes its repositories from SmsLoginFlowTest's factory, the same one that
        // test uses.
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        Backend.get().user.users.put("300081", new JSONObject().put("id", "300081").put("name", "Old name").put("account_type", "sms"));
        // The backend maps this token to the user id, and it must equal the token saved in the
        // session below, which the provider hands to each request.
        Backend.get().user.userByToken.put("token-300081", "300081");
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300081").put("name", "Old name")
                .put("account_type", "sms").put("token", "token-300081"));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return UserSession.getInstance().getToken();
            }
        });
    }

    @After
    public void tearDown() {
        // The interceptor is a singleton, so the provider set in setUp is cleared here; otherwise
        // it would outlive this test and reach the next ones.
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void theTypedNameIsSaved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserNameDialog dialog = new UserNameDialog(activity);
        dialog.show();
        EditText nameEdit = dialog.findViewById(R.id.et_login_username);
        // The current name shows as the hint, which proves the dialog read the seeded session
        // user.
        assertEquals("Old name", nameEdit.getHint().toString());

        nameEdit.setText("New name");
        dialog.findViewById(R.id.yes_btn).performClick();
        // The save does not finish on the test thread, so the checks below wait until the dialog
        // has closed.
        SmsLoginFlowTest.waitFor(() -> !dialog.isShowing());
        assertEquals("New name", Backend.get().user.users.get("300081").getString("name"));
        assertEquals("New name", UserSession.getInstance().getCurrentUser().nickname);
    }
}
