/*
 * Gets a GoogleSignInAccount from the sign-in activity's result intent, with the account described
 * by a system property, and converts it with GoogleUserParser. The User must carry the "google"
 * type, the account id and the display name as nickname. The photo field, kept in email, must be
 * empty.
 */
package app.login.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.brivotec.user.domain.User;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.common.api.ApiException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleUserParserTest {
    @After
    public void clearAccount() {
        // Cleared so that later tests get no account unless they set one.
        System.clearProperty(SignInActivity.SETTING);
    }

    @Test
    public void theSignedInAccountBecomesAGoogleUser() throws ApiException {
        // Id, name and email, separated by commas; the email is not expected in the User.
        System.setProperty(SignInActivity.SETTING, "g-42,Ana,ana@example.com");
        // Only created, never resumed; the result intent is read straight from its shadow.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).create().get();
        // getResult throws ApiException if the sign-in result is a failure, and the test declares
        // that exception.
        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(shadowOf(screen).getResultIntent())
                .getResult(ApiException.class);

        User user = new GoogleUserParser().convert(account);

        assertEquals("google", user.accountType);
        assertEquals("g-42", user.id);
        assertEquals("Ana", user.nickname);
        // With no photo the photo field, kept in email, is empty rather than null.
        assertEquals("", user.email);
    }
}
