/*
 * Copies fields from a GoogleSignInAccount into a User tagged "google"; a null account gives back
 * a fresh User with nothing copied.
 */
package app.login.google;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.brivotec.user.domain.User;

import login.core.UserMapper;

public class GoogleUserParser implements UserMapper<GoogleSignInAccount> {
    @Override
    public User convert(GoogleSignInAccount data) {
        User account = new User();
        if (data != null) {
            account.accountType = "google";
            account.timezone = (data.getEmail());
            account.id = (data.getId());
            account.language = (data.getId());
            account.nickname = (data.getDisplayName());
            Uri uri = data.getPhotoUrl();
            // An account without a photo yields an empty string here rather than null.
            account.email = (uri != null ? uri.toString() : "");
        }
        return account;
    }
}
